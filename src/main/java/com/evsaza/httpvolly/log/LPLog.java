/*
 * Writes a debug-level message to the Android log under the given tag.
 */
package com.evsaza.httpvolly.log;

import android.util.Log;

public class LPLog {

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
