/*
 * Decides whether to show the guide by checking a flag in private preferences. When the flag is
 * set, it forwards to MainActivity and finishes, so this screen leaves the back stack. Otherwise
 * it sets the flag right away, before any page is seen, which means a user who quits part-way
 * through skips the guide next time. It then shows three pictures through GuidPictureAdapter.
 */
package com.melrirex.dimension.dimension.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;

import java.util.Arrays;

/**
 * Launcher: on the first run it pages through the guide pictures, whose last page opens the
 * main screen; later starts go straight to the main screen.
 */
public class GuideActivity extends Activity {

    private static final String PREFS = "guide";
    private static final String KEY_SHOWN = "shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SHOWN, false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // return keeps the rest of onCreate from inflating the guide in an activity that is
            // already finishing.
            return;
        }
        prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        setContentView(R.layout.activity_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new GuidPictureAdapter(this,
                Arrays.asList(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3)));
    }
}
