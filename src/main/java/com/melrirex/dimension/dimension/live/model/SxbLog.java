/*
 * Passes debug messages straight to android.util.Log.
 */
package com.melrirex.dimension.dimension.live.model;

import android.util.Log;

/**
 * Log wrapper of the live code.
 */
public class SxbLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
