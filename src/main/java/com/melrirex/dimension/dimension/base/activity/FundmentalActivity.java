/*
 * Base screen that lets the window draw under the status bar and places every layout inside
 * activity_fundmental. A container as high as the status bar sits on top, and the content goes
 * below it. The activity puts the application into RtEnv on create and puts itself into RtEnv on
 * each resume. On destroy it removes itself only if it is still the registered one.
 */
package com.melrirex.dimension.dimension.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.window.utils.RtEnv;

/**
 * Base of every screen: the window draws under the status bar, and a status-bar-high container on
 * top of the layout keeps the content below it until a full-screen page hides it. It also registers
 * the current activity and the application in RtEnv, so RtEnv.toast has a context.
 */
public class FundmentalActivity extends FragmentActivity {

    protected Context mContext;
    private View mStatusBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // With a translucent status bar the content starts at the screen top, which is why
        // setContentView sizes the container.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Registered on every create, so RtEnv has an application context from the first screen
        // on.
        RtEnv.put(RtEnv.KEY_THE_APP, getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        RtEnv.put(RtEnv.KEY_CURR_ACT, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the removal when a newer activity has already registered, so it keeps that
        // screen's entry.
        if (RtEnv.getCurrAct() == this) {
            RtEnv.remove(RtEnv.KEY_CURR_ACT);
        }
    }

    /** Puts the layout under the status bar container. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_fundmental);
        mStatusBarContainer = findViewById(R.id.status_bar_container);
        // Asks the platform for its own status bar height resource.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such resource the id is 0, and the container keeps its layout
        // height.
        if (id > 0) {
            mStatusBarContainer.getLayoutParams().height = getResources().getDimensionPixelSize(id);
        }
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fundmental_content), true);
    }

    public void setStatusBarContainerVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the content moves up to the screen top.
        mStatusBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
