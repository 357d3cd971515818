package com.ky.com.usdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.imuxuan.floatingview.FloatingView;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.example.GameActivity;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * The tests' base: the example game (which joins the SDK as a game does and shows each SDK result
 * on its screen), the SDK server stand-in, and waiting for the SDK's asynchronous steps.
 */
public abstract class TestGame {

    public static SdkServer server;
    /** The lifecycle of the game that start() made. */
    public static ActivityController<GameActivity> controller;

    /** Clears the SDK's singletons, which live on between tests, and starts a new server. */
    @Before
    public void reset() throws Exception {
        setStatic(USDK.class, "usdk", null);
        setStatic(AgentAdapter.class, "adapter", new AgentAdapter());
        setStatic(UsdkActivity.class, "activity", new UsdkActivity());
        MemInfo.info = null;
        FloatingView.get().remove();
        server = SdkServer.start(SdkServer.DEFAULT_PORT);
        Constant.URL_GAMEUPDATE = server.baseUrl() + SdkServer.UPDATE_PATH;
    }

    @After
    public void stop() {
        server.stop();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The game started and its init callback in. */
    public static GameActivity start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        waitUntil(() -> shows(game, "初始化成功"));
        return game;
    }

    /** A started game logged in through the test channel's dialog with the account. */
    public static GameActivity loggedIn(String account) {
        return login(start(), account);
    }

    public static GameActivity login(GameActivity game, String account) {
        int logins = count(game, "登录成功");
        USDK.manager(game).login();
        idle();
        EditText user = ShadowDialog.getLatestDialog().findViewById(viewId(game, "et_user"));
        user.setText(account);
        ShadowDialog.getLatestDialog().findViewById(viewId(game, "positive")).performClick();
        waitUntil(() -> count(game, "登录成功") > logins);
        return game;
    }

    /** Runs the action with System.exit stopped, and gives the status that it was called with. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable action) {
        AtomicReference<Integer> exit = new AtomicReference<>();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit.set(status);
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            action.run();
        } catch (SecurityException stopped) {
            // the exit on this thread
        } finally {
            for (int i = 0; i < 500 && exit.get() == null; i++) {
                idle();
                sleep();
            }
            System.setSecurityManager(null);
        }
        return exit.get();
    }

    public static boolean shows(GameActivity game, String text) {
        return game.screenText().contains(text);
    }

    public static int count(GameActivity game, String text) {
        return game.screenText().split(Pattern.quote(text), -1).length - 1;
    }

    /** The logged-in player. */
    public static String player() {
        return MemInfo.info.getPlayer_id();
    }

    public static int viewId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
