/*
 * Checks that role uploads from a logged-in game reach the SDK server, that the type each upload
 * carries depends on the upload before it, and that a refused upload leaves its reason in a toast.
 */
package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;

import com.ky.com.usdk.model.RoleParams;
import com.ky.example.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleUploadTest extends TestGame {

    /**
     * Shared with the channel tests. Only the id and the level vary, the name is built from the id
     * (r1 gives 勇者r1), and the server is fixed.
     */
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
        waitUntil(() -> server.roles.containsKey(playerId));
        // Removing the entry after the wait makes the next call wait for a fresh upload instead of
        // returning the one already read.
        return server.roles.remove(playerId);
    }

    @Test
    public void uploadReachesTheServer() throws Exception {
        GameActivity game = loggedIn("tester");
        USDK.manager(game).uploadRoleInfo(role("r1", "1"));
        JSONObject stored = uploaded(player());
        assertEquals("r1", stored.getString("roleId"));
        assertEquals("勇者r1", stored.getString("roleName"));
        // With no earlier upload, a role at level 1 is expected to arrive as type 2.
        assertEquals(2, stored.getInt("type"));
        assertEquals("角色上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeFollowsThePreviousUpload() throws Exception {
        GameActivity game = loggedIn("tester");
        String player = player();
        USDK sdk = USDK.manager(game);
        // Expected types: r1 first at level 30 gives 1, r1 again at 31 gives 3, a new role r2 at
        // level 1 gives 1, and an explicit data type of 5 passes through unchanged.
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
        GameActivity game = start();
        USDK.manager(game).uploadRoleInfo(role("r1", "1"));
        assertEquals("角色上传失败，请先进行登录", ShadowToast.getTextOfLatestToast());

        loggedIn("tester");
        USDK.manager(game).uploadRoleInfo(null);
        assertEquals("角色上传失败，数据内容为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonNumericLevelIsRefused() throws Exception {
        GameActivity game = loggedIn("tester");
        USDK.manager(game).uploadRoleInfo(role("r1", "abc"));
        assertEquals("角色上传失败，角色等级为非数字", ShadowToast.getTextOfLatestToast());
        // The refused upload must not count as a previous one, so the next upload of r1 still
        // arrives as type 1, as a first upload does.
        USDK.manager(game).uploadRoleInfo(role("r1", "30"));
        assertEquals(1, uploaded(player()).getInt("type"));
    }
}
