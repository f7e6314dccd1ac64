package com.melrirex.dimension.dimension.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.window.utils.RtEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webPageShowsTitleUnderTitleBarAndBackButtonFinishes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startActivity(caller, "http://localhost:8010/help", "物流信息");
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity web = controller.get();
        assertEquals("物流信息", ((TextView) web.findViewById(R.id.base_title_text)).getText().toString());
        assertEquals("http://localhost:8010/help",
                Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The resumed base screen is registered, so RtEnv.toast has a context.
        assertEquals(web, RtEnv.getCurrAct());

        assertFalse(web.isFinishing());
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
