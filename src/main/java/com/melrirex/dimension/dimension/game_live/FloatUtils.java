/*
 * Builds floating windows through the FloatWindow library, one for a live-stream view and one for
 * a game view. Both are 40% of screen width and 35% of screen height, placed at x=20, y=160, shown
 * on the desktop too, and have their activity filter set to LiveActivity or GameRoomActivity. One
 * shared instance from getInstance holds two listeners that only write each permission result and
 * window state change to the log. The live window is keyed by a tag, and any earlier window with
 * that tag is destroyed first; the game window is built with no tag and nothing is destroyed
 * beforehand.
 */
package com.melrirex.dimension.dimension.game_live;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.melrirex.dimension.dimension.live.LiveActivity;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

public class FloatUtils {
    private static final String TAG = "FloatUtils";
    /**
     * Permission callbacks only log the outcome; nothing is retried or shown to the user when
     * permission fails.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };

    /**
     * Receives window events (position, show, hide, dismiss, move animation, return to desktop)
     * and only logs them, so this class keeps no window state of its own.
     */
    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };

    private static FloatUtils instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static FloatUtils getInstance() {
        if (instance == null) {
            synchronized (FloatUtils.class) {
                if (instance == null) {
                    instance = new FloatUtils();
                }
            }
        }
        return instance;
    }

    public void createLiveFloatView(View view, String tag) {
        // Removes any window already registered under this tag, so calling again replaces the live
        // window instead of adding a second one.
        FloatWindow.destroy(tag);

        // width/height relative to screen width (0) and screen height (1); move type 2
        FloatWindow.with(LPApplicationLike.getContext())
                .setView(view)
                .setWidth(0, 0.4f)
                .setHeight(1, 0.35f)
                .setX(20)
                .setY(160)
                .setDesktopShow(true)
                .setFilter(true, LiveActivity.class)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener)
                .setMoveType(2)
                .setTag(tag)
                .setMoveStyle(500, new AccelerateInterpolator())
                .build();
    }

    public void createGameFloatView(View view) {

        // Same size, position, desktop display and movement as the live window, but no tag is set
        // and no earlier window is destroyed first.
        FloatWindow.with(LPApplicationLike.getContext())
                .setView(view)
                .setWidth(0, 0.4f)
                .setHeight(1, 0.35f)
                .setX(20)
                .setY(160)
                .setDesktopShow(true)
                .setFilter(true, GameRoomActivity.class)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener)
                .setMoveType(2)
                .setMoveStyle(500, new AccelerateInterpolator())
                .build();
    }
}
