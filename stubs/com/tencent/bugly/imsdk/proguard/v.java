// Stand-in for a Bugly IM SDK helper (com.tencent.bugly.imsdk.proguard.v): the shared background
// runner; a(Runnable) runs the task on a background thread.
package com.tencent.bugly.imsdk.proguard;

public class v {
    private static final v INSTANCE = new v();

    public static v a() {
        return INSTANCE;
    }

    public boolean a(Runnable task) {
        Thread thread = new Thread(task, "bugly-log");
        thread.setDaemon(true);
        thread.start();
        return true;
    }
}
