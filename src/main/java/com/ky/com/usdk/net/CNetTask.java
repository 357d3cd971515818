/*
 * Sends an HTTP request off the UI thread, built from seven positional arguments, and parses the
 * response body into a JSONObject. doInBackground sets the shared encode flag in Encrypt and asks
 * GetDataImpl for a stream keyed by a timestamp session id. It then reads that stream as UTF-8
 * text and parses it. A missing stream, unparsable text or too few arguments each yield an error
 * JSON with code 5.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CNetTask extends AsyncTask<Object, Integer, JSONObject> {

    public static final int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... params) {
        // The millisecond timestamp is the session key, so getInstance and both close calls must
        // use this same string.
        String sessionId = "" + System.currentTimeMillis();
        if (checkParams(params)) {
            //Boolean isEncode, Boolean isZip, Boolean isResponseDecode, Boolean isResponseZip
            Context context = (Context) params[0];
            String url = (String) params[1];
            String entityEncode = (String) params[2];

            // the constructor sets the shared static encode flag
            new Encrypt((Boolean) params[3], (Boolean) params[4],
                    (Boolean) params[5], (Boolean) params[6]);

            final InputStream in = GetDataImpl.getInstance(context, sessionId)
                    .doRequestFromUrlConection(url, entityEncode);

            if (in == null) {
                Logger.msg("in is null");
                GetDataImpl.close(sessionId);
                return JsonUtil.createErrorJson(5, "获取数据失败");
            }
            // The body is read as plain UTF-8 text here, with no unzip or decode step applied.
            String result = Encrypt.readFromNetStream(in);
            try {
                in.close();
                GetDataImpl.close(sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // A null result means reading failed, so parsing is skipped and control falls
                // through to the parameter error below.
                if (result != null) {
                    return new JSONObject(result);
                }
            } catch (JSONException e) {
                return JsonUtil.createErrorJson(5, "数据格式异常", result);
            }

        }
        return JsonUtil.createErrorJson(5, "参数不正常");
    }

    private boolean checkParams(Object... params) {
        boolean result = true;
        // Only the count is checked, so the casts above still depend on callers passing the types
        // in the order shown.
        if (params.length < PARAMS_COUNT) {
            result = false;
        }
        return result;
    }
}
