package com.ky.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ky.com.usdk.agent.quick.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.SdkServer;

/**
 * The QuickSDK variant: UsdkApplication, SplashActivity opening the game activity that
 * main_activity_yf names, then the same as ExampleRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickExampleRun {

    @Test
    public void run() throws Exception {
        SdkServer server = ExampleRun.startServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // idleFor advances the looper clock, so posts delayed by up to two seconds fire
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash opened " + next.getComponent().getClassName());
            // Passing the captured intent gives the game activity whatever extras the splash put
            // on it.
            GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            ExampleRun.waitForInit(game);
            ExampleRun.show(game, "quick-example-screen.png");
        } finally {
            server.stop();
        }
    }
}
