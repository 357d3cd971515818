/*
 * Connects the Quick channel SDK to the Usdk activity framework. onCreate reads productCode and
 * productKey from the agent parameters, registers every channel notifier and only then calls Sdk
 * init. Each later lifecycle event is passed on to Sdk after super runs. The notifiers turn
 * channel results into SendBroadcastTool broadcasts and share state with QuickAgentAdapter: they
 * clear its static isLogin on logout or account switch, and they report payment results with the
 * payInfo and usdk_order that its pay stored. isInitS, set by the init success callback, decides
 * how a failed login is retried.
 */
package com.ky.com.usdk.agent.quick;

import android.content.Intent;
import android.os.Bundle;

import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.ToastUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAgentActivity extends UsdkActivity {
    private String productCode = "";
    private String productKey = "";
    /**
     * Becomes true only in the init success callback and is never reset; while it is false, a
     * login failure retries channel login instead of handing back to UsdkManager.
     */
    private boolean isInitS = false;
    boolean hasInit;
    /**
     * Orientation and all notifiers are configured before Sdk init is called with the two agent
     * parameters, and Sdk onCreate runs only after init.
     */
    @Override
    /** Activity生命周期接口 begin **/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productCode = AgentAdapter.manager().getAgentParam("productCode");
        productKey = AgentAdapter.manager().getAgentParam("productKey");
        QuickSDK.getInstance().setIsLandScape(true);
        initQkNotifiers();
        Sdk.getInstance().init(getContext(), productCode, productKey);
        Sdk.getInstance().onCreate(getContext());
    }
    boolean isLandscape=false;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 2002 is the request code QuickAgentAdapter uses for its READ_PHONE_STATE request;
        // results are only logged, so nothing here waits on or reacts to a refusal.
        if(requestCode==2002){
            //权限申请结果
            for (int i=0;i<permissions.length;i++) {
                Logger.msg("申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }

    /**
     * Like the other lifecycle callbacks here, super runs first and then the same event goes to
     * Sdk with this activity as context.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(getContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /** Activity生命周期接口 end **/


    private void initQkNotifiers() {
        // Each setter returns the QuickSDK instance, which lets all six notifiers be chained in
        // one statement.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                ToastUtil.show(getContext(), "渠道初始化成功");
                isInitS = true;
                System.out.println("dbg:渠道初始化成功");
                // QuickAgentAdapter.initAgentSdk also sends this same broadcast directly.
                SendBroadcastTool.sendAgentInitSuccessBroadcast();

            }

            @Override
            public void onFailed(String code, String msg) {
                System.out.println("dbg:渠道初始化失败");
                ToastUtil.show(getContext(), "渠道初始化失败");
                System.out.println("渠道初始化again");
                 // Init is requested again with the same code and key 2000 ms after each failure,
                 // on the UI thread, as the login retry below is.
                final Timer retry = new Timer();
                retry.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the Timer's background thread once its
                        // single run has fired.
                        retry.cancel();
                        getContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Sdk.getInstance().init(getContext(), productCode, productKey);
                                // Re-runs this activity's onStart, so both super.onStart and Sdk
                                // onStart are called again after the new init request.
                                onStart();
                            }
                        });
                    }
                }, 2000);

            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null user sends no broadcast, and the login is then neither reported nor
                // retried.
                if (userInfo != null) {
                    try {
                        // The payload is a JSON string with the keys uid and token, taken from the
                        // channel user.
                        JSONObject jso = new JSONObject();
                        jso.put("uid", userInfo.getUID());
                        jso.put("token", userInfo.getToken());

                        SendBroadcastTool.sendAgentLoginSuccessBroadcast(jso.toString());
                    } catch (JSONException e) {
                        // If building the JSON fails, no login broadcast is sent.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancel() {
                ToastUtil.show(getContext(), "渠道取消登录");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.show(getContext(), "渠道登录失败，请重试");
                System.out.println("dbg:qd登录失败");
                // Before init has succeeded, login is tried again on the channel User after 2000
                // ms on the UI thread; once init has succeeded, the failure goes back to
                // UsdkManager.login instead.
                if (!isInitS) {
                    System.out.println("dbg:qd未初始化");
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getContext().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            User.getInstance().login(getContext());
                                        }
                                    }
                            );
                        }
                    }, 2000);
                } else {
                    System.out.println("qd初始化完毕并调用聚合登录");
                    UsdkManager.manager().login();
                }
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                SendBroadcastTool.sendLogoutFromGameBroadcast();
                // Clearing the flag lets the next QuickAgentAdapter.loginAgentSdk call start
                // channel login again instead of skipping it.
                QuickAgentAdapter.isLogin = false;
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.show(getContext(), "渠道注销失败");
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The account-switch broadcast and the flag reset happen only when the channel
                // returns a user.
                if (userInfo != null) {
                    SendBroadcastTool.sendAccountFromSdkBroadcast();
                    QuickAgentAdapter.isLogin = false;
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.show(getContext(), "渠道切换账户失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.show(getContext(), "渠道取消切换账户");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // The callback's order IDs are not used; the broadcast reports the PayParams and
                // order JSON last stored by QuickAgentAdapter.pay, so it describes the most recent
                // pay call.
                SendBroadcastTool.sendAgentPayBroadcast(true, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order, "充值成功");
                ToastUtil.show(getContext(), "渠道支付成功");

            }

            @Override
            public void onCancel(String cpOrderID) {
                SendBroadcastTool.sendAgentPayBroadcast(false, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order, "充值取消");
                ToastUtil.show(getContext(), "渠道取消支付");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                SendBroadcastTool.sendAgentPayBroadcast(false, QuickAgentAdapter.payInfo, QuickAgentAdapter.usdk_order, "充值失败");
                ToastUtil.show(getContext(), "渠道支付失败");
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                ToastUtil.show(getContext(), "退出切换？");
                // The exit broadcast is sent only when the channel reports a successful exit.
                SendBroadcastTool.sendExitGamekBroadcast();
            }

            @Override
            public void onFailed(String message, String trace) {
                ToastUtil.show(getContext(), "渠道退出失败");
            }

        });
    }



}
