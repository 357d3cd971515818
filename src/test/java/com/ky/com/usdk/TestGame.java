package com.ky.com.usdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.imuxuan.floatingview.FloatingView;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * The game's side for the tests: an activity that joins the SDK as a game does, the SDK server
 * stand-in, and waiting for the SDK's asynchronous steps.
 */
public class TestGame {

    public static SdkServer server;
    /** The lifecycle of the game that start() made. */
    public static ActivityController<GameActivity> controller;

    /** The game's activity: hands its lifecycle to the SDK and records the SDK's callbacks. */
    public static class GameActivity extends Activity {
        public final List<String> events = new CopyOnWriteArrayList<>();
        public MemInfo member;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            USDK sdk = USDK.manager(this);
            UsdkActivity.manager(this).onCreate(savedInstanceState);
            sdk.setInitCallback(() -> events.add("init"));
            sdk.setLoginCallback(info -> {
                member = info;
                events.add("login:" + info.getPlayer_id());
            });
            sdk.setLogoutCallback(info -> events.add("logout:" + (info == null ? null : info.getPlayer_id())));
            sdk.setSwitchAccountCallback(info -> events.add("switch:" + info.getPlayer_id()));
            sdk.setPayCallback((success, msg) -> events.add("pay:" + success + ":" + msg));
            sdk.setExitGameCallback(() -> events.add("exit"));
            sdk.initSDK();
        }

        @Override
        protected void onStart() {
            super.onStart();
            UsdkActivity.manager(this).onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            UsdkActivity.manager(this).onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            UsdkActivity.manager(this).onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            UsdkActivity.manager(this).onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            UsdkActivity.manager(this).onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            UsdkActivity.manager(this).onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            UsdkActivity.manager(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return UsdkActivity.manager(this).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }

        public boolean has(String event) {
            return events.contains(event);
        }
    }

    /** Clears the SDK's singletons, which live on between tests, and starts a new server. */
    public static void reset() throws Exception {
        setStatic(USDK.class, "usdk", null);
        setStatic(AgentAdapter.class, "adapter", new AgentAdapter());
        setStatic(UsdkActivity.class, "activity", new UsdkActivity());
        MemInfo.info = null;
        FloatingView.get().remove();
        server = SdkServer.start(SdkServer.DEFAULT_PORT);
        Constant.URL_GAMEUPDATE = server.baseUrl() + SdkServer.UPDATE_PATH;
    }

    public static void stop() {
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
        waitUntil(() -> game.has("init"));
        return game;
    }

    /** A started game logged in through the test channel's dialog with the account. */
    public static GameActivity loggedIn(String account) {
        return login(start(), account);
    }

    public static GameActivity login(GameActivity game, String account) {
        game.member = null;
        USDK.manager(game).login();
        idle();
        EditText user = ShadowDialog.getLatestDialog().findViewById(viewId(game, "et_user"));
        user.setText(account);
        ShadowDialog.getLatestDialog().findViewById(viewId(game, "positive")).performClick();
        waitUntil(() -> game.member != null);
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
