// Stand-in for the QuickSDK channel SDK (com.quicksdk), a sign-in and billing service that no
// registry serves: init, the activity lifecycle and exit.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class Sdk {
    private static final Sdk instance = new Sdk();
    private boolean inited;

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * Succeeds when the product code and key are given, else fails with code 1.
     */
    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            sdk.initNotifier.onFailed("1", "productCode or productKey missing");
        } else {
            inited = true;
            sdk.initNotifier.onSuccess();
        }
    }

    boolean isInited() {
        return inited;
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
