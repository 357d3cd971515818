package com.ky.com.usdk.netmodel;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;
import com.ky.com.usdk.net.NetResultBuild;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.net.NetTask;
import com.ky.com.usdk.tool.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK server for an order. The answer's data (type, order_id, payurl, game_id,
 * callback_url) goes to onSuccess.
 */
public class PayNetUtil extends NetModel<PayParams, JSONObject, NetResultCode> {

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
            parames.put("mem_id", MemInfo.info.getMem_id());
            parames.put("player_id", MemInfo.info.getPlayer_id());
            parames.put("order", AgentAdapter.manager().getQueryPayparam(model));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }

    @Override
    public boolean dowork(Context context, final NetCallBack<JSONObject, NetResultCode> callBack) {
        DialogUtil.showDialog(context, "正在下单...");
        new NetTask() {
            @Override
            protected void onPostExecute(JSONObject result) {
                int code = result.optInt("code", -1);
                JSONObject data = result.optJSONObject("data");
                if (code == 200 && data != null) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
                }
            }
        }.execute(context, getUrl(), getParames(context).toString(), true, false, false, false);
        return true;
    }
}
