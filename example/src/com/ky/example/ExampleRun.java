package com.ky.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ky.com.usdk.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in, then the example game on the test channel as Android would
 * (KyBaseApplication, GameActivity created and resumed), waits for init, and shows the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        SdkServer server = startServer();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitForInit(game);
            show(game, "example-screen.png");
        } finally {
            server.stop();
        }
    }

    /** The SDK server stand-in on the port that the shipped test_base_url names. */
    static SdkServer startServer() throws Exception {
        SdkServer server = SdkServer.start(SdkServer.DEFAULT_PORT);
        Constant.URL_GAMEUPDATE = server.baseUrl() + SdkServer.UPDATE_PATH;
        return server;
    }

    static void waitForInit(GameActivity game) throws InterruptedException {
        for (int i = 0; i < 1000 && !game.screenText().contains("初始化成功"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Prints the screen's text and writes it as a PNG under target/ where native graphics load. */
    static void show(GameActivity game, String png) {
        System.out.println("== screen ==\n" + game.screenText());
        try {
            View root = game.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target", png);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen written to " + file);
        } catch (Throwable e) {
            System.out.println("no PNG: native graphics did not load (" + e + ")");
        }
    }
}
