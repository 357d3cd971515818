/*
 * Hosts a web payment page. onCreate reads payInfo, order_id, pay_url and amount from the
 * launching Intent, registers the activity under "WebChargeActivity", and pushes a WebChargeView
 * for pay_url onto the view stack. Closing the activity goes through finish(), which reads the
 * stored pay status, reports success or failure through Util and a broadcast carrying the order
 * id, then unregisters the activity.
 */
package com.ky.com.usdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.ActivityTaskManager;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebChargeActivity extends BaseActivity {
    private WebChargeView webChargeView;
    private List<String> menus = new ArrayList<String>();
    private double amount;
    private String payInfo;
    protected String order_id;
    protected String pay_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any exception from dismissing an earlier dialog is printed and ignored, so the page
        // still opens.
        try {
            DialogUtil.dismissDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
        // This layout is replaced once pushView2Stack sets the web view as content.
        setContentView(MResource.getIdByName(this, "layout", "charge_activity_web_koyou_yk"));

        Intent intent = getIntent();
        this.payInfo = intent.getStringExtra("payInfo");
        this.order_id = intent.getStringExtra("order_id");
        this.pay_url = intent.getStringExtra("pay_url");
        // amount is 0 when the extra is missing.
        this.amount = intent.getDoubleExtra("amount", 0);

        ActivityTaskManager.getInstance().putActivity("WebChargeActivity", WebChargeActivity.this);

        webChargeView = new WebChargeView(WebChargeActivity.this, amount);
        webChargeView.setBackOnlist(onclick);
        // The view becomes the content before init loads pay_url into it.
        pushView2Stack(webChargeView.getContentView());
        webChargeView.init(WebChargeActivity.this,pay_url);
    }


    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "tv_back")) {

                // With only the payment view on the stack, this pop finishes the activity through
                // finish().
                popViewFromStack();
            }
            else if(v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "iv_close")){

                finish();

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();

        // A false stored status counts as paid; true counts as failed.
        boolean isPaySuccess = !PreferencesUtils.getInitPayStatus(WebChargeActivity.this);
        try {

            // The text before the first "@" in payInfo is taken as a class name; "a.b.C@x" gives
            // "a.b.C". If payInfo is null or has no "@", an exception is thrown and caught, so
            // nothing is reported.
            String className = payInfo.substring(0, payInfo.indexOf("@"));
            PayParams payParams = loadPayParams(className);

            JSONObject order_id_json = new JSONObject();
            order_id_json.put("order_id", order_id);
            if(isPaySuccess) {
                Util.onPayReqSuc("支付成功", amount, null);

                SendBroadcastTool.sendAgentPayBroadcast(true, payParams, order_id_json, "支付成功");
            }
            else {
                Util.onPayReqFail(-1, "支付失败", amount, null);
                SendBroadcastTool.sendAgentPayBroadcast(false, payParams, order_id_json, "支付失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when reporting failed, so the registration is always removed.
        ActivityTaskManager.getInstance().removeActivity("WebChargeActivity");
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and finish() reports the result once.
        super.onBackPressed();
    }

    /**
     * Loads the class without initializing it. It must be a PayParams subclass, or asSubclass
     * throws, and newInstance needs an accessible no-argument constructor.
     */
    private static PayParams loadPayParams(String className) throws Exception {
        Class<? extends PayParams> payClass = Class.forName(className, false, WebChargeActivity.class.getClassLoader())
                .asSubclass(PayParams.class);
        return payClass.newInstance();
    }




}
