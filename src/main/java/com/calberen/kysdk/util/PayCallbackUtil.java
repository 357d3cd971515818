/*
 * Sends the result of an order to a callback URL held in the model map and reports the server's
 * answer through a NetCallBack. dowork first checks the network. When connected, it builds a JSON
 * body from the model and runs a NetTask with the URL, the body and four encryption flags.
 * doInBackground turns the response into a JSONObject or an error JSON, and onPostExecute maps the
 * "code" field to onSuccess or onInitFail. Without a network, the task never runs and a failure is
 * reported straight away.
 */
package com.calberen.kysdk.util;

import android.content.Context;

import com.ky.com.usdk.net.Encrypt;
import com.ky.com.usdk.net.GetDataImpl;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.net.NetworkImpl;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCallbackUtil extends NetModel<Map, String, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
        // Fields are read from the model map, and order_id is sent under the key test_order_id. A
        // key missing from the map yields null, which JSONObject.put leaves out. A JSONException
        // ends filling, and the fields added so far are still returned.
        JSONObject entity = new JSONObject();
        try {
            //测试订单
            entity.put("test_order_id",model.get("order_id"));
            entity.put("game_id",model.get("game_id"));
            entity.put("price",model.get("price"));
            entity.put("user_name",model.get("user_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("u8回调请求参数："+entity.toString());
        return entity;
    }

    @Override
    public boolean dowork(Context context, NetCallBack<String, NetResultCode> callBack) {
        if (NetworkImpl.isNetWorkConneted(context)) {
           NetTask task = new NetTask() {
                @Override
                protected JSONObject doInBackground(Object... params) {
                    // When checkParams rejects the arguments, the method falls through to the "bad
                    // parameters" error JSON at the end.
                    if (checkParams(params)) {
                        Context taskContext = (Context) params[0];
                        String url = (String) params[1];
                        String body = (String) params[2];
                        Encrypt encrypt = new Encrypt((Boolean) params[3], (Boolean) params[4], (Boolean) params[5], (Boolean) params[6]);
                        // A fresh timestamp string is passed to GetDataImpl.getInstance with each
                        // request.
                        InputStream in = GetDataImpl.getInstance(taskContext, System.currentTimeMillis() + "").doRequest(
                                url, body, encrypt);
                        // A null stream returns an error JSON with code 5 without trying to read.
                        if (in == null) {
                            Logger.msg("in is null");
                            Logger.msg("urlll:" + url);
                            return JsonUtil.createErrorJson(5, "获取数据失败");
                        }
                        String result = Encrypt.readFromNetStream(in);
                        // A null result falls through to the generic error JSON below it.
                        if (result != null) {
                            JSONObject object;
                            try {
                                object = new JSONObject(result);
                            } catch (JSONException ex) {
                                // Text that will not parse returns an error JSON that also carries
                                // the raw response.
                                return JsonUtil.createErrorJson(5, "数据格式异常", result);
                            }
                            // Every code returns the object. The split between success and
                            // failure happens only in onPostExecute.
                            return object;
                        }
                    }
                    return JsonUtil.createErrorJson(5, "参数不正常");
                }

                @Override
                protected void onPostExecute(JSONObject jsonObject) {
                    // Whatever JsonUtil.isNull rejects is reported with code -1 instead of being
                    // inspected.
                    if (JsonUtil.isNull(jsonObject)) {
                        if (callBack != null) {
                            callBack.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("u8回调返回参数" + jsonObject.toString());
                        //成功
                        int code = jsonObject.optInt("code", 0);
                        if (callBack != null) {
                            // Only a "code" of exactly 200 counts as success, and onSuccess gets
                            // the "msg" string rather than the whole object. A missing code reads
                            // as 0, so {"msg":"x"} leads to onInitFail with 0 and "x".
                            if (code == 200) {
                                callBack.onSuccess(jsonObject.optString("msg"));
                            } else {
                                callBack.onInitFail(new NetResultBuild(code, jsonObject.optString("msg")).create());
                            }
                        }
                    }
                }
            };

            // The argument order must match the casts in doInBackground: context, URL, then the
            // JSON body, then four Booleans for Encrypt.
            task.execute(context, getUrl(), getParames(context).toString(), true, false, false, false);

        } else {
            try {
                // Exceptions from dismissing are swallowed, so the failure callback below still
                // runs.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callBack != null)
                callBack.onInitFail(new NetResultBuild(5, "请检查网络").create());
        }

        // Returns true on both paths, so the outcome is known only through the callback.
        return true;
    }

    @Override
    public String getUrl() {
        Logger.msg("请求urlllllll："+model.get("callback_url"));
        // The cast throws ClassCastException if callback_url holds a non-String. A missing key
        // gives a null URL.
        return (String)model.get("callback_url");
    }

    @Override
    public String name() {
        return "payCallack";
    }

}
