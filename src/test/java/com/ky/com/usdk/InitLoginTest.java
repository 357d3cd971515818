package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.calberen.kysdk.dialog.LoginDialog;
import com.ky.com.usdk.model.MemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitLoginTest {

    @Before
    public void setUp() throws Exception {
        TestGame.reset();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void initSendsInstallAndInitThenCallsTheGame() {
        TestGame.GameActivity game = TestGame.start();
        assertTrue(UsdkManager.manager().bInit);
        assertEquals(1, TestGame.server.installs.size());
        assertEquals("1001", TestGame.server.inits.get(0));
        assertEquals(1, game.events.size());
    }

    @Test
    public void refusedInitRunsAgain() {
        TestGame.server.refuseInits = 1;
        TestGame.start();
        assertEquals(2, TestGame.server.installs.size());
        assertEquals(1, TestGame.server.inits.size());
    }

    @Test
    public void loginChecksTheAccountAndRemembersIt() {
        TestGame.GameActivity game = TestGame.loggedIn("tester");
        String playerId = TestGame.server.players.get("1001:tester");
        assertTrue(game.has("login:" + playerId));
        assertEquals(playerId, MemInfo.info.getPlayer_id());
        assertNotNull(MemInfo.info.getPlayer_token());
        assertEquals("kysdk", MemInfo.info.getAgent());

        USDK.manager(game).login();
        TestGame.idle();
        EditText user = ShadowDialog.getLatestDialog().findViewById(TestGame.viewId(game, "et_user"));
        assertEquals("tester", user.getText().toString());
    }

    @Test
    public void loginWaitsForInit() {
        TestGame.server.refuseInits = 1;
        TestGame.GameActivity game = org.robolectric.Robolectric.buildActivity(TestGame.GameActivity.class).setup().get();
        USDK.manager(game).login();
        TestGame.idle();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof LoginDialog));
        TestGame.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(game.has("init"));
    }

    @Test
    public void emptyAccountIsRefusedAndTheDialogStays() {
        TestGame.GameActivity game = TestGame.start();
        USDK.manager(game).login();
        TestGame.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(TestGame.viewId(game, "et_user"))).setText("  ");
        dialog.findViewById(TestGame.viewId(game, "positive")).performClick();
        TestGame.idle();
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void refusedCheckLogsInAgain() {
        TestGame.server.refuseLogins = 1;
        TestGame.GameActivity game = TestGame.start();
        USDK.manager(game).login();
        TestGame.idle();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(TestGame.viewId(game, "et_user"))).setText("tester");
        first.findViewById(TestGame.viewId(game, "positive")).performClick();
        TestGame.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog() != first);
        assertEquals("登录验证失败，重新登录", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(TestGame.viewId(game, "positive")).performClick();
        TestGame.waitUntil(() -> game.member != null);
    }

    @Test
    public void wrongGameIdIsReportedAsSuch() {
        TestGame.GameActivity game = TestGame.start();
        TestGame.server.servedGameId = "2";
        USDK.manager(game).login();
        TestGame.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(TestGame.viewId(game, "et_user"))).setText("tester");
        ShadowDialog.getLatestDialog().findViewById(TestGame.viewId(game, "positive")).performClick();
        try {
            TestGame.waitUntil(() -> false);
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (!(cause instanceof IllegalArgumentException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause.getMessage(), cause.getMessage().startsWith("游戏id错误"));
            return;
        }
        throw new AssertionError("455 not reported");
    }
}
