/*
 * Turns the SDK's internal broadcasts (init, login, pay, switch account, logout from the game,
 * exit) into state changes on UsdkManager and calls to the game's registered callbacks. Login and
 * pay broadcasts first go through a server check (LoginNetUtils, QueryPayNetUtils), and the game
 * callback fires from that check's result. MemInfo.info, UsdkManager.role and bInit are the state
 * these handlers share. resetCallBack reads UsdkManager.manager().activity for the application
 * context and the action names, so that field must be set before it is called.
 */
package com.ky.com.usdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.LoginNetUtils;
import com.ky.com.usdk.netmodel.LogoutNetUtils;
import com.ky.com.usdk.netmodel.QueryPayNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.GetActionUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentCallBack {

	BroadcastReceiver initBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {	
			Logger.msg("lhq:jh初始化结果true");
			// Set before notifying the game, so code run inside the init callback already sees
			// bInit as true.
			UsdkManager.manager().bInit=true;
			UsdkManager.manager().getInitCallback().callback();
			
		}
		
	};
	
	BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {	
			try {
				
				// The extra "data" is a JSON string. If it is missing or malformed, the catch
				// below starts login() again.
				JSONObject data = new JSONObject(intent.getStringExtra("data"));
				Logger.msg("登录成功:"+data.toString());
			
				// Records the uid, or "0", before the server check, so a crash during the check
				// still carries an id. A successful check overwrites it with the verified player
				// id.
				YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(data.optString("uid", "0"));
				System.out.println("test1接收登录成功:"+data.toString());
				new LoginNetUtils()
				.setModle(data).dowork(context, new NetCallBack<MemInfo, NetResultCode>() {
					@Override
					public void onSuccess(MemInfo t) {
						try {
							DialogUtil.dismissDialog();
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						// The agent and channel ids come from AgentAdapter config. They are filled
						// in before the object is published in MemInfo.info, which the logout and
						// switch-account handlers read.
						t.setAgent(AgentAdapter.manager().getGameParam("agent"));
						t.setChannel_id(AgentAdapter.manager().getAgentParam("channel_id"));
						MemInfo.info = t;
						YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(t.getPlayer_id());
						ToastUtil.show(context, "登录验证成功"+t.getPlayer_id());
						Logger.msg("test1登录验证成功");
						UsdkManager.manager().getLoginCallback().callbck(t);
						UsdkManager.manager().showFloatView();
					}
					
					@Override
					public void onInitFail(NetResultCode error) {
						try {
							DialogUtil.dismissDialog();
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						// Code 455 throws instead of retrying. Any other failure hides the float
						// view and runs reLogin.
						if(error.code == 455){
							throw new IllegalArgumentException("游戏id错误，请检查assets下的channel_id和game_id");
						}
						Logger.msg("test1登录失败");
						ToastUtil.show(context, "登录验证失败，重新登录");
						UsdkManager.manager().hideFloatView();
						UsdkManager.manager().reLogin();
					}
				});
				
			} catch (JSONException e) {
				UsdkManager.manager().login();
			}
		}
		
	};
	
	BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The Bundle carries "success", the Serializable PayParams under "game_order", the
			// order JSON string under "usdk_order", and "msg".
			Bundle data = intent.getBundleExtra("data");
			if(data.getBoolean("success")){
				try {
					final PayParams payParams = (PayParams)data.getSerializable("game_order");
					String usdk_order = data.getString("usdk_order");
					Logger.msg("msg:"+data.getString("msg"));
					final JSONObject usdk_order_json = new JSONObject(usdk_order);
					
					new QueryPayNetUtils().setModle(usdk_order_json).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {

						@Override
						public void onSuccess(NetResultCode t) {
							Logger.msg("支付验单请求结果:"+t);
							UsdkManager.manager().getPayCallback().callback(true, payParams.getCpOrderId());
						}

						@Override
						public void onInitFail(NetResultCode error) {
							Logger.msg("支付验单请求失败:"+error);
							// The retry count travels inside the order JSON. On the first failure
							// count is 0, so after one second it becomes 1 and a success broadcast
							// reruns this check. On a second failure count is 1, and a broadcast
							// with success false is sent. That broadcast reaches this receiver's
							// else branch, which only logs.
							if(usdk_order_json.optInt("count",0)<1){
								Thread th = new Thread(){
									@Override
									public void run() {
										try {
											// Sleeps on a worker thread, then posts the count
											// update and the rebroadcast to the UI thread.
											Thread.sleep(1000);
											UsdkManager.manager().activity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													int count = usdk_order_json.optInt("count", 0);
													try {
														usdk_order_json.put("count", count+1);
													} catch (JSONException e) {
														
														e.printStackTrace();
													}
													Logger.msg("count:"+count);
													SendBroadcastTool.sendAgentPayBroadcast(true,payParams, usdk_order_json, "支付验单失败");
												}
											});
										} catch (InterruptedException e) {
											
											e.printStackTrace();
										} 
									};
								};
								th.start();
								
							}else{
								SendBroadcastTool.sendAgentPayBroadcast(false,payParams, usdk_order_json, "支付验单失败");
							}
						}
					});
					// Sits outside the check's callbacks, so the role upload with data type 5 runs
					// whatever the check returns.
					RoleParams roleParams=UsdkManager.manager().role;
					if (roleParams != null) {
						roleParams.setDataType(5);
						UsdkManager.manager().uploadRoleInfo(roleParams);
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
				
			}else{
				Logger.msg("取消支付");
			}
		}
		
	};
	
	BroadcastReceiver gameLogoutSdkBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only acts while logged in. MemInfo.info is cleared first, and the old value goes to
			// the logout request and to the callback. The null callback means the request's result
			// is ignored.
			if(MemInfo.info!=null){
				MemInfo temp = MemInfo.info;
				MemInfo.info = null;
				new LogoutNetUtils().setModle(temp).dowork(context, null);
				UsdkManager.manager().role = null;
				UsdkManager.manager().getLogoutCallback().callbck(temp);	
			}
		}
		
	};
	
	BroadcastReceiver switchAccountBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {	
			// Same steps as logout, but it reports through the switch-account callback instead.
			if(MemInfo.info!=null){
				UsdkManager.manager().role = null;
				MemInfo temp = MemInfo.info;
				new LogoutNetUtils().setModle(temp).dowork(context, null);
				MemInfo.info = null;
				UsdkManager.manager().getSwitchAccountCallback().callback(temp);
			}
		}
		
	};

	BroadcastReceiver exitGameBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {	
			UsdkManager.manager().getExitGameCallback().callback();
		}
		
	};
	
	/**
	 * Private, so agentCallBack below is the only instance.
	 */
	private AgentCallBack(){
		
	}
	
	public static AgentCallBack agentCallBack = new AgentCallBack(); 

	/**
	 * From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Older
	 * versions register without flags.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter){
		Context appContext = UsdkManager.manager().activity.getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Unregistering first keeps a repeated call from registering the same receivers twice. On the
	 * first call nothing is registered yet, so the first unregister throws and the catch logs it.
	 */
	public void resetCallBack(){
		try {
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(initBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(loginBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(payBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(switchAccountBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(gameLogoutSdkBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(exitGameBroadcastReceiver);
		} catch (Exception e) {
			Logger.msg("error broadcast");
		}
		
		IntentFilter initfilter = new IntentFilter();
		// Each action string is built from the activity and a SendBroadcastTool action constant.
		initfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_INIT));
		registerAppReceiver(initBroadcastReceiver, initfilter);
		
		IntentFilter loginfilter = new IntentFilter();
		loginfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_LOGIN));
		registerAppReceiver(loginBroadcastReceiver, loginfilter);
		
		IntentFilter payfilter = new IntentFilter();
		payfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_PAY));
		registerAppReceiver(payBroadcastReceiver, payfilter);
		
		IntentFilter switchAccountfilter = new IntentFilter();
		switchAccountfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_SDK_SWITCH_ACCOUNT));
		registerAppReceiver(switchAccountBroadcastReceiver, switchAccountfilter);
		
		IntentFilter logoutFromGamefilter = new IntentFilter();
		logoutFromGamefilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_GAME_LOGOUT_SDK));
		registerAppReceiver(gameLogoutSdkBroadcastReceiver, logoutFromGamefilter);
		
		IntentFilter exitGamefilter = new IntentFilter();
		exitGamefilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_EXIT_GAME));
		registerAppReceiver(exitGameBroadcastReceiver, exitGamefilter);
	}
}
