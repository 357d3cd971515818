package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * The web checkout's pay status: true while an order waits for payment, false once the pay page
 * marks it paid.
 */
public class PreferencesUtils {

    private static final String FILE = "usdk_prefs";
    private static final String KEY_PAY_STATUS = "inited_pay_status";

    public static void saveInitedPayStatus(boolean status, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_PAY_STATUS, status).apply();
    }

    public static boolean getInitPayStatus(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_PAY_STATUS, true);
    }
}
