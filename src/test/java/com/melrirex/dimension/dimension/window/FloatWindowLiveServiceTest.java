/*
 * Runs the floating video service under Robolectric from start to self-stop. The start helper's
 * intent is read back from the shadow application and replayed through run. The test then checks
 * the toast, that the service's floatLayout is the window manager's first view, and the window
 * type in wmParams before and after overlay permission. A second start replaces the video, and
 * endOfStream on the old and new views shows that only the current video's end stops the service.
 * A fresh instance then stops on the stop helper's intent.
 */
package com.melrirex.dimension.dimension.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.melrirex.dimension.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J14: the overlay video window opens through startService, ends with the video or stopService. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowLiveServiceTest {

    /**
     * create() runs onCreate and startCommand(0, 1) runs one onStartCommand with flags 0 and start
     * id 1, so the returned controller's service has already handled the intent.
     */
    private static ServiceController<FloatWindowLiveService> run(Intent intent) {
        return Robolectric.buildService(FloatWindowLiveService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void videoWindowStartsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        FloatWindowLiveService.startService(app, "rtmp://localhost/live/m001_left");
        // The helper only records the intent on the shadow application; no service runs until that
        // intent is passed to run.
        Intent started = shadowOf(app).getNextStartedService();
        FloatWindowLiveService service = run(started).get();
        assertEquals("服务开启", ShadowToast.getTextOfLatestToast());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Index 0 means floatLayout was the first view the service added to the window manager.
        assertEquals(service.floatLayout, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0));
        // The overlay is not granted by the user: no system window is asked for.
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, service.wmParams.type);
        // This handle belongs to the first video, so its endOfStream below tests the player that
        // the second start replaces.
        PLVideoTextureView video = (PLVideoTextureView) service.floatLayout.findViewById(R.id.av_video_view);
        // Once granted, a new start asks for an app overlay and plays only the new video: the
        // first one's end stops nothing.
        ShadowSettings.setCanDrawOverlays(true);
        // Called directly on the running instance with start id 2, so the same service handles the
        // second video.
        service.onStartCommand(new Intent(app, FloatWindowLiveService.class)
                .putExtra("KEY_video_url", "rtmp://localhost/live/m001_right").putExtra("KEY_type", 1), 0, 2);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, service.wmParams.type);
        video.endOfStream();
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Looked up again after the second start; ending this view, unlike the first handle, makes
        // the service stop itself.
        video = (PLVideoTextureView) service.floatLayout.findViewById(R.id.av_video_view);
        video.endOfStream();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second window is stopped by the stop helper.
        FloatWindowLiveService again = run(new Intent(app, FloatWindowLiveService.class)
                .putExtra("KEY_video_url", "rtmp://localhost/live/m002_left").putExtra("KEY_type", 1)).get();
        assertFalse(shadowOf(again).isStoppedBySelf());
        FloatWindowLiveService.stopService(app);
        // stopService, like startService, only records an intent; delivering it by hand with start
        // id 2 is what makes the instance stop itself.
        Intent stop = shadowOf(app).getNextStartedService();
        again.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(again).isStoppedBySelf());
    }
}
