package com.melrirex.dimension.dimension.base.device;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtils {
    public static void shortVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 28 ms; the app needs the VIBRATE permission.
        vibrator.vibrate(28);
    }
}
