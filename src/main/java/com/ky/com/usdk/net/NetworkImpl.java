/*
 * Network helpers. getHttpClient builds a new default Apache client on every call.
 * isNetWorkConneted reports whether an active network is connected, and returns false when the
 * connectivity service or the active network is missing.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkImpl {

    /**
     * The HttpClient that GetDataImpl uses below API 23.
     */
    public static HttpClient getHttpClient(Context context) {
        return new DefaultHttpClient();
    }

    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
