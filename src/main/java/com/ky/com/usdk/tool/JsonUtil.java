/*
 * Builds JSON with the code, msg and data keys that SdkNetModel and CodeNetModel read, and tells
 * an absent or empty JSON object apart from one with keys.
 */
package com.ky.com.usdk.tool;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static JSONObject createErrorJson(int code, String msg) {
        // Same as the three-argument form with data null, so the result carries only code and msg.
        return createErrorJson(code, msg, null);
    }

    /**
     * A null data is left out.
     */
    public static JSONObject createErrorJson(int code, String msg, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static boolean isNull(JSONObject json) {
        // True both for null and for {}, so callers can treat either as no answer.
        return json == null || json.length() == 0;
    }
}
