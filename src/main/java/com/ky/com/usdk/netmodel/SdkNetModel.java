package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.net.CNetTask;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.DialogUtil;

import org.json.JSONObject;

/**
 * A request to the SDK server. A code-200 answer goes to onSuccess as success(answer); any other
 * answer, or a null success, goes to onInitFail with its code and message. A null callback sends
 * the request and ignores the answer.
 */
abstract class SdkNetModel<O, E> extends NetModel<O, E, NetResultCode> {

    /**
     * true sends the body plain through CNetTask, for answers with no encoded data; false sends
     * the key and encoded data through NetTask.
     */
    protected boolean plainBody() {
        return false;
    }

    /**
     * The progress dialog's message while the request runs; null shows none. The callers dismiss
     * it.
     */
    protected String progress() {
        return null;
    }

    protected abstract E success(JSONObject answer);

    @Override
    public boolean dowork(Context context, final NetCallBack<E, NetResultCode> callBack) {
        if (progress() != null) {
            DialogUtil.showDialog(UsdkManager.manager().activity, progress());
        }
        String url = getUrl();
        String body = getParames(context).toString();
        if (plainBody()) {
            new CNetTask() {
                @Override
                protected void onPostExecute(JSONObject answer) {
                    deliver(answer, callBack);
                }
            }.execute(context, url, body, false, false, false, false);
        } else {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject answer) {
                    deliver(answer, callBack);
                }
            }.execute(context, url, body, true, false, false, false);
        }
        return true;
    }

    private void deliver(JSONObject answer, NetCallBack<E, NetResultCode> callBack) {
        if (callBack == null) {
            return;
        }
        int code = answer.optInt("code", -1);
        E value = code == 200 ? success(answer) : null;
        if (value != null) {
            callBack.onSuccess(value);
        } else {
            callBack.onInitFail(new NetResultBuild(code, answer.optString("msg")).create());
        }
    }
}
