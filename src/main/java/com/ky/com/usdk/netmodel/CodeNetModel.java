package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.net.CNetTask;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;

import org.json.JSONObject;

/**
 * A request whose answer is only a code and message: code 200 goes to onSuccess, any other to
 * onInitFail. A null callback sends the request and ignores the answer.
 */
abstract class CodeNetModel<O> extends com.ky.com.usdk.net.NetModel<O, NetResultCode, NetResultCode> {

    /**
     * true sends the body plain through CNetTask, for answers with no encoded data; false sends
     * the key and encoded data through NetTask.
     */
    protected boolean plainBody() {
        return false;
    }

    @Override
    public boolean dowork(Context context, final NetCallBack<NetResultCode, NetResultCode> callBack) {
        String url = getUrl();
        String body = getParames(context).toString();
        if (plainBody()) {
            new CNetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    deliver(result, callBack);
                }
            }.execute(context, url, body, false, false, false, false);
        } else {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    deliver(result, callBack);
                }
            }.execute(context, url, body, true, false, false, false);
        }
        return true;
    }

    private static void deliver(JSONObject result, NetCallBack<NetResultCode, NetResultCode> callBack) {
        NetResultCode code = new NetResultBuild(result.optInt("code", -1), result.optString("msg")).create();
        code.data = result.optString("data", null);
        if (callBack == null) {
            return;
        }
        if (code.code == 200) {
            callBack.onSuccess(code);
        } else {
            callBack.onInitFail(code);
        }
    }
}
