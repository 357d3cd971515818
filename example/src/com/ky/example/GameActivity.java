/*
 * Builds a one-screen game UI that drives the SDK. onCreate gets the USDK manager, forwards
 * creation to UsdkActivity, lays out a text view and one button per SDK call, and registers
 * callbacks that append each result as a new line of that text view. Only after that does it call
 * initSDK. Every other lifecycle, intent, activity-result, permission, configuration and key hook
 * is forwarded to UsdkActivity.manager(this): after the platform's own handling, or before it for
 * key presses. screenText exposes the accumulated text so a test can poll it for the init line.
 */
package com.ky.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkActivity;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;

/**
 * The example game: joins the SDK, shows each SDK result on its screen, and has a button per SDK
 * call.
 */
public class GameActivity extends Activity {

    /**
     * Starts with the game's title and grows one line per SDK result through show; screenText
     * reads the whole text back.
     */
    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once and captured by every button lambda and callback below, so all of them talk
        // to the same manager.
        final USDK sdk = USDK.manager(this);
        UsdkActivity.manager(this).onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 48, 24, 24);
        screen = new TextView(this);
        screen.setText("示例游戏");
        layout.addView(screen);
        // Each button only forwards to the SDK; results arrive later through the callbacks
        // registered below, not as return values.
        addButton(layout, "登录", () -> sdk.login());
        addButton(layout, "上传角色", () -> sdk.uploadRoleInfo(sampleRole()));
        addButton(layout, "支付", () -> sdk.pay(sampleOrder()));
        addButton(layout, "注销", () -> sdk.logout());
        addButton(layout, "切换账号", () -> sdk.switchAccount());
        addButton(layout, "退出", () -> sdk.exitGame());
        setContentView(layout);

        // The callbacks are set before initSDK so that an init result delivered during or right
        // after that call already has a listener; the init line appended here is what the test
        // runs wait for.
        sdk.setInitCallback(() -> show("初始化成功"));
        sdk.setLoginCallback(info -> show("登录成功 player_id=" + info.getPlayer_id()));
        // The logout callback may receive null, which is shown as the not-logged-in text instead
        // of a player id.
        sdk.setLogoutCallback(info -> show("注销 " + (info == null ? "未登录" : info.getPlayer_id())));
        sdk.setSwitchAccountCallback(info -> show("切换账号 " + info.getPlayer_id()));
        sdk.setPayCallback((success, msg) -> show("支付" + (success ? "成功 " : "失败 ") + msg));
        // An exit confirmed by the SDK closes this activity, which then runs onDestroy and its
        // forwarding.
        sdk.setExitGameCallback(() -> finish());
        sdk.initSDK();
    }

    public String screenText() {
        return screen.getText().toString();
    }

    /**
     * Appends after a newline, so the title stays the first line and each result gets its own
     * line.
     */
    private void show(String line) {
        screen.append("\n" + line);
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    /**
     * Fixed role data; only the creation time changes, set to the current epoch milliseconds.
     */
    private static RoleParams sampleRole() {
        RoleParams role = new RoleParams();
        role.setRoleid("1001");
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleCreateTime(System.currentTimeMillis());
        return role;
    }

    /**
     * The order id is "cp" followed by the current millisecond count, so repeated taps give
     * distinct ids; the price 6 is in the unit PayParams documents (yuan).
     */
    private static PayParams sampleOrder() {
        PayParams order = new PayParams();
        order.setCpOrderId("cp" + System.currentTimeMillis());
        order.setPrice(6);
        order.setProductId("gem60");
        order.setProductName("60钻石");
        order.setRoleId("1001");
        order.setRoleName("勇者");
        order.setServerId("s1");
        order.setServerName("一区");
        return order;
    }

    /**
     * Each lifecycle forward below runs after the super call, so the platform has finished its own
     * step before the SDK is told.
     */
    @Override
    protected void onStart() {
        super.onStart();
        UsdkActivity.manager(this).onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UsdkActivity.manager(this).onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsdkActivity.manager(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UsdkActivity.manager(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UsdkActivity.manager(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsdkActivity.manager(this).onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UsdkActivity.manager(this).onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UsdkActivity.manager(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UsdkActivity.manager(this).onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK sees the key first; only when it returns false does the platform's default
        // handling, such as back closing the activity, run.
        return UsdkActivity.manager(this).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
