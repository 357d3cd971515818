/*
 * Implements the AgentAdapter hooks with Quick channel calls. initAgentSdk reports success at
 * once, while channel init itself is started in QuickAgentActivity.onCreate. Login asks for
 * READ_PHONE_STATE where needed, then starts channel login unless isLogin shows one was already
 * started; the activity's logout and switch notifiers clear that flag. Role reports and payments
 * map Usdk parameters onto GameRoleInfo and OrderInfo. pay keeps its PayParams and order JSON in
 * static fields so the activity's pay notifier can report the result.
 */
package com.ky.com.usdk.agent.quick;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ky.com.usdk.UsdkManager;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAgentAdapter extends AgentAdapter {
    private OrderInfo orderInfo;
    /**
     * Overwritten by each pay call and read by QuickAgentActivity's pay callbacks; null until the
     * first payment.
     */
    protected static PayParams payInfo;
    protected static JSONObject usdk_order;
    //加个roleName传递
    private String roleName;

    private int count = 0;
    /**
     * Set when channel login is started and cleared by switchAccount and by the activity's logout
     * and account-switch callbacks, so repeated login calls start only one channel login.
     */
    static  boolean isLogin=false;

    private static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    int REQUEST_PERMISSION_CODE=2002;

    @Override
    public void initAgentSdk() {
        SendBroadcastTool.sendAgentInitSuccessBroadcast();
    }

    @Override
    public void loginAgentSdk() {
        try {
            // The permission request does not block: login below runs at once, whatever the user
            // answers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_PERMISSION_CODE);
            }
        }catch (Exception e){
            // If the check throws, the permission is requested without the API-level test.
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_CODE);
        }
        if(!isLogin){
            User.getInstance().login((Activity)context);
            isLogin=true;
        }

    }

    @Override
    public void showFloatView() {
    }

    @Override
    public void hideFloatView() {
    }

    @Override
    public void switchAccount() {
        // Only resets the flag and broadcasts; no channel call is made here.
        isLogin=false;
        SendBroadcastTool.sendAccountFromSdkBroadcast();
    }

    @Override
    public void exitGame() {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity) context);
        } else {
            super.exitGame();
        }

    }

    @Override
    public void uploadRoleInfo(RoleParams rp) {
        System.out.println("roleTime:"+rp.getRoleCreateTime());
        // 上报角色信息：等级为0或1时按创建角色上报，否则按升级上报
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(rp.getServerId());
        roleInfo.setServerName(rp.getServerName());
        roleName=rp.getRoleName();
        roleInfo.setGameRoleName(rp.getRoleName());
        roleInfo.setGameRoleID(rp.getRoleid());
        roleInfo.setGameBalance(rp.getRoleBalance());
        roleInfo.setVipLevel(rp.getRoleVip());
        roleInfo.setGameUserLevel(rp.getRoleLevel());
        roleInfo.setPartyName(rp.getPartyName());


        roleInfo.setRoleCreateTime(rp.getRoleCreateTime()+"");

        // Levels "0" and "1" report role creation, so "1" passes true and "5" passes false for a
        // level-up; a non-numeric level throws NumberFormatException.
        if(Integer.parseInt(rp.getRoleLevel()) == 0 || Integer.parseInt(rp.getRoleLevel()) == 1){
            System.out.println("dbg update type1：创建角色");

            User.getInstance().setGameRoleInfo((Activity)context, roleInfo,true);
        }else{
            System.out.println("dbg update type2：升级角色");
            User.getInstance().setGameRoleInfo((Activity)context, roleInfo,false);
        }
    }

    @Override
    public void pay(PayParams payParams, JSONObject usdk_orderInfo) {

        payInfo = payParams;
        usdk_order = usdk_orderInfo;

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(payParams.getServerId());
        roleInfo.setServerName(payParams.getServerName());
        // Prefers the name from the last uploadRoleInfo call over the one in the payment.
        roleInfo.setGameRoleName((roleName==null)?payParams.getRoleName():roleName);
        roleInfo.setGameRoleID(payParams.getRoleId());
        roleInfo.setGameUserLevel(UsdkManager.manager().role.getRoleLevel());
        roleInfo.setVipLevel(payParams.getVipLevel());
        roleInfo.setGameBalance("0");//余额
        roleInfo.setPartyName(UsdkManager.manager().role.getPartyName());

        orderInfo = new OrderInfo();

        try {
            // Without an order_id the CP order ID stays unset and the payment still goes ahead.
            orderInfo.setCpOrderID(usdk_orderInfo.getString("order_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderInfo.setGoodsName(getAgentParam("currency_name"));

        // Count is price times the charging_point parameter, truncated: a price of 6.5 with "10"
        // gives 65, while the amount on the next line is 6.
        orderInfo.setCount((int)(payParams.getPrice()*Integer.parseInt(getAgentParam("charging_point"))));
        orderInfo.setAmount((int)payParams.getPrice());

        orderInfo.setGoodsID(payParams.getProductId());
        // 透传参数
        orderInfo.setExtrasParams("透传参数");

        Payment.getInstance().pay((Activity)context, orderInfo,
                roleInfo);
    }

    @Override
    public void logout() {
        User.getInstance().logout((Activity) context);
    }
}
