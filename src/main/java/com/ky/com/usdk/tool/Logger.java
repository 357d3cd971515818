package com.ky.com.usdk.tool;

import android.util.Log;

/**
 * SDK log output, switched on by setLog (initSDK passes isTest).
 */
public class Logger {

    private static final String TAG = "USDK";
    private static boolean isLog = false;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static void msg(String msg) {
        msg(msg, Log.DEBUG);
    }

    /**
     * level is an android.util.Log priority, e.g. Log.INFO.
     */
    public static void msg(String msg, int level) {
        if (isLog) {
            Log.println(level, TAG, String.valueOf(msg));
        }
    }
}
