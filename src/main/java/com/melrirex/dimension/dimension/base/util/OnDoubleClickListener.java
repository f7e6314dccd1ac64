/*
 * Detects double taps from raw touch events: two ACTION_DOWN events less than 300 ms apart call
 * onDoubleClick, and clickTime holds the first tap's time between events.
 */
package com.melrirex.dimension.dimension.base.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 双击按钮触发
 */
public abstract class OnDoubleClickListener implements View.OnTouchListener {

    private long clickTime;

    private static final long DOUBLE_CLICK_INTERVAL = 300;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickTime <= 0 || System.currentTimeMillis() - clickTime >= DOUBLE_CLICK_INTERVAL) {
                clickTime = System.currentTimeMillis();
            } else {
                // Resetting to 0 makes a third quick tap start a new pair.
                clickTime = 0;
                onDoubleClick(v);
            }
        }
        return false;
    }

    public abstract void onDoubleClick(View view);

}
