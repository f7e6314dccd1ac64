// Stand-in for the Bugly IM SDK app-info holder (com.tencent.bugly.imsdk.crashreport.common.info.a),
// with the members BuglyLogBuffer uses: the current instance, the app version d, and no native log C.
package com.tencent.bugly.imsdk.crashreport.common.info;

import android.content.Context;

public class a {
    private static a instance;

    /** App version name, used in the log file name. */
    public String d = "unknown";
    /** Native log sink; the stand-in has none. */
    public NativeLog C;

    public interface NativeLog {
        boolean appendLogToNative(String level, String tag, String log);
    }

    public static synchronized a b() {
        return instance;
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (name != null) {
                    instance.d = name;
                }
            } catch (Exception e) {
                // keeps "unknown"
            }
        }
        return instance;
    }
}
