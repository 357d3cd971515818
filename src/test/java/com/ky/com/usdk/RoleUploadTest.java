package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ky.com.usdk.model.RoleParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleUploadTest {

    @Before
    public void setUp() throws Exception {
        TestGame.reset();
    }

    @After
    public void tearDown() {
        TestGame.stop();
    }

    public static RoleParams role(String id, String level) {
        RoleParams role = new RoleParams();
        role.setRoleid(id);
        role.setRoleName("勇者" + id);
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setServerName("一区");
        return role;
    }

    private JSONObject uploaded(String playerId) {
        TestGame.waitUntil(() -> TestGame.server.roles.containsKey(playerId));
        return TestGame.server.roles.remove(playerId);
    }

    @Test
    public void uploadReachesTheServer() throws Exception {
        TestGame.GameActivity game = TestGame.loggedIn("tester");
        USDK.manager(game).uploadRoleInfo(role("r1", "1"));
        JSONObject stored = uploaded(game.member.getPlayer_id());
        assertEquals("r1", stored.getString("roleId"));
        assertEquals("勇者r1", stored.getString("roleName"));
        assertEquals(2, stored.getInt("type"));
        assertEquals("角色上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeFollowsThePreviousUpload() throws Exception {
        TestGame.GameActivity game = TestGame.loggedIn("tester");
        String player = game.member.getPlayer_id();
        USDK sdk = USDK.manager(game);
        sdk.uploadRoleInfo(role("r1", "30"));
        assertEquals(1, uploaded(player).getInt("type"));
        sdk.uploadRoleInfo(role("r1", "31"));
        assertEquals(3, uploaded(player).getInt("type"));
        sdk.uploadRoleInfo(role("r2", "1"));
        assertEquals(1, uploaded(player).getInt("type"));
        RoleParams paid = role("r2", "2");
        paid.setDataType(5);
        sdk.uploadRoleInfo(paid);
        assertEquals(5, uploaded(player).getInt("type"));
    }

    @Test
    public void uploadIsRefusedWithoutLoginOrData() {
        TestGame.GameActivity game = TestGame.start();
        USDK.manager(game).uploadRoleInfo(role("r1", "1"));
        assertEquals("角色上传失败，请先进行登录", ShadowToast.getTextOfLatestToast());

        TestGame.loggedIn("tester");
        USDK.manager(game).uploadRoleInfo(null);
        assertEquals("角色上传失败，数据内容为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonNumericLevelIsToldAndUploadedAsLevelZero() throws Exception {
        TestGame.GameActivity game = TestGame.loggedIn("tester");
        USDK.manager(game).uploadRoleInfo(role("r1", "abc"));
        assertTrue(ShadowToast.showedToast("角色上传失败，角色等级为非数字"));
        assertEquals("角色上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, uploaded(game.member.getPlayer_id()).getInt("type"));
    }
}
