/*
 * Tests the exit flow on a started GameActivity. exitGame shows a CommonTipsDialog asking whether
 * to quit. Cancel dismisses it and leaves the activity running, while confirm finishes the
 * activity with exit status 0. The back key toasts on the first press and opens the same dialog on
 * the second.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ky.com.usdk.view.CommonTipsDialog;
import com.ky.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest extends TestGame {

    @Test
    public void exitAsksAndCancelStays() {
        GameActivity game = start();
        USDK.manager(game).exitGame();
        // idle runs queued main-looper work so the dialog is showing before getLatestDialog reads
        // it.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonTipsDialog);
        // viewId finds a view id by resource name, so the test does not depend on the app's R
        // class.
        TextView question = dialog.findViewById(viewId(game, "tv_tips_content_yfjh"));
        assertEquals("确认退出游戏吗？", question.getText().toString());
        ((CommonTipsDialog) dialog).btnCancel.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void confirmFinishesAndEnds() {
        GameActivity game = start();
        USDK.manager(game).exitGame();
        idle();
        CommonTipsDialog dialog = (CommonTipsDialog) ShadowDialog.getLatestDialog();
        // exitStatus runs the confirm click and returns the captured exit status, which must be 0.
        assertEquals(Integer.valueOf(0), exitStatus(() -> dialog.btnGoin.performClick()));
        assertTrue(game.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyOnceToastsTwiceAsksToExit() {
        GameActivity game = start();
        // Only idle runs between the two presses, so the second press comes straight after the
        // first.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        // The first press must only toast; the latest dialog must not be the exit dialog yet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
    }
}
