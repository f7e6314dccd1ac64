/*
 * Helpers shared by the Robolectric tests.
 */
package com.melrirex.dimension;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Shared test helpers.
 */
public class TestSupport {

    /**
     * Runs the main looper (where Volley and the sockets deliver) until cond holds; fails after 30 s.
     */
    public static void await(BooleanSupplier cond) {
        // The 30 s budget is measured in wall-clock time, not in looper time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling first runs any replies already posted, so the condition sees them at once.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, and at least once even when the deadline
            // has already passed.
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which also ends the loop.
                fail("condition not met within 30 s");
            }
            try {
                // The 20 ms pause lets network threads post their replies before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
