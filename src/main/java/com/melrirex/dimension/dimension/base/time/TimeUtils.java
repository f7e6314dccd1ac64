/*
 * Formats epoch milliseconds with a new SimpleDateFormat on each call, so that non-thread-safe
 * formatter is never shared; it uses the device's default time zone and 24-hour hours.
 */
package com.melrirex.dimension.dimension.base.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** millis as local "yyyy-MM-dd HH:mm". */
    public static String formatTimeNormal14(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
