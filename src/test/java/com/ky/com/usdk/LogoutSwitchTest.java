package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ky.com.usdk.model.MemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchTest {

    @Before
    public void setUp() throws Exception {
        TestGame.reset();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    @Test
    public void logoutCallsTheGameAndTheServer() {
        TestGame.GameActivity game = TestGame.loggedIn("tester");
        String player = game.member.getPlayer_id();
        USDK.manager(game).logout();
        TestGame.waitUntil(() -> TestGame.server.logouts.contains(player));
        assertTrue(game.has("logout:" + player));
        assertNull(MemInfo.info);
        assertNull(UsdkManager.manager().role);
    }

    @Test
    public void logoutWithoutLoginGivesNull() {
        TestGame.GameActivity game = TestGame.start();
        USDK.manager(game).logout();
        assertTrue(game.has("logout:null"));
    }

    @Test
    public void switchAccountCallsTheGameAndTheServer() {
        TestGame.GameActivity game = TestGame.loggedIn("tester");
        String player = game.member.getPlayer_id();
        USDK.manager(game).switchAccount();
        TestGame.waitUntil(() -> TestGame.server.logouts.contains(player));
        assertTrue(game.has("switch:" + player));
        assertNull(MemInfo.info);
        assertEquals(1, TestGame.server.logouts.size());
    }
}
