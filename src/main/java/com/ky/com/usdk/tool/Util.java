/*
 * Shared helpers: a static channel-config map filled from outside, the app's version code read
 * from PackageManager, and two builders that fill a payment success or failure object and log it.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ky.com.usdk.model.PaymentCallbackInfo;
import com.ky.com.usdk.model.PaymentErrorMsg;

import java.util.HashMap;
import java.util.Map;

public class Util {

    /**
     * usdk/usdk_agent_config.properties, loaded by the Application.
     */
    public static Map<String, String> channelConfigMap = new HashMap<String, String>();

    /**
     * Looks up the package that owns context. On NameNotFoundException it prints the trace and
     * returns an info whose versionCode stays 0.
     */
    public static VersionInfo getVersionInfo(Context context) {
        VersionInfo info = new VersionInfo();
        try {
            info.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Fills info (a new one when null) with a successful payment's message and amount.
     */
    public static PaymentCallbackInfo onPayReqSuc(String msg, double money, PaymentCallbackInfo info) {
        // A non-null info is reused and overwritten, so the caller's own object is changed and
        // returned; only null gets a new object.
        if (info == null) {
            info = new PaymentCallbackInfo();
        }
        info.msg = msg;
        info.money = money;
        Logger.msg("支付结果:" + msg + " " + money);
        return info;
    }

    /**
     * Same as onPayReqSuc, plus an error code. A null error gets a fresh PaymentErrorMsg and a
     * non-null one is overwritten in place.
     */
    public static PaymentErrorMsg onPayReqFail(int code, String msg, double money, PaymentErrorMsg error) {
        if (error == null) {
            error = new PaymentErrorMsg();
        }
        error.code = code;
        error.msg = msg;
        error.money = money;
        Logger.msg("支付结果:" + code + " " + msg + " " + money);
        return error;
    }

    /**
     * versionCode has no setter. getVersionInfo assigns it directly, which works because an
     * enclosing class can reach a nested class's private fields.
     */
    public static class VersionInfo {
        private int versionCode;

        public int getVersionCode() {
            return versionCode;
        }
    }
}
