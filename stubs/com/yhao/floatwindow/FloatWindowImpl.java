// Part of the yhao FloatWindow stand-in (com.yhao.floatwindow): one window laid over an activity's
// content view, draggable by touch.
package com.yhao.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class FloatWindowImpl implements IFloatWindow {
    private final FloatWindow.B config;
    private final DragFrame frame;
    private boolean showing;

    FloatWindowImpl(FloatWindow.B config) {
        this.config = config;
        frame = new DragFrame(config.view.getContext());
        if (config.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) config.view.getParent()).removeView(config.view);
        }
        frame.addView(config.view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        // A view made from a context that is not an activity shows nothing here, where the library
        // would use a system window.
        Activity host = hostActivity();
        if (host == null || !allowed(host)) {
            return;
        }
        if (frame.getParent() == null) {
            ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            DisplayMetrics dm = host.getResources().getDisplayMetrics();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    size(config.widthType, config.widthRatio, dm), size(config.heightType, config.heightRatio, dm));
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = config.x;
            lp.topMargin = config.y;
            content.addView(frame, lp);
        }
        frame.setVisibility(View.VISIBLE);
        showing = true;
        // onMoveAnimStart, onMoveAnimEnd and onBackToDesktop are never called by this stub.
        if (config.viewStateListener != null) {
            config.viewStateListener.onShow();
        }
    }

    @Override
    public void hide() {
        frame.setVisibility(View.GONE);
        showing = false;
        if (config.viewStateListener != null) {
            config.viewStateListener.onHide();
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    void dismiss() {
        if (frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        showing = false;
        if (config.viewStateListener != null) {
            config.viewStateListener.onDismiss();
        }
    }

    private Activity hostActivity() {
        Context context = config.view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private boolean allowed(Activity host) {
        if (config.filterActivities == null) {
            return true;
        }
        boolean listed = false;
        for (Class<?> c : config.filterActivities) {
            if (c.isInstance(host)) {
                listed = true;
            }
        }
        return listed == config.filterShow;
    }

    private static int size(int screenType, float ratio, DisplayMetrics dm) {
        if (screenType < 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) ((screenType == 0 ? dm.widthPixels : dm.heightPixels) * ratio);
    }

    /** Passes taps to the view; a move beyond the touch slop drags the window instead. */
    private class DragFrame extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startLeft;
        private int startTop;

        DragFrame(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Every non-zero move type drags freely here, where the library keeps inactive windows
            // still and sends slide and back windows to an edge or to their start.
            if (config.moveType == 0) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    startLeft = lp.leftMargin;
                    startTop = lp.topMargin;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (config.moveType == 0) {
                return super.onTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                lp.leftMargin = startLeft + (int) (ev.getRawX() - downX);
                lp.topMargin = startTop + (int) (ev.getRawY() - downY);
                setLayoutParams(lp);
                if (config.viewStateListener != null) {
                    config.viewStateListener.onPositionUpdate(lp.leftMargin, lp.topMargin);
                }
            }
            return true;
        }
    }
}
