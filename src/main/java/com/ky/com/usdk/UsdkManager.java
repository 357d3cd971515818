/*
 * Extends USDK and connects the game's calls to a channel SDK reached through AgentAdapter, plus
 * the SDK's own servers. initSDK resets callbacks, sets logging, sends an install receipt, and
 * makes an init request that starts the channel SDK on success. It also runs an update check that
 * can show a dialog. login waits until bInit is true, and this class never sets bInit itself.
 * uploadRoleInfo records the last role in role, and pay needs that role plus a logged-in MemInfo
 * before it places an order. The order then goes to either channel payment or a web payment
 * activity; the other methods forward straight to AgentAdapter.
 */
package com.ky.com.usdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.InitNetUtils;
import com.ky.com.usdk.netmodel.InstallNetUtils;
import com.ky.com.usdk.netmodel.PayNetUtil;
import com.ky.com.usdk.netmodel.RoleNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.update.UpdateNetUtil;
import com.ky.com.usdk.view.UpdateTipsDialog;
import com.ky.com.usdk.view.WebChargeActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UsdkManager extends USDK {

    /**
     * Passes a null activity and casts the result, so this only works where USDK.manager already
     * yields a UsdkManager.
     */
    public static UsdkManager manager() {
        return (UsdkManager) USDK.manager((Activity) null);
    }

    /**
     * The stored activity is used for every toast, dialog, network call and UI-thread hop in this
     * class.
     */
    protected UsdkManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Public because code outside this class reads it as manager().activity.
     */
    public Activity activity;
    private UpdateTipsDialog updateTipsDialog;

    @Override
    public void initSDK() {
        //重置SDK的回调
        AgentCallBack.agentCallBack.resetCallBack();
        //解析SDK日志配置
        boolean isTest = Boolean.parseBoolean(AgentAdapter.manager().getGameParam("isTest"));
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or other
        // isTest value turns test logging off.
        Logger.setLog(isTest);
        //安装回执
        InstallNetUtils installNetUtils = new InstallNetUtils();
        // With a null callback the receipt's outcome is never seen here.
        installNetUtils.dowork(UsdkManager.manager().activity, null);
        //USDK初始化
        final InitNetUtils initNetUtils = new InitNetUtils();
        // On success the call is posted to the UI thread, so the channel SDK is initialised there
        // whatever thread the network callback arrives on.
        initNetUtils.dowork(activity, new NetCallBack<NetResultCode, NetResultCode>(){
            @Override
            public void onSuccess(NetResultCode result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //渠道初始化
                        AgentAdapter.manager().initAgentSdk();
                    }
                });
            }

            @Override
            public void onInitFail(NetResultCode result) {
                // A failed init request is sent again 3000 ms later with this callback, with no
                // limit. The callbacks, the install receipt and the update check are not redone.
                final NetCallBack<NetResultCode, NetResultCode> callBack = this;
                final Timer retry = new Timer();
                retry.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer cancels itself inside its only task, so its thread ends after
                        // the single retry.
                        retry.cancel();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initNetUtils.dowork(activity, callBack);
                            }
                        });
                    }
                }, 3000);
            }
        });

        // The update check starts right after the init request and does not wait for it. The
        // dialog is built first so the success callback can use it.
        updateTipsDialog = new UpdateTipsDialog(activity);
        UpdateNetUtil updateNetUtil = new UpdateNetUtil();
        updateNetUtil.dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.msg("result:"+result);
                JSONObject object = result.optJSONObject("data");
                //获取更新信息
                String title = "游戏更新";
                String tips = "游戏更新";
                // An empty or missing content field leaves the default text as the tips, so the
                // title and the body then match.
                if (!object.optString("content").equals("")) {
                    tips = object.optString("content");
                }
                Logger.msg("tips:" + tips);
                int isForcedNum = object.optInt("is_enforce");
                String updateUrl = object.optString("update_url");
                boolean isForced = false;
                // Only is_enforce == 1 forces the update. A missing field reads as 0 through
                // optInt, so the dialog is optional.
                if (isForcedNum == 1)
                    isForced = true;
                updateTipsDialog.show(title,tips,isForced,updateUrl);
            }

            @Override
            public void onInitFail(NetResultCode result) {
                Logger.msg("更新失败");
            }
        });



    }

    /**
     * Gate checked by login. Until it becomes true, login keeps scheduling retries.
     */
    public boolean bInit;

    @Override
    public void login() {

        // Until bInit is true, login retries every 500 ms with a new Timer each time, which it
        // cancels, and reruns itself on the UI thread. The channel login only starts once bInit
        // is true.
        if (!bInit) {
            System.out.println("dev:jh未初始化");
            final Timer retry = new Timer();
            retry.schedule(new TimerTask() {
                @Override
                public void run() {
                    retry.cancel();
                    UsdkManager.manager().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("dev:重复jh登录");
                            login();
                        }
                    });
                }
            }, 500);
            // This is logged once per 500 ms retry, so a stuck init fills the log at that rate.
            Logger.msg("初始化还未完成", Log.INFO);
        } else {
            System.out.println("dev:jh走qd登录");
            //渠道登录
            AgentAdapter.manager().loginAgentSdk();
        }
    }

    @Override
    public void reLogin() {
        // The channel re-login always runs on the UI thread, whatever thread reLogin is called
        // from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgentAdapter.manager().reLoginAgentSdk();
            }
        });

    }



    /**
     * Last role accepted by uploadRoleInfo. pay matches orders against its id, and a data type of
     * 0 is read as "no earlier upload".
     */
    public RoleParams role = new RoleParams();

    @Override
    public void uploadRoleInfo(RoleParams roleParams) {
        // Role upload needs a logged-in member with a player id. Otherwise it only logs and
        // toasts.
        if (MemInfo.info == null || MemInfo.info.getPlayer_id() == null) {
            String content = "角色上传失败，请先进行登录";
            Logger.msg(content);
            ToastUtil.show(activity, content);
            return;
        }

        if (roleParams != null) {

            //判断用户是否创角
            int roleLeval = 0;
            try {
                // A null or non-numeric level makes parseInt throw. The catch turns that into a
                // toast and returns without uploading.
                roleLeval = Integer.parseInt(roleParams.getRoleLevel());
            } catch (Exception e) {
                String content = "角色上传失败，角色等级为非数字";
                Logger.msg(content);
                ToastUtil.show(activity, content);
                return;
            }
            int type;
            // Picks the data type, ignoring the caller's own type except 5. On a first upload,
            // level "1" gives 2 and "30" gives 1. On later uploads, a caller type of 5 stays 5, a
            // different role id gives 1, and the same id gives 3.
            if (role == null || role.getDataType() == 0) {
                if (roleLeval == 0 || roleLeval == 1) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else if (roleParams.getDataType() == 5) {
                type = 5;
            } else {
                if (!role.getRoleid().equals(roleParams.getRoleid())) {
                    type = 1;
                } else {
                    type = 3;
                }
            }

            // role now points to the caller's object, so setDataType also changes the caller's
            // RoleParams.
            role = roleParams;
            role.setDataType(type);

            // Success is shown before the server upload finishes. A server failure below is only
            // logged and never reaches the game.
            String content = "角色上传成功";
            ToastUtil.show(activity, content);

            // The channel receives the role with its computed type before the SDK server request
            // is sent.
            AgentAdapter.manager().uploadRoleInfo(role);

            RoleNetUtils roleNetUtils = new RoleNetUtils();
            roleNetUtils.setModle(roleParams).dowork(activity, new NetCallBack() {
                @Override
                public void onSuccess(Object result) {
                    Logger.msg("角色上传服务器成功");
                }

                @Override
                public void onInitFail(Object result) {
                    //角色上传服务器失败，只记录日志
                    Logger.msg("角色上传服务器失败");
                }
            });

        } else {
            String content = "角色上传失败，数据内容为空";
            Logger.msg(content);
            ToastUtil.show(activity, content);
        }

    }

    @Override
    public void pay(final PayParams payParams) {
        // Checks run in order: role uploaded, then logged in, then each field. Each failure logs,
        // toasts, reports false with its message through the pay callback, and returns. A role id
        // of "0" counts as no role.
        if (role == null || role.getRoleid().equals("0")) {
            String errorMsg = "下单失败，请先进行角色上传！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }

        if (MemInfo.info == null || MemInfo.info.getPlayer_id() == null) {
            String errorMsg = "下单失败，请先进行登录！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }

        if (payParams == null) {
            String errorMsg = "【USDK】下单失败，订单数据为空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }

        // The order's role id must equal the id of the last uploaded role, so uploading another
        // role first makes pay for the earlier one fail.
        if (payParams.getRoleId() == null || !payParams.getRoleId().equals(role.getRoleid())) {
            String errorMsg = "【USDK】下单失败，下单角色与上传角色信息不符 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }
        if (payParams.getRoleName() == null) {
            String errorMsg = "【USDK】下单失败，角色名不能空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }
        if (payParams.getCpOrderId() == null) {
            String errorMsg = "【USDK】下单失败，订单号不能空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }
        // Only a price of exactly 0 is rejected here. Negative amounts pass this check.
        if (payParams.getPrice() == 0) {
            String errorMsg = "【USDK】下单失败，商品金额不能为空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }

        if (payParams.getProductId() == null) {
            String errorMsg = "【USDK】下单失败，商品ID不能为空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }

        if (payParams.getServerId() == null) {
            String errorMsg = "【USDK】下单失败，区服ID不能为空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }

        if (payParams.getServerName() == null) {
            String errorMsg = "【USDK】下单失败，区服名不能为空 ！！";
            Logger.msg(errorMsg);
            ToastUtil.show(activity, errorMsg);
            getPayCallback().callback(false, errorMsg);
            return;
        }
        //下单

        PayNetUtil payNetUtil = new PayNetUtil();
        payNetUtil.setModle(payParams).dowork(activity, new NetCallBack<JSONObject, NetResultCode>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // The dismiss is wrapped so a dialog error cannot stop the result from being
                    // handled.
                    DialogUtil.dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                System.out.println("Q支付返回：" + result.toString());
                try {
                    // A missing or empty type, or "channel", hands the server result to channel
                    // payment. Any other type opens the SDK's web payment page.
                    if (result.optString("type", "").equals("") || result.getString("type").equals("channel")) {
                        //走渠道支付
                        AgentAdapter.manager().pay(payParams,  result);
                    } else {
                        //走Q支付
                        DialogUtil.showDialog(UsdkManager.manager().activity, "正在下单");
                        // A missing payurl or order_id throws a JSONException. The catch below
                        // only prints it and does not call the pay callback.
                        String pay_url = result.getString("payurl");
                        Intent pay_int = new Intent(UsdkManager.manager().activity, WebChargeActivity.class);
                        // The saved pay flag is set before the activity starts, so it is already
                        // true when WebChargeActivity runs.
                        PreferencesUtils.saveInitedPayStatus(true, UsdkManager.manager().activity);
                        // The order's toString is passed as payInfo only when a payment URL
                        // exists.
                        if (!TextUtils.isEmpty(pay_url)) {
                            pay_int.putExtra("payInfo",payParams.toString());
                        }
                        pay_int.putExtra("order_id", result.getString("order_id"));
                        pay_int.putExtra("pay_url", pay_url);
                        pay_int.putExtra("amount", payParams.getPrice());
                        // The intent is started with NEW_TASK.
                        pay_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UsdkManager.manager().activity.startActivity(pay_int);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitFail(NetResultCode result) {
                try {
                    DialogUtil.dismissDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The server's msg is appended so the game's failure callback and the toast show
                // why the order was refused.
                String errorMsg = "【USDK】下单失败，" + result.msg;
                Logger.msg(errorMsg, Log.INFO);
                ToastUtil.show(activity, errorMsg);
                getPayCallback().callback(false, errorMsg);

            }
        });


    }

    @Override
    public void logout() {
        // With no logged-in member, the logout callback fires at once with null and the channel
        // SDK is not called.
        if (MemInfo.info == null) {
            getLogoutCallback().callbck(null);
        } else {
            AgentAdapter.manager().logout();
        }
    }

    @Override
    public void exitGame() {
        // exitGame, switchAccount and both float-view methods forward directly to AgentAdapter
        // without checking login or init state.
        AgentAdapter.manager().exitGame();
    }

    @Override
    public void switchAccount() {
        AgentAdapter.manager().switchAccount();
    }


    @Override
    public void showFloatView() {
        AgentAdapter.manager().showFloatBall();
    }

    @Override
    public void hideFloatView() {
        AgentAdapter.manager().hideFloatView();
    }

}
