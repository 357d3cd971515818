/*
 * Shows the Quick splash on a white background and, when it stops, opens the activity class named
 * by the main_activity_yf channel setting and then finishes itself.
 */
package com.ky.com.usdk.agent.quick;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.ky.com.usdk.tool.Util;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity{

    @Override
    public int getBackgroundColor() {

        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {

        toGameActivity();
    }

    private void toGameActivity() {
        String mainName= Util.channelConfigMap.get("main_activity_yf");
        Log.e("channelConfigMap","mainName:"+mainName);
        try {
            // If the name is missing or no such class exists, the exception is only printed and
            // the splash stays open.
            Class mainActivity= Class.forName(mainName);
            Intent intent=new Intent(this,mainActivity);
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
