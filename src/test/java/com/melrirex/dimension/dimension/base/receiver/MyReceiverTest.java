/*
 * Checks that the manifest routes JPush broadcasts to MyReceiver and follows what the receiver
 * does with them by reading the log lines it writes under its tag.
 */
package com.melrirex.dimension.dimension.base.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Uses the application context from Robolectric, so the real manifest is used.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
            // The match is exact, so spacing and the text around each logged value must be the
            // same as the receiver writes them.
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The manifest delivers the JPush actions to MyReceiver, which reads the notification. */
    @Test
    public void pushActionsReachTheReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED",
                "NOTIFICATION_OPENED"}) {
            // JPush broadcasts carry the app's package as a category, so the probe adds it to
            // match the manifest's filters.
            Intent probe = new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName());
            // Exactly one receiver must match each action; the action is the assertion message, so
            // a failure names it.
            assertEquals(action, 1, app.getPackageManager().queryBroadcastReceivers(probe, 0).size());
        }
        Intent notified = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "New doll")
                .putExtra("cn.jpush.android.ALERT", "A new machine is open");
        app.sendBroadcast(notified);
        // The broadcast is delivered on the main looper, so it must be run before the log is read.
        ShadowLooper.idleMainLooper();
        // The leading space in the title line is part of the exact text the receiver logs.
        assertTrue(logged(" title : New doll"));
        assertTrue(logged("message : A new machine is open"));

        // An opened notification whose extras are not JSON is only logged as unexpected.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "not json"));
        ShadowLooper.idleMainLooper();
        // Extras that are not JSON must not crash the receiver.
        assertTrue(logged("Unexpected: extras is not a valid json"));
    }
}
