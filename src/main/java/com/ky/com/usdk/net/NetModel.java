/*
 * Base class for one request type. A subclass sets its request entity through setModle, supplies
 * getUrl and optionally name, and implements dowork to send the request and report through a
 * NetCallBack. getParames builds the JSON fields shared by every request, including an MD5
 * apiToken signed with the current time. getBaseUrl chooses the test or live host from game
 * parameters.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.util.Log;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;
import com.ky.com.usdk.tool.DateUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接抽象类，不同的业务请求都需要新建此类的子类
 * @param <O> 请求实体
 * @param <E> 业务成功回调返回值类型
 * @param <W> 业务失败回调返回值类型
 */
public abstract class NetModel<O,E,W> {
	
	/**
	 * Request entity set by setModle; null until it is called.
	 */
	protected O model;

	public NetModel setModle(O model){
		this.model = model;
		return this;
	}

	protected abstract String getUrl();

	/**
	 * 获取请求的公共参数
	 *
	 * @return  返回 json 请求体
	 */
	protected JSONObject getParames(Context context){
		JSONObject jsonObject = new JSONObject();

		try {
			// The same seconds value feeds both the token and the timestamp field, so the two
			// always agree.
			long systemTime = System.currentTimeMillis()/1000;
			jsonObject.put("apiToken", getApiToken(Constant.CLIENTKEY, systemTime));
			jsonObject.put("channel_id", AgentAdapter.manager().getAgentParam("channel_id"));
			jsonObject.put("game_id", AgentAdapter.manager().getGameParam("game_id"));
			jsonObject.put("timestamp", systemTime);
			jsonObject.put("from",1);
			jsonObject.put("device",DeviceModel.deviceModel.toJson());

		} catch (JSONException e) {
			// A JSONException leaves the object with whatever fields were put before the failure.
			e.printStackTrace();
		}

		if(jsonObject==null)Logger.msg("jsonObject is null", Log.INFO);
		return jsonObject;
	}


	/**
	 * 表明是哪个业务请求
	 *
	 * @return  业务名，默认 unknow
	 */
	protected String name() {
		return "unknow";
	}


	/**
	 * The token is the md5 of name(), the formatted date of timeStamp and the secret, in that
	 * order. A subclass that does not override name signs with "unknow".
	 */
	private String getApiToken(String apiSecret, long timeStamp) {
		String apiToken = name()
				+ DateUtil.newInstance().getCurrentDateFormatDefult(timeStamp)
				+ apiSecret;
		return Md5Util.md5(apiToken);
	}
	/**
	 * 获取 baseUrl
	 *
	 * @return 返回 baseUrl
	 */
	protected String getBaseUrl() {
		// Boolean.parseBoolean returns true only for a case-insensitive "true", so a missing or
		// any other value selects Constant.baseUrl.
		String key = "isTest";
		boolean testModel = Boolean.parseBoolean(AgentAdapter.manager().getGameParam(
				key));
		if (testModel) {
			return AgentAdapter.manager().getGameParam("test_base_url");
		} else {
			return Constant.baseUrl;
		}
	}



	/**
	 * 具体业务子类的实现方法
	 * @param activity
	 * @param backCall
	 */
	public abstract boolean dowork(Context activity, NetCallBack<E,W> backCall);
}
