/*
 * Each test starts logged in as "tester" and checks the floating ball. It is attached to the
 * activity's content view, removed on pause, stop and destroy, and attached again on resume.
 * Clicking it opens a FloatBallDialog whose back entry closes it and whose switch and logout
 * entries reach the game's callbacks with the player id.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calberen.kysdk.dialog.FloatBallDialog;
import com.imuxuan.floatingview.FloatingView;
import com.ky.example.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends TestGame {

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = loggedIn("tester");
    }

    /**
     * Clicks the ball, drains the looper, and asserts the latest dialog is the menu, so a missing
     * menu fails here rather than in the caller.
     */
    private FloatBallDialog openMenu() {
        FloatingView.get().getView().performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatBallDialog);
        return (FloatBallDialog) dialog;
    }

    @Test
    public void ballShowsAfterLoginAndFollowsTheActivity() {
        // The ball's parent must be the activity's android.R.id.content view.
        assertSame(game.findViewById(android.R.id.content), FloatingView.get().getView().getParent());
        controller.pause();
        assertNull(FloatingView.get().getView());
        controller.resume();
        assertNotNull(FloatingView.get().getView().getParent());
        // The controller needs a legal lifecycle order, so stop follows pause, and later start
        // comes before resume.
        controller.pause().stop();
        assertNull(FloatingView.get().getView());
        controller.start().resume();
        assertSame(game.findViewById(android.R.id.content), FloatingView.get().getView().getParent());
        controller.pause().stop().destroy();
        assertNull(FloatingView.get().getView());
    }

    @Test
    public void menuBackToGameCloses() {
        FloatBallDialog menu = openMenu();
        menu.findViewById(viewId(game, "back_game")).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void menuLogoutAndSwitchReachTheGame() {
        // The player id is read before switching, because the switch clears the login that
        // player() reads.
        String player = player();
        openMenu().findViewById(viewId(game, "switch_account")).performClick();
        // waitUntil polls because the switch round-trips through the server before the game shows
        // its text.
        waitUntil(() -> shows(game, "切换账号 " + player));
        // Logs in again, since the switch left no logged-in user for the logout case.
        login(game, "tester");
        openMenu().findViewById(viewId(game, "logout")).performClick();
        waitUntil(() -> shows(game, "注销 " + player));
    }
}
