/*
 * Runs one encrypted POST off the main thread. doInBackground takes a Context, a URL, a body and
 * four Booleans for Encrypt, then sends the request through a fresh GetDataImpl keyed by the
 * current time. It reads and closes the response stream and returns the parsed JSON. When the code
 * is 200, the data field is decoded into a nested object. Each failure path handled here returns a
 * JsonUtil error object with code 5.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTask extends AsyncTask<Object, Integer, JSONObject> {

	/**
	 * Number of positional arguments read: Context, URL, body, then four Booleans passed to the
	 * Encrypt constructor.
	 */
	public static final int PARAMS_COUNT = 7;
	@Override
	protected JSONObject doInBackground(Object... params) {
		if (!checkParams(params)) {
			return JsonUtil.createErrorJson(5, "参数不正常");
		}
		Context context = (Context) params[0];
		String url = (String) params[1];
		String body = (String) params[2];

		Encrypt key = new Encrypt((Boolean) params[3],(Boolean) params[4],(Boolean) params[5],(Boolean) params[6]);
		String time = String.valueOf(System.currentTimeMillis());
		
		// The millisecond timestamp key gives this call its own GetDataImpl entry, which
		// close(time) removes once the request ends.
		GetDataImpl getData = GetDataImpl.getInstance(context,time);
		
		InputStream in = getData.doRequest(url, body, key);
		
		
		if (in == null) {
			Logger.msg("in is null");
			Logger.msg("urlll:" + url);
			GetDataImpl.close(time);
			return JsonUtil.createErrorJson(5, "获取数据失败");
		}
		String msg = Encrypt.readFromNetStream(in);
		
		try {
			in.close();
			GetDataImpl.close(time);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (null != msg) {
			//将读取到的json 数据解密以及转换成jsonObject
			JSONObject json = null;
			try {
				json = new JSONObject(msg);

				int code = json.optInt("code");

				// Code 1001, and any code other than 200, is returned untouched. For code 200, a
				// data value that reads as "null" also skips decoding.
				if(code == 1001){
					return json;
				}else if (code == 200) {
					String data = json.optString("data");
					if (data == null || data.equals("null")) {
						return json;
					}
					String decode = Encrypt.decode(data);
					// The decoded text must itself be a JSON object; otherwise the JSONException
					// produces the code 5 error with the raw message attached.
					json.put("data", new JSONObject(decode));
				}
				return json;
				
			} catch (JSONException e) {
				return JsonUtil.createErrorJson(5, "数据格式异常",msg);
			}
		}
		return JsonUtil.createErrorJson(5, "参数不正常");
	}

	protected boolean checkParams(Object... params) {
		boolean check = true;
		// Fewer than seven arguments would make the fixed indexes read above fail, so they are
		// rejected here.
		if (params.length < PARAMS_COUNT) {
			check = false;
		}
		return check;
	}
}
