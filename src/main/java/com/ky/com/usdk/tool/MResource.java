package com.ky.com.usdk.tool;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code does not depend on the host app's R class.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
