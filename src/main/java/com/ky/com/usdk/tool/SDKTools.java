/*
 * Loads an asset properties file into a new map of trimmed values. Entries are copied only after
 * load succeeds, so any IOException logs and returns the still-empty map.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * Reads a properties file from assets as UTF-8. A missing file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            InputStream in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            // Wrapping the stream in a UTF-8 reader keeps non-Latin values intact; Properties.load
            // on a raw InputStream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            for (String name : properties.stringPropertyNames()) {
                // Properties already drops leading whitespace from values; trim also removes
                // trailing spaces, so "a = 1  " maps a to "1".
                map.put(name, properties.getProperty(name).trim());
            }
        } catch (IOException e) {
            Logger.msg("读取配置失败:" + fileName, Log.ERROR);
        }
        return map;
    }
}
