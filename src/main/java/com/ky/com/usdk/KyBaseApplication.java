/*
 * Application base class that loads usdk/usdk_agent_config.properties from assets into
 * Util.channelConfigMap in attachBaseContext, which runs before onCreate. It then installs the
 * crash handler in onCreate.
 */
package com.ky.com.usdk;

import android.app.Application;
import android.content.Context;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;

public class KyBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YFCrashHandler crashHandler = YFCrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Util.channelConfigMap = SDKTools.getAssetPropConfig(base, "usdk/usdk_agent_config.properties");
    }
}
