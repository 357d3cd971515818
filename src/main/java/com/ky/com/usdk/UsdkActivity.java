/*
 * Lifecycle hook object that a game's Activity forwards its events to. manager() loads, once, the
 * agent subclass named by activity_class in usdk/usdk_agent_config.properties, and keeps it as one
 * process-wide instance. The base behaviour shows the float ball on resume, hides it on pause, and
 * needs two back presses to exit.
 */
package com.ky.com.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.SDKTools;

import java.util.Map;

public class UsdkActivity {

	private static UsdkActivity activity = new UsdkActivity();
	private String agentName = "base";
	private Activity context;
	
	public void setContext(Activity context) {
		this.context = context;
	}
	
	public Activity getContext() {
		return context;
	}
	
	public static UsdkActivity manager(Activity context){
		synchronized (UsdkActivity.class) {
			// An agentName of "base" marks an instance that has not been replaced. A successful
			// load sets agentName to the "agent" value from UsdkConfig.properties. If the load
			// fails, the base instance that replaces it keeps "base", so the next call tries
			// again.
			if (activity.agentName().equals("base")){
				Map<String, String> map = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
				Map<String, String> assetPropConfig = SDKTools.getAssetPropConfig(context, "usdk/usdk_agent_config.properties");
				String activity_class = assetPropConfig.get("activity_class");
				try {
					// The named class needs an accessible no-argument constructor, or the catches
					// below fall back to the base class.
					Class<UsdkActivity> c = (Class<UsdkActivity>) Class.forName(activity_class);
					activity = c.newInstance();
					activity.agentName = map.get("agent");
				} catch (ClassNotFoundException e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					activity = new UsdkActivity();
				} catch (IllegalAccessException e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					activity = new UsdkActivity();
				} catch (InstantiationException e) {
					Logger.msg(e.getLocalizedMessage(), Log.INFO);
					activity = new UsdkActivity();
				}
				// Stored on whichever instance results. onBackPressed uses it for its toast.
				activity.setContext(context);
			}
			return activity;
		}
	}
	
	protected String agentName(){
		return agentName;
	}
	
	public void onCreate(Bundle savedInstanceState) {}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
	public void onStart() {}
	public void onRestart() {}
	public void onResume() {
		if (AgentAdapter.manager() != null)
			AgentAdapter.manager().showFloatBall();
	}
	public void onStop() {}
	public void onPause() {
		if (AgentAdapter.manager() != null)
			AgentAdapter.manager().hideFloatView();
	}
	public void onDestroy() {
		if (AgentAdapter.manager() != null){
			Logger.msg("销毁引用");
		}
	}
	public void finish() {}
	private final static long WAITTIME = 2000;
	private long exitTime = 0;
	/**
	 * exitTime starts at 0. A press at time T shows the toast and stores T. A press at T+1500
	 * gives 1500, which is not above 2000, so the game exits. A press at T+2500 shows the toast
	 * again.
	 */
	public void onBackPressed() {
		if ((System.currentTimeMillis()-exitTime) > WAITTIME){
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else{
			AgentAdapter.manager().exitGame();
		}
	}
	public void attachBaseContext(Context newBase){}
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
	public void onNewIntent(Intent intent) {}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = false;
		// Consumes only the down event of BACK. onKeyUp never consumes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			flag = true;
			onBackPressed();
		}
		return flag;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event){return false;}
	public void onConfigurationChanged(Configuration newConfig){}
}
