/*
 * Thin pass-throughs to android.util.Log at debug and warning level, passing tag, message and
 * throwable unchanged.
 */
package com.melrirex.dimension.dimension.base.util.downloader;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }
}
