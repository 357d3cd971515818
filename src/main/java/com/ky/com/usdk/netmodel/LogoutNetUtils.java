/*
 * The logout report adds the MemInfo model's mem_id, player_id and player_token to the inherited
 * parameters and sends them plain to Constant.URL_LOGOUT; the answer is a code and message.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutNetUtils extends CodeNetModel<MemInfo> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_LOGOUT;
    }

    @Override
    protected String name() {
        return "logout";
    }

    @Override
    protected boolean plainBody() {
        return true;
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            // The model must be set before dowork; a null model throws here, outside the
            // JSONException catch.
            parames.put("mem_id", model.getMem_id());
            parames.put("player_id", model.getPlayer_id());
            parames.put("player_token", model.getPlayer_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }
}
