/*
 * Runs the login check as an encoded request with a progress dialog; on success it builds a
 * MemInfo from the answer's data object.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the channel's login result (the model, sent as user_info) with the SDK server, which
 * answers the player's ids and token.
 */
public class LoginNetUtils extends SdkNetModel<JSONObject, MemInfo> {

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
            // The model goes in as a nested JSON object, not as a string.
            parames.put("user_info", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }

    @Override
    protected String progress() {
        return "正在登录...";
    }

    @Override
    protected MemInfo success(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        // A code-200 answer without a data object returns null here, which SdkNetModel turns into
        // onInitFail with code 200.
        if (data == null) {
            return null;
        }
        MemInfo info = new MemInfo();
        info.setMem_id(data.optString("mem_id"));
        info.setPlayer_id(data.optString("player_id"));
        info.setPlayer_token(data.optString("player_token"));
        // access_token stays null when absent, while the other three fields become empty strings.
        info.setAccessToken(data.optString("access_token", null));
        return info;
    }
}
