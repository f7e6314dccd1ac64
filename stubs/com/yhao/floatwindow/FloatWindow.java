// Stand-in for the yhao floating window (com.yhao.floatwindow.FloatWindow). An in-app overlay: the
// built view is laid over the content of the activity it was created in (if that activity passes
// the filter), can be dragged unless the move type is 0, and is kept by tag for get/destroy.
// No system-window permission is needed, so the permission listener is told onSuccess.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, FloatWindowImpl> windows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    /** The untagged window, or null. */
    public static IFloatWindow get() {
        return windows.get(DEFAULT_TAG);
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    public static void destroy(String tag) {
        FloatWindowImpl window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static class B {
        final Context context;
        View view;
        int widthType = -1;
        float widthRatio;
        int heightType = -1;
        float heightRatio;
        int x;
        int y;
        boolean desktopShow;
        boolean filterShow = true;
        Class<?>[] filterActivities;
        ViewStateListener viewStateListener;
        PermissionListener permissionListener;
        int moveType;
        long moveDuration;
        TimeInterpolator moveInterpolator;
        String tag = DEFAULT_TAG;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        /** screenType 0: a ratio of the screen width, 1: of the screen height. */
        public B setWidth(int screenType, float ratio) {
            widthType = screenType;
            widthRatio = ratio;
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            heightType = screenType;
            heightRatio = ratio;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * Ignored here: the window lives inside one activity, so it never shows on the home
         * screen.
         */
        public B setDesktopShow(boolean show) {
            desktopShow = show;
            return this;
        }

        /** show true: shown only on these activities; false: shown on all but these. */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filterActivities = activities;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Duration and interpolator are stored but never used, so no slide or snap-back animation
         * runs here, unlike the library's slide and back move types.
         */
        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            moveDuration = duration;
            moveInterpolator = interpolator;
            return this;
        }

        /** Creates the window (replacing one with the same tag) and shows it. */
        public void build() {
            // Replaces an existing window with the same tag, where the library's build throws when
            // the tag is already taken.
            destroy(tag);
            FloatWindowImpl window = new FloatWindowImpl(this);
            windows.put(tag, window);
            if (permissionListener != null) {
                permissionListener.onSuccess();
            }
            window.show();
        }
    }
}
