package com.melrirex.dimension.dimension.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void shortVibrateVibratesFor28Milliseconds() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceUtils.shortVibrate(context);
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(28, vibrator.getMilliseconds());
    }
}
