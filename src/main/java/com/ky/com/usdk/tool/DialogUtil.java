package com.ky.com.usdk.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog: a new showDialog replaces the one on screen.
 */
public class DialogUtil {

    private static ProgressDialog dialog;

    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
