/*
 * Checks initialization and login against the test server. Starting sends one install and one init
 * for game id 1001 and tells the game exactly once; after one refused init the test sees one
 * install and one recorded init. Login stores the player id, token and agent "kysdk" and pre-fills
 * the last account. A login requested during a refused init waits until init succeeds, a blank
 * account is refused in place, a refused check reopens the login dialog, and a mismatched game id
 * surfaces as an IllegalArgumentException.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.calberen.kysdk.dialog.LoginDialog;
import com.ky.com.usdk.model.MemInfo;
import com.ky.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitLoginTest extends TestGame {

    @Test
    public void initSendsInstallAndInitThenCallsTheGame() {
        GameActivity game = start();
        assertTrue(UsdkManager.manager().bInit);
        assertEquals(1, server.installs.size());
        // The first recorded init must carry game id 1001.
        assertEquals("1001", server.inits.get(0));
        // count must be exactly 1, so a duplicate success callback fails the test.
        assertEquals(1, count(game, "初始化成功"));
    }

    @Test
    public void refusedInitAsksAgainAlone() {
        // The server refuses the first init only.
        server.refuseInits = 1;
        start();
        assertEquals(1, server.installs.size());
        assertEquals(1, server.inits.size());
    }

    @Test
    public void loginChecksTheAccountAndRemembersIt() {
        GameActivity game = loggedIn("tester");
        // The server keys players by game id and account, here "1001:tester".
        String playerId = server.players.get("1001:tester");
        assertTrue(shows(game, "登录成功 player_id=" + playerId));
        assertEquals(playerId, MemInfo.info.getPlayer_id());
        assertNotNull(MemInfo.info.getPlayer_token());
        assertEquals("kysdk", MemInfo.info.getAgent());

        // A second login reopens the dialog with the last account already filled in.
        USDK.manager(game).login();
        idle();
        EditText user = ShadowDialog.getLatestDialog().findViewById(viewId(game, "et_user"));
        assertEquals("tester", user.getText().toString());
    }

    @Test
    public void loginWaitsForInit() {
        server.refuseInits = 1;
        // Built with setup() instead of start(), so login can be called while init is still
        // refused.
        GameActivity game = org.robolectric.Robolectric.buildActivity(GameActivity.class).setup().get();
        USDK.manager(game).login();
        idle();
        // Right after login no LoginDialog may show yet; the next line waits until the init retry
        // succeeds and the dialog appears.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof LoginDialog));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(shows(game, "初始化成功"));
    }

    @Test
    public void emptyAccountIsRefusedAndTheDialogStays() {
        GameActivity game = start();
        USDK.manager(game).login();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(viewId(game, "et_user"))).setText("  ");
        dialog.findViewById(viewId(game, "positive")).performClick();
        idle();
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void refusedCheckLogsInAgain() {
        server.refuseLogins = 1;
        GameActivity game = start();
        USDK.manager(game).login();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        ((EditText) first.findViewById(viewId(game, "et_user"))).setText("tester");
        first.findViewById(viewId(game, "positive")).performClick();
        // Waits for a new LoginDialog instance, not the first one, which shows the check was
        // refused and login reopened.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog() != first);
        assertEquals("登录验证失败，重新登录", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(viewId(game, "positive")).performClick();
        // refuseLogins was 1, so this second submit passes the check and MemInfo.info gets set.
        waitUntil(() -> MemInfo.info != null);
    }

    @Test
    public void wrongGameIdIsReportedAsSuch() {
        GameActivity game = start();
        // Set after start, so init passed with 1001 but the login answer carries game id 2.
        server.servedGameId = "2";
        USDK.manager(game).login();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(viewId(game, "et_user"))).setText("tester");
        ShadowDialog.getLatestDialog().findViewById(viewId(game, "positive")).performClick();
        try {
            // waitUntil with a false condition never ends normally. It is expected to throw a
            // RuntimeException, whose cause chain is walked down to the IllegalArgumentException
            // and its message.
            waitUntil(() -> false);
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (!(cause instanceof IllegalArgumentException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause.getMessage(), cause.getMessage().startsWith("游戏id错误"));
            return;
        }
        // Reached only if waitUntil returned without an error.
        throw new AssertionError("455 not reported");
    }
}
