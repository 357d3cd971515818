package com.ky.com.usdk.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static DateUtil newInstance() {
        return new DateUtil();
    }

    /**
     * Formats a time in seconds as yyyy-MM-dd HH:mm:ss in the device's time zone.
     */
    public String getCurrentDateFormatDefult(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }
}
