/*
 * Reports the game's role: the logged-in player_id from MemInfo.info and the RoleParams model, as
 * a nested role object, join the inherited parameters and go plain to Constant.URL_ROLE_UPDATE,
 * with a code-and-message answer.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.RoleParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleNetUtils extends CodeNetModel<RoleParams> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_ROLE_UPDATE;
    }

    @Override
    protected String name() {
        return "role";
    }

    @Override
    protected boolean plainBody() {
        return true;
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            parames.put("player_id", MemInfo.info.getPlayer_id());
            parames.put("role", model.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }
}
