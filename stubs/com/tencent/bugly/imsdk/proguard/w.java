// Stand-in for a Bugly IM SDK helper (com.tencent.bugly.imsdk.proguard.w): a(Throwable) answers
// whether the error was already reported; the stand-in reports nothing, so callers print it.
package com.tencent.bugly.imsdk.proguard;

public class w {
    public static boolean a(Throwable t) {
        return false;
    }
}
