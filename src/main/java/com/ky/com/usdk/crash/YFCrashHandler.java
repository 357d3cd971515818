/*
 * Installs a process-wide crash reporter. init remembers the context and whatever default handler
 * is in place, then makes this singleton the default. On an uncaught exception it builds a JSON
 * report from CrashInfo (player id, package, device, stack trace) and posts it on a separate
 * thread to the test or production base URL plus Constant.URL_CRASH. It waits up to ten seconds,
 * then passes the exception on to the earlier handler. init must run before a crash, since the
 * report and base URL lookup use its context.
 */
package com.ky.com.usdk.crash;

import android.content.Context;
import android.os.Build;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.net.GetDataImpl;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.SDKTools;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an uncaught exception to the SDK server (Constant.URL_CRASH), then hands it on to the
 * handler that was there before.
 */
public class YFCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final YFCrashHandler instance = new YFCrashHandler();
    /**
     * Long-lived so the game can set the player id after login; every report uses the value held
     * at crash time.
     */
    private final CrashInfo crashInfo = new CrashInfo();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static YFCrashHandler getInstance() {
        return instance;
    }

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init: without it the previous handler would become this object
        // and uncaughtException would call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Both values are computed on the crashing thread before the poster starts, so the poster
        // only does the network request.
        final String url = getBaseUrl() + Constant.URL_CRASH;
        final String body = crashInfo.toJson(context, ex).toString();
        // The report is posted from its own thread, and the process waits for it before dying.
        Thread post = new Thread() {
            @Override
            public void run() {
                // A fresh time-based key per report, released by close once the request returns.
                String key = "crash" + System.currentTimeMillis();
                InputStream in = GetDataImpl.getInstance(context, key).doRequestFromUrlConection(url, body);
                Logger.msg("崩溃日志上传" + (in == null ? "失败" : "成功"));
                GetDataImpl.close(key);
            }
        };
        post.start();
        try {
            // Waits at most 10000 ms, so a slow server cannot hold the dying process longer than
            // that; the report may then be lost.
            post.join(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Handing on keeps the earlier handler's crash behaviour, such as ending the process, when
        // one existed.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private String getBaseUrl() {
        // Read from assets at crash time. isTest parsed as "true" in any case selects
        // test_base_url; anything else, including a missing key, selects Constant.baseUrl.
        Map<String, String> config = SDKTools.getAssetPropConfig(context, "usdk/UsdkConfig.properties");
        return Boolean.parseBoolean(config.get("isTest")) ? config.get("test_base_url") : Constant.baseUrl;
    }

    public static class CrashInfo {
        /**
         * Reports "0" until setPlayer_id is called.
         */
        private String player_id = "0";

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        JSONObject toJson(Context context, Throwable ex) {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            JSONObject json = new JSONObject();
            try {
                json.put("player_id", player_id);
                json.put("package", context.getPackageName());
                json.put("device", Build.MANUFACTURER + " " + Build.MODEL + " android" + Build.VERSION.RELEASE);
                json.put("crash", trace.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
