package com.ky.com.usdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calberen.kysdk.dialog.FloatBallDialog;
import com.imuxuan.floatingview.FloatingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private TestGame.GameActivity game;

    @Before
    public void setUp() throws Exception {
        TestGame.reset();
        game = TestGame.loggedIn("tester");
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    private FloatBallDialog openMenu() {
        FloatingView.get().getView().performClick();
        TestGame.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatBallDialog);
        return (FloatBallDialog) dialog;
    }

    @Test
    public void ballShowsAfterLoginAndFollowsTheActivity() {
        assertSame(game.findViewById(android.R.id.content), FloatingView.get().getView().getParent());
        ActivityController<TestGame.GameActivity> controller = TestGame.controller;
        controller.pause();
        assertNull(FloatingView.get().getView());
        controller.resume();
        assertNotNull(FloatingView.get().getView().getParent());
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
        menu.findViewById(TestGame.viewId(game, "back_game")).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void menuLogoutAndSwitchReachTheGame() {
        String player = game.member.getPlayer_id();
        openMenu().findViewById(TestGame.viewId(game, "switch_account")).performClick();
        TestGame.waitUntil(() -> game.has("switch:" + player));
        TestGame.login(game, "tester");
        openMenu().findViewById(TestGame.viewId(game, "logout")).performClick();
        TestGame.waitUntil(() -> game.has("logout:" + player));
    }
}
