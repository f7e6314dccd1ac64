/*
 * Static device helpers that make a short vibration and read the screen size in pixels from the
 * context's display metrics.
 */
package com.melrirex.dimension.dimension.base.device;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;

public class DeviceUtils {
    public static void shortVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 28 milliseconds, which needs the VIBRATE permission in the manifest.
        vibrator.vibrate(28);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
