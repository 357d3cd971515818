/*
 * Sends the SDK's result and event broadcasts from UsdkManager's activity. Each method builds an
 * Intent whose action comes from GetActionUtil.getBroadcastAction applied to one of the base
 * action constants. It then limits delivery to the app's own package with setPackage and sends it.
 * Receivers must therefore match the derived action, not the raw constant.
 */
package com.ky.com.usdk.model;

import android.content.Intent;
import android.os.Bundle;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.GetActionUtil;

import org.json.JSONObject;

public class SendBroadcastTool {
	/**
	 * Base action names are public and not final, so reassigning one changes the action of every
	 * later broadcast of that kind.
	 */
	public static String ACTION_INIT = "com.ky.agent.action.init";
	public static String ACTION_LOGIN = "com.ky.agent.action.login";
	public static String ACTION_PAY = "com.ky.agent.action.pay";
	
	public static String ACTION_SDK_SWITCH_ACCOUNT = "com.ky.agent.action.sdk.switch.account";
	public static String ACTION_GAME_LOGOUT_SDK = "com.ky.agent.action.game.logout.sdk";
	public static String ACTION_EXIT_GAME = "com.ky.agent.action.exit.game";
	
	
	/**
	 * Carries only an int "code" extra of 200.
	 */
	public static void sendAgentInitSuccessBroadcast(){
		Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_INIT));
		intent.putExtra("code", 200);
		intent.setPackage(UsdkManager.manager().activity.getPackageName());
		UsdkManager.manager().activity.sendBroadcast(intent);
	}

	/**
	 * Same code 200 as init, plus the login result as a string under "data".
	 */
	public static void sendAgentLoginSuccessBroadcast(String jsonData){
		Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_LOGIN));
		intent.putExtra("code", 200);
		intent.putExtra("data", jsonData);
		intent.setPackage(UsdkManager.manager().activity.getPackageName());
		UsdkManager.manager().activity.sendBroadcast(intent);
	}
	
	/**
	 * Unlike init and login, the extras are packed into a Bundle under "data" with code 7.
	 * game_order must be Serializable, and usdk_order must be non-null since its toString is
	 * called.
	 */
	public static void sendAgentPayBroadcast(boolean success, PayParams game_order, JSONObject usdk_order, String msg){
		Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_PAY));
		Bundle data = new Bundle();
		data.putInt("code", 7);
		data.putBoolean("success", success);
		data.putSerializable("game_order", game_order);
		data.putString("usdk_order", usdk_order.toString());
		data.putString("msg", msg);
		intent.putExtra("data", data);
		intent.setPackage(UsdkManager.manager().activity.getPackageName());
		UsdkManager.manager().activity.sendBroadcast(intent);
	}

	/**
	 * The switch, logout and exit broadcasts carry no extras, only the action.
	 */
	public static void sendAccountFromSdkBroadcast(){
		Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_SDK_SWITCH_ACCOUNT));
		intent.setPackage(UsdkManager.manager().activity.getPackageName());
		UsdkManager.manager().activity.sendBroadcast(intent);
	}
	
	public static void sendLogoutFromGameBroadcast(){
		Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_GAME_LOGOUT_SDK));
		intent.setPackage(UsdkManager.manager().activity.getPackageName());
		UsdkManager.manager().activity.sendBroadcast(intent);
	}
	public static void sendExitGamekBroadcast(){
		Intent intent = new Intent(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, ACTION_EXIT_GAME));
		intent.setPackage(UsdkManager.manager().activity.getPackageName());
		UsdkManager.manager().activity.sendBroadcast(intent);
	}
	
}
