package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the channel's login result (the model, sent as user_info) with the SDK server, which
 * answers the player's ids and token.
 */
public class LoginNetUtils extends NetModel<JSONObject, MemInfo, NetResultCode> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_LOGIN;
    }

    @Override
    protected String name() {
        return "login";
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            parames.put("user_info", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }

    @Override
    public boolean dowork(Context context, final NetCallBack<MemInfo, NetResultCode> callBack) {
        DialogUtil.showDialog(UsdkManager.manager().activity, "正在登录...");
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject result) {
                int code = result.optInt("code", -1);
                JSONObject data = result.optJSONObject("data");
                if (code == 200 && data != null) {
                    MemInfo info = new MemInfo();
                    info.setMem_id(data.optString("mem_id"));
                    info.setPlayer_id(data.optString("player_id"));
                    info.setPlayer_token(data.optString("player_token"));
                    info.setAccessToken(data.optString("access_token", null));
                    callBack.onSuccess(info);
                } else {
                    callBack.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
                }
            }
        }.execute(context, getUrl(), getParames(context).toString(), true, false, false, false);
        return true;
    }
}
