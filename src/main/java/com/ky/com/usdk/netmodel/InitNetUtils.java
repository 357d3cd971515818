/*
 * The init request sends the inherited common parameters plus sdk_ver to the base URL plus
 * Constant.URL_INIT. plainBody stays false, so it goes encoded through NetTask, and CodeNetModel
 * turns the answer into a code and message.
 */
package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class InitNetUtils extends CodeNetModel<Object> {

    @Override
    protected String getUrl() {
        return getBaseUrl() + Constant.URL_INIT;
    }

    @Override
    protected String name() {
        return "init";
    }

    @Override
    protected JSONObject getParames(Context context) {
        JSONObject parames = super.getParames(context);
        try {
            parames.put("sdk_ver", Constant.SDK_VERS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }
}
