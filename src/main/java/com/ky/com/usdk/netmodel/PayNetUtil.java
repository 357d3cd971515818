/*
 * Builds the order request from the logged-in player's ids in MemInfo.info and the adapter's form
 * of the game order, and shows an ordering dialog. It returns the answer's data object; a code-200
 * answer without one goes to onInitFail.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK server for an order. The answer's data (type, order_id, payurl, game_id,
 * callback_url) goes to onSuccess.
 */
public class PayNetUtil extends SdkNetModel<PayParams, JSONObject> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_PAY;
    }

    @Override
    protected String name() {
        return "pay";
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            // Reads the static MemInfo.info, so a login must have filled it first.
            parames.put("mem_id", MemInfo.info.getMem_id());
            parames.put("player_id", MemInfo.info.getPlayer_id());
            // The order goes through AgentAdapter's current manager, which decides the JSON form
            // of the PayParams model.
            parames.put("order", AgentAdapter.manager().getQueryPayparam(model));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }

    @Override
    protected String progress() {
        return "正在下单...";
    }

    @Override
    protected JSONObject success(JSONObject answer) {
        return answer.optJSONObject("data");
    }
}
