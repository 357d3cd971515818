/*
 * The order status query adds only the model's order_id to the inherited parameters and sends them
 * plain to Constant.URL_QURERY_ORDER; the answer is a code and message.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPayNetUtils extends CodeNetModel<JSONObject> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_QURERY_ORDER;
    }

    @Override
    protected String name() {
        return "queryOrder";
    }

    @Override
    protected boolean plainBody() {
        return true;
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            // optString gives an empty string when the model has no order_id, so the request still
            // goes out.
            parames.put("order_id", model.optString("order_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }
}
