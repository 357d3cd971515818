/*
 * Each download call starts its own AsyncTask. The background step writes an HTTP 200 response
 * body to files/update/update.apk and returns that file, or returns null on any other status or on
 * an exception. The main-thread step then toasts the failure or starts an ACTION_VIEW installer
 * intent carrying a content URI. Every call writes the same path, so a later download overwrites
 * an earlier file.
 */
package com.ky.com.usdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the game's new package into the app's files in the background, then opens the
 * package installer on it through KyUpdateProvider.
 */
public class UpdateNew_background_Version {

    /**
     * Used from both the background step, to find the files dir, and the main-thread step, to
     * toast and start the installer.
     */
    private final Context context;

    public UpdateNew_background_Version(Context context) {
        this.context = context;
    }

    public void download(String url) {
        // Type arguments: the URL string in, Integer progress, the downloaded File or null out.
        new AsyncTask<String, Integer, File>() {
            @Override
            protected File doInBackground(String... urls) {
                // The files dir is private to the app, so the installer can read the APK only
                // through the provider URI and the read grant set in install.
                File dir = new File(context.getFilesDir(), "update");
                File apk = new File(dir, "update.apk");
                HttpURLConnection conn = null;
                try {
                    // mkdirs returns false when the directory already exists, so its result is
                    // ignored; a real failure surfaces when FileOutputStream throws.
                    dir.mkdirs();
                    conn = (HttpURLConnection) new URL(urls[0]).openConnection();
                    // 20000 ms means up to 20 seconds to connect before an exception sends the
                    // task down the failure path.
                    conn.setConnectTimeout(20000);
                    // Any status other than 200, for example 206 or 404, returns null and ends in
                    // the failure toast.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies 8 KB at a time until read returns -1 at end of stream.
                    // FileOutputStream is not in append mode, so an older update.apk is replaced
                    // from the start.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    return apk;
                } catch (Exception e) {
                    Logger.msg("下载更新失败:" + e.getMessage(), Log.ERROR);
                    return null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(File apk) {
                // onPostExecute runs on the main thread, which is where the toast and
                // startActivity happen.
                if (apk == null) {
                    ToastUtil.show(context, "下载更新失败");
                    return;
                }
                install(apk);
            }
        }.execute(url);
    }

    private void install(File apk) {
        // The authority is the package name plus ".kyUpdateProvider" and must equal the one the
        // provider is registered under for this app.
        Uri uri = KyUpdateProvider.getUriForFile(context, context.getPackageName() + ".kyUpdateProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work when context is not an Activity. The read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
