package com.ky.com.usdk.tool;

import android.content.Context;

public class GetActionUtil {

    /**
     * The action with the app's package name appended, so two games on one device don't hear
     * each other's broadcasts.
     */
    public static String getBroadcastAction(Context context, String action) {
        return action + "." + context.getPackageName();
    }
}
