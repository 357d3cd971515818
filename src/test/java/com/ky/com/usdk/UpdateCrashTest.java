/*
 * Drives the update check that runs when the game starts, and the crash reporter. Setting the
 * server's newest version code to 2 makes it offer an update, shown as an UpdateTipsDialog, whose
 * buttons the tests press before checking the installer intent, the dialog's state or the exit
 * status. The crash test puts a recording default handler in place before YFCrashHandler starts.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.view.UpdateTipsDialog;
import com.ky.example.GameActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCrashTest extends TestGame {

    private UpdateTipsDialog offered(GameActivity game) {
        // Waits for the update dialog rather than any dialog, then checks that it names version 2,
        // the one the server was set to offer.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateTipsDialog);
        UpdateTipsDialog dialog = (UpdateTipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("游戏更新", ((TextView) dialog.findViewById(viewId(game, "tv_dialog_title_yfjh"))).getText().toString());
        assertEquals("新版本 2", ((TextView) dialog.findViewById(viewId(game, "tv_dialog_tip_yfjh"))).getText().toString());
        return dialog;
    }

    @Test
    public void updateDownloadsAndOpensTheInstaller() throws Exception {
        server.newestVersionCode = 2;
        GameActivity game = start();
        offered(game).findViewById(viewId(game, "btn_use_yfjh")).performClick();
        // The download finishes off the main thread, so the test waits until an activity start is
        // queued; peek leaves it queued for the get below.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        // The APK is shared through a content provider with read permission granted rather than as
        // a file path, and the file itself holds the server's package body.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.ky.com.usdk.kyUpdateProvider/update/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(game.getFilesDir(), "update/update.apk");
        assertEquals("game package v2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void noUpdateWhenCurrent() {
        start();
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateTipsDialog);
    }

    @Test
    public void optionalUpdateCloses() {
        server.newestVersionCode = 2;
        GameActivity game = start();
        Dialog dialog = offered(game);
        dialog.findViewById(viewId(game, "tv_dialog_close_yfjh")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateExitsOnClose() throws Exception {
        server.newestVersionCode = 2;
        server.forceUpdate = true;
        GameActivity game = start();
        Dialog dialog = offered(game);
        // The cancel button of a forced update keeps the dialog up and exits with status 0, which
        // exitStatus catches instead of letting it end the test run.
        Integer exit = exitStatus(() -> {
            dialog.findViewById(viewId(game, "btn_use_yfjh_cancel")).performClick();
            assertTrue(dialog.isShowing());
        });
        assertEquals(Integer.valueOf(0), exit);
    }

    @Test
    public void crashIsReportedWithThePlayerThenHandedOn() throws Exception {
        GameActivity game = loggedIn("tester");
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Set before init so that it is the default handler in place when YFCrashHandler starts;
        // the test expects the crash to be handed on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            YFCrashHandler.getInstance().init(game.getApplicationContext());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // The assertions follow straight after, so the report must be sent before the crashing
            // thread ends. The time limit keeps a hang from blocking the run.
            crashing.join(15000);
        } finally {
            // Restored so that later tests run under the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(1, server.crashes.size());
        JSONObject crash = server.crashes.get(0);
        assertEquals(player(), crash.getString("player_id"));
        assertTrue(crash.getString("crash").contains("IllegalStateException: boom"));
        assertEquals("boom", handedOn.get().getMessage());
    }
}
