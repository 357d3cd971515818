// Stand-in for the QuickSDK channel SDK (com.quicksdk), a sign-in and billing service that no
// registry serves: sign-in. The channel user of a device is one uid, kept in the app's preferences, with
// a new token each login.
package com.quicksdk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private UserInfo userInfo;
    private GameRoleInfo roleInfo;
    private boolean roleCreated;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (!Sdk.getInstance().isInited()) {
            sdk.loginNotifier.onFailed("2", "not inited");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("quicksdk_stand_in", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).apply();
        }
        userInfo = new UserInfo(uid, UUID.randomUUID().toString());
        sdk.loginNotifier.onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        userInfo = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /**
     * isCreate: true for a new role, false for a level-up.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        this.roleInfo = roleInfo;
        this.roleCreated = isCreate;
    }

    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public boolean isRoleCreated() {
        return roleCreated;
    }
}
