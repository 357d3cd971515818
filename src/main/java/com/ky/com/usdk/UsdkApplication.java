/*
 * Application built on QuickSdkApplication. It installs the crash handler and fills
 * Util.channelConfigMap before calling super.onCreate, so both are ready while the parent
 * initializes. Afterwards it kills its own process if getResources() returns null.
 */
package com.ky.com.usdk;

import android.util.Log;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;
import com.quicksdk.QuickSdkApplication;

public class UsdkApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        YFCrashHandler crashHandler = YFCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        Util.channelConfigMap = SDKTools.getAssetPropConfig(UsdkApplication.this, "usdk/usdk_agent_config.properties");
        super.onCreate();
        checkAppReplacingState();
    }

    private void checkAppReplacingState(){
        // The log ties null Resources to the app being replaced during an update.
        if (getResources() == null) {
            Log.w("check","app is replacing...kill");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
