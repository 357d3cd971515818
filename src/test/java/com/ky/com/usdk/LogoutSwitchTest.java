/*
 * Logs in, then checks logout and switchAccount. Each must put the player id in the server's
 * logout list, show the game's callback text with that id, and clear MemInfo.info; logout also
 * clears the role. Logout without a login reports "未登录", and a switch sends exactly one logout to
 * the server.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ky.com.usdk.model.MemInfo;
import com.ky.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest extends TestGame {

    @Test
    public void logoutCallsTheGameAndTheServer() {
        GameActivity game = loggedIn("tester");
        // Captured before logout clears the login it is read from.
        String player = player();
        USDK.manager(game).logout();
        // The logout request runs asynchronously, so the test waits for the server to record it.
        waitUntil(() -> server.logouts.contains(player));
        assertTrue(shows(game, "注销 " + player));
        assertNull(MemInfo.info);
        assertNull(UsdkManager.manager().role);
    }

    @Test
    public void logoutWithoutLoginGivesNull() {
        GameActivity game = start();
        // No wait is needed because with no login the callback comes at once.
        USDK.manager(game).logout();
        assertTrue(shows(game, "注销 未登录"));
    }

    @Test
    public void switchAccountCallsTheGameAndTheServer() {
        GameActivity game = loggedIn("tester");
        String player = player();
        USDK.manager(game).switchAccount();
        waitUntil(() -> server.logouts.contains(player));
        assertTrue(shows(game, "切换账号 " + player));
        assertNull(MemInfo.info);
        assertEquals(1, server.logouts.size());
    }
}
