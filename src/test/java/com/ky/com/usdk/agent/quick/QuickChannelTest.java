/*
 * Runs the SDK through the QuickSDK channel, whose stub classes record what the SDK hands them.
 * Most tests start the game and log in through the channel without a dialog. They then check what
 * reaches the SDK server, the stub and the game's screen, covering init, splash, login with its
 * permission request, role reports, payment, logout, account switch and exit.
 */
package com.ky.com.usdk.agent.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ky.com.usdk.PayTest;
import com.ky.com.usdk.RoleUploadTest;
import com.ky.com.usdk.TestGame;
import com.ky.com.usdk.USDK;
import com.ky.com.usdk.UsdkApplication;
import com.ky.com.usdk.model.MemInfo;
import com.ky.example.GameActivity;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.OrderInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The QuickSDK channel variant: src/quick's manifest and assets. */
@RunWith(RobolectricTestRunner.class)
public class QuickChannelTest extends TestGame {

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // The stubs are singletons that outlive a test, so the login flag and the paid answer are
        // reset here; TestGame.reset covers the SDK's own singletons.
        QuickAgentAdapter.isLogin = false;
        Payment.getInstance().setPaidForTest(false);
    }

    private GameActivity loggedIn() {
        game = start();
        USDK.manager(game).login();
        // The channel login needs no input, and reset cleared MemInfo.info, so a non-null value
        // marks the SDK login as done.
        waitUntil(() -> MemInfo.info != null);
        return game;
    }

    @Test
    public void splashOpensTheGameActivityOfTheConfig() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UsdkApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds covers the stub splash's one-second delay before onSplashStop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initReachesTheGame() {
        game = start();
        assertEquals("2002", server.inits.get(0));
        assertTrue(ShadowToast.showedToast("渠道初始化成功"));
    }

    @Test
    public void failedChannelInitAsksAgainLater() {
        game = start();
        // An empty product key makes the stub fail init. The game is then expected to show a
        // success toast again without the test calling init.
        Sdk.getInstance().init(game, "2002", "");
        assertEquals("渠道初始化失败", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "渠道初始化成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksTheChannelUser() {
        loggedIn();
        // The server's player map keys the channel user, prefixed uid:, to the player id it gave
        // out.
        String player = server.players.entrySet().iterator().next().getValue();
        assertTrue(server.players.keySet().iterator().next().startsWith("uid:"));
        assertTrue(shows(game, "登录成功 player_id=" + player));
        assertEquals(2002, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(2002, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(ShadowLog.getLogsForTag("USDK").stream()
                .anyMatch(log -> log.msg.equals("申请的权限为：android.permission.READ_PHONE_STATE,申请结果：0")));
    }

    @Test
    public void roleUploadTellsCreationFromLevelUp() {
        USDK sdk = USDK.manager(loggedIn());
        // Level 1 reaches the channel as a created role, and level 30 as a level-up of the same
        // role.
        sdk.uploadRoleInfo(RoleUploadTest.role("r1", "1"));
        assertTrue(User.getInstance().isRoleCreated());
        sdk.uploadRoleInfo(RoleUploadTest.role("r1", "30"));
        assertFalse(User.getInstance().isRoleCreated());
        assertEquals("r1", User.getInstance().getRoleInfo().getGameRoleID());
    }

    private String payOrder() {
        USDK sdk = USDK.manager(loggedIn());
        sdk.uploadRoleInfo(RoleUploadTest.role("r1", "12"));
        // Kept to compare by identity: the stub stores each order it is handed, so a new object
        // means the SDK reached the channel's pay call.
        OrderInfo before = Payment.getInstance().getLastOrder();
        sdk.pay(PayTest.order("cp-q"));
        waitUntil(() -> Payment.getInstance().getLastOrder() != before);
        OrderInfo order = Payment.getInstance().getLastOrder();
        assertEquals(60, order.getCount());
        assertEquals(6, order.getAmount());
        assertEquals("gem60", order.getGoodsID());
        assertEquals("元宝", order.getGoodsName());
        // The order id given to the channel must be one that the SDK server created.
        assertTrue(server.orders.containsKey(order.getCpOrderID()));
        return order.getCpOrderID();
    }

    @Test
    public void unpaidPaymentFails() {
        payOrder();
        idle();
        assertEquals("渠道支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(game, "\n支付"));
    }

    @Test
    public void paidPaymentIsCheckedAndReachesTheGame() throws Exception {
        Payment.getInstance().setPaidForTest(true);
        String orderId = payOrder();
        // the channel's server tells the SDK's server
        server.orders.get(orderId).put("paid", true);
        // A paid answer from the channel is not enough on its own; the game sees success only once
        // the server's copy of the order is marked paid.
        waitUntil(() -> shows(game, "支付成功 cp-q"));
    }

    @Test
    public void logoutAndSwitchAccountReachTheGame() {
        loggedIn();
        String player = MemInfo.info.getPlayer_id();
        USDK.manager(game).logout();
        waitUntil(() -> shows(game, "注销 " + player));
        assertFalse(QuickAgentAdapter.isLogin);

        USDK.manager(game).login();
        waitUntil(() -> MemInfo.info != null);
        USDK.manager(game).switchAccount();
        // The same player id is expected after the switch, because the stub keeps one uid per
        // device in preferences.
        waitUntil(() -> shows(game, "切换账号 " + player));
        assertFalse(QuickAgentAdapter.isLogin);
    }

    @Test
    public void exitReachesTheGame() {
        game = start();
        USDK.manager(game).exitGame();
        // The stub's exit calls the exit notifier at once, and the game is expected to finish.
        waitUntil(() -> game.isFinishing());
    }
}
