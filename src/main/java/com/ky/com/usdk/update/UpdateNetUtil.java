/*
 * Sends a version-update check and turns the JSON reply into a callback. getParames adds the app's
 * version code to the parent's base parameters. dowork runs a NetTask with getUrl() and those
 * parameters. In onPostExecute, a reply that JsonUtil.isNull flags goes to onInitFail with code
 * -1, a reply whose "code" is 200 goes to onSuccess, and any other reply goes to onInitFail with
 * code 5 and the server's "msg".
 */
package com.ky.com.usdk.update;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNetUtil extends NetModel<Object, JSONObject, NetResultCode> {

    /**
     * 联网查版本更新情况，重写父类获取参数
     */
    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            // If put throws, the exception is only printed and the parameters go out without the
            // version code.
            parames.put("vercode",  Util.getVersionInfo(context).getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.msg("游戏更新请求参数：" + parames.toString());

        return parames;
    }

    @Override
    public boolean dowork(Context cxt, final NetCallBack<JSONObject, NetResultCode> callback) {

        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject result) {
                if (JsonUtil.isNull(result)) {
                    if (callback != null) {
                        callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                    }
                } else {
                    Logger.msg("游戏更新返回参数：" + result.toString());
                    // A missing "code" reads as 0, so such a reply takes the failure branch.
                    int code = result.optInt("code", 0);
                    if (code == 200) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }

                    } else {

                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(5, "游戏更新请求失败：" + result.optString("msg")).create());
                        }
                    }
                }
            }
        }.execute(cxt, getUrl(), getParames(cxt).toString(), false, false, false, false);
        // True only means the task was started; the outcome arrives later through callback, and
        // each callback call is skipped when callback is null.
        return true;
    }

    @Override
    public String name() {
        return "update";
    }

    @Override
    public String getUrl() {
        return Constant.URL_GAMEUPDATE;
    }
}
