/*
 * Collects device identifiers once into a static instance, built from UsdkManager's activity when
 * the class first loads, and serializes them with toJson for requests. The constructor fills
 * fields in two independent try blocks, so a failure leaves the later fields of that block at
 * their defaults.
 */
package com.ky.com.usdk.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.tool.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModel {
	public static DeviceModel deviceModel = new DeviceModel(UsdkManager.manager().activity);

	public String imeil = "undefined";
	public String deviceinfo = "undefined";
	public String userip;
	public String userua = "aa";
	public String androidId;
	public int widthPixels;
	public int heightPixels;

	@SuppressLint("MissingPermission")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private DeviceModel(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// If getUserUa throws, userua keeps "aa", androidId and userip stay null and the screen
		// size stays 0.
		try {
			userua = getUserUa(context);
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			userip = "0.0.0.0";
			Point point = new Point();
			UsdkManager.manager().activity.getWindowManager().getDefaultDisplay().getSize(point);
			widthPixels = point.x;
			heightPixels = point.y;
			Logger.msg("像素宽高：" + widthPixels + "--" + heightPixels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Reading the phone number or device id can throw a SecurityException without phone-state
		// permission; deviceinfo and imeil then keep "undefined".
		try {
			deviceinfo = tm.getLine1Number() + "||"+"android" + Build.VERSION.RELEASE;
			imeil = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("imei", imeil);	

			jsonObject.put("deviceinfo", deviceinfo);
			jsonObject.put("ip", userip);
			jsonObject.put("userua", userua);
			jsonObject.put("device_id", androidId);
			// Screen size is not serialized, and "from" is always 1.
			jsonObject.put("from", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private String getUserUa(Context context) {
		WebView webview = new WebView(context);
		webview.layout(0, 0, 0, 0);
		return webview.getSettings().getUserAgentString();
	}
}
