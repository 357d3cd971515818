package com.ky.com.usdk.netmodel;

import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;

import org.json.JSONObject;

/**
 * A request whose answer is only a code and message.
 */
abstract class CodeNetModel<O> extends SdkNetModel<O, NetResultCode> {

    @Override
    protected NetResultCode success(JSONObject answer) {
        NetResultCode code = new NetResultBuild(answer.optInt("code"), answer.optString("msg")).create();
        code.data = answer.optString("data", null);
        return code;
    }
}
