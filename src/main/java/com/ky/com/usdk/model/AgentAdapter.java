/*
 * Default channel adapter plus the shared singleton that manager() replaces with the class named
 * by adapter_class in usdk/usdk_agent_config.properties. That instance is bound to UsdkManager's
 * activity, with both property files loaded into maps. Subclasses override the hooks. The base
 * versions answer init, account switch and logout with SendBroadcastTool broadcasts, report
 * payment as unsupported, and do nothing for login or role upload.
 */
package com.ky.com.usdk.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.view.CommonTipsDialog;

import java.util.Map;

import org.json.JSONObject;

public class AgentAdapter {
	protected Context context;
	private static AgentAdapter adapter = new AgentAdapter();
	Map<String, String> game_params = null, agent_params = null;

	public Activity getActivity(){
		return (Activity) context;
	}
	
	public Context getContext(){
		return context;
	}
	
	public static AgentAdapter manager() {
		synchronized (adapter) {
			// Loading repeats on every call while agentName() is "base". That holds for the
			// initial instance and for the fallback, since both keep game_params null.
			if (adapter.agentName().equals("base")) {
				String adapter_class = SDKTools.getAssetPropConfig(UsdkManager.manager().activity, "usdk/usdk_agent_config.properties")
						.get("adapter_class");
				try {
					// The named class needs an accessible no-argument constructor. Any failure,
					// such as a missing key or class, is logged at INFO and leaves a fresh base
					// adapter.
					Class<AgentAdapter> clazz = (Class<AgentAdapter>) Class
							.forName(adapter_class);
					adapter = clazz.newInstance();
					adapter.context = UsdkManager.manager().activity;
					adapter.loadParams();
				} catch (Exception e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					adapter = new AgentAdapter();
				}
			}
			return adapter;
		}
	}

	protected String agentName() {
		return game_params == null ? "base" : game_params.get("agent");
	}

	private void loadParams() {
		game_params = SDKTools.getAssetPropConfig(context,
				"usdk/UsdkConfig.properties");
		agent_params = SDKTools.getAssetPropConfig(context,
				"usdk/usdk_agent_config.properties");
	}

	public void initAgentSdk() {
		SendBroadcastTool.sendAgentInitSuccessBroadcast();
	};

	public void loginAgentSdk() {
	};
	
	public void reLoginAgentSdk() {
		loginAgentSdk();
	}

	public void pay(PayParams game_orderInfo, JSONObject usdk_orderInfo) {
		SendBroadcastTool.sendAgentPayBroadcast(false, game_orderInfo, usdk_orderInfo, "此渠道不支持支付功能");
	};

	/**
	 * Both lookups read maps set only by loadParams, so they need an adapter created through
	 * manager()'s reflective path.
	 */
	public String getGameParam(String key){
		return game_params.get(key);
	}
	
	public String getAgentParam(String key){
		return agent_params.get(key);
	}
	
	public void showFloatView(){};
	
	public boolean showFloatBall() {
		showFloatView();
		return false;
	};
	
	public void hideFloatView(){
	};

	public void exitGame() {
		// Confirming dismisses the dialog, finishes UsdkManager's activity and ends the process
		// with System.exit(0); cancelling only dismisses.
		final CommonTipsDialog exitDialog = new CommonTipsDialog(getContext());
		System.out.println("llllll:"+getContext().toString());
		exitDialog.show("确认退出游戏吗？");
		exitDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				UsdkManager.manager().activity.finish();
				System.exit(0);
			}
		});
		exitDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exitDialog.dismiss();
			}
		});
	};

	public void switchAccount() {
		SendBroadcastTool.sendAccountFromSdkBroadcast();
	};

	public void logout() {
		SendBroadcastTool.sendLogoutFromGameBroadcast();
	};

	public void uploadRoleInfo(RoleParams roleParams) {

	}

	public JSONObject getQueryPayparam(PayParams payParams) {
		return payParams.toPayJson();
	}

}
