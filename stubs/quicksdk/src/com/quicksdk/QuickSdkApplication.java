// Stand-in for the QuickSDK channel SDK (com.quicksdk), a sign-in and billing service that no
// registry serves: the channel's Application.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
