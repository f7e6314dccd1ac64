/*
 * Shows a draggable floating window over other apps that plays either a joined live room or a
 * video url, driven entirely by start intents. The static starters build intents carrying live
 * info, a url with type 1, or a stop command. onStartCommand stops on the command; otherwise it
 * reads the extras, removes any earlier window and builds a new one. createLiveFloatView adds a
 * FloatLayout through the WindowManager at the top-right corner, lets the user drag it, snaps it
 * to the nearer side edge with one reused ValueAnimator, and places an OwnCardView inside for a
 * live or video helper to play into. Either helper's onOver stops the service, and onDestroy
 * removes the window and releases the helpers.
 */
package com.melrirex.dimension.dimension.window;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.device.DeviceInfo;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.melrirex.dimension.dimension.window.utils.RtEnv;

public class FloatWindowLiveService extends Service {

    FrameLayout animLayout;
    WindowManager mWindowManager;
    FloatLayout floatLayout;
    /**
     * Window position at the last touch down and the last touch up, each stamped with the time it
     * was set; both are created on the first touch event.
     */
    PointPlus downPoint;
    PointPlus upPoint;
    WindowManager.LayoutParams wmParams;
    /**
     * Built on the first window build and reused for every snap; its update listener reads the
     * wmParams and floatLayout fields, so it always moves the window built most recently.
     */
    ValueAnimator valueAnimator;
    Interpolator interpolator;
    /**
     * Shared by the animator listeners and the touch listener: running is true while a snap plays,
     * and touches are swallowed during that time.
     */
    SlideAnim slideAnim = new SlideAnim();
    /**
     * 直播房间信息
     */
    private GameInfo liveInfo;
    private String mVideoUrl;

    private int type;
    private static String KEY_LIVE_INFO = "KEY_LIVE_INFO";
    private static String KEY_VIDEO_URL = "KEY_video_url";
    private static String KEY_TYPE = "KEY_type";
    private static String KEY_COMMAND = "KEY_COMMAND";
    private static String CMD_STOP = "CMD_STOP";
    private static final String TAG = "FloatWindowLiveService";
    /**
     * Screen size in pixels, read on the first window build and kept for the life of the service;
     * -1 means not yet read.
     */
    int sw = -1;
    int sh = -1;
    /**
     * Card elevation passed unchanged to setCardElevation by OwnCardView.resetCfg; every
     * non-command start sets it to 5 before any card is built.
     */
    int dp5 = -1;
    /**
     * These are static, so the helpers outlive a single start. Each start of a given type releases
     * and replaces that type's helper, and onDestroy releases whichever one is set and clears it.
     */
    static RealTimeLivePlayHelper realTimeLivePlayHelper;
    static RealTimeVideoViewHelper mVideoHelper;

    /**
     * With a null model no extra is put, so onStartCommand reads a null liveInfo and type stays 0.
     */
    public static void startService(Context context, GameInfo model) {
        Intent intent = new Intent(context, FloatWindowLiveService.class);
        if (model != null) {
            intent.putExtra(KEY_LIVE_INFO, model);
        }
        context.startService(intent);
    }


    /**
     * An empty or null url puts neither the url nor the type extra.
     */
    public static void startService(Context context, String videoUrl) {
        Intent intent = new Intent(context, FloatWindowLiveService.class);
        if (!TextUtils.isEmpty(videoUrl)) {
            intent.putExtra(KEY_VIDEO_URL, videoUrl);
            intent.putExtra(KEY_TYPE, 1);
        }
        context.startService(intent);
    }


    /**
     * Stopping goes through startService with a command extra, so onStartCommand runs and calls
     * stopSelf.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, FloatWindowLiveService.class);
        intent.putExtra(KEY_COMMAND, CMD_STOP);
        context.startService(intent);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The toast shows on every start command, including stop commands and null intents.
        Toast.makeText(this, "服务开启", Toast.LENGTH_SHORT).show();
        if (intent != null) {
            // Any intent carrying a command returns here without building a window; only CMD_STOP
            // has an effect.
            if (intent.getStringExtra(KEY_COMMAND) != null) {
                if (CMD_STOP.equals(intent.getStringExtra(KEY_COMMAND))) {
                    stopSelf();
                }
                return super.onStartCommand(intent, flags, startId);
            }
            dp5 = 5;
            liveInfo = (GameInfo) intent.getSerializableExtra(KEY_LIVE_INFO);
            mVideoUrl = intent.getStringExtra(KEY_VIDEO_URL);
            // Type 1 comes only from the video-url starter. A live-info start leaves type 0 and joins
            // that room's live; a url start with an empty url leaves type 0 too, with no live info.
            type = intent.getIntExtra(KEY_TYPE, 0);
            // The previous window is removed before the new one is added, so starting again shows
            // one window, not two.
            clearHistory();
            createLiveFloatView();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * create float window
     */
    @SuppressLint("RestrictedApi")
    private void createLiveFloatView() {

        // Fetched once from the application context and reused for every add, update and remove.
        if (mWindowManager == null)
            mWindowManager = (WindowManager) LPApplicationLike.getContext().getSystemService(Context.WINDOW_SERVICE);

        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(150);

            interpolator = new DecelerateInterpolator(1f);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        // Example: from 300 to 0 at animated fraction 0.5, the decelerate curve
                        // with factor 1 gives 1-(1-0.5)^2 = 0.75, so x = 300 + (-300)*0.75 = 75.
                        float pos = interpolator.getInterpolation(animation.getAnimatedFraction());
                        wmParams.x = (int) (slideAnim.fromX + slideAnim.getLen() * pos);
                        mWindowManager.updateViewLayout(floatLayout, wmParams);
                    } catch (Exception ex) {
                        // updateViewLayout throws if the view is no longer attached, for example
                        // after clearHistory; the exception is printed and ignored.
                        ex.printStackTrace();
                    }
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideAnim.running = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideAnim.running = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    slideAnim.running = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    slideAnim.running = true;
                }
            });
        }

        {
            // A new LayoutParams is made for each window, and the animator and touch listener read
            // this field, so they always act on the current window.
            wmParams = new WindowManager.LayoutParams();

            wmParams.type = getWndType();
            wmParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input stays with the app behind, and touches outside the
            // window's bounds pass through to it.
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;

            wmParams.x = 0;
            wmParams.y = 0;

            // Resource dimensions come back in pixels and are truncated to whole pixels.
            wmParams.width = (int) getResources().getDimension(R.dimen.dp_750_280);
            wmParams.height = (int) getResources().getDimension(R.dimen.dp_750_466);

            if (sw == -1) {
                sw = DeviceInfo.getScreenWidth(this);
                sh = DeviceInfo.getScreenHeight(this);
            }

            // Top-right placement: with sw 1080 and a width of 280, x is 800.
            wmParams.x = sw - wmParams.width;
            wmParams.y = 0;

            floatLayout = new FloatLayout(getApplication());
            floatLayout.setClickable(false);
            floatLayout.requestFocus();
            mWindowManager.addView(floatLayout, wmParams);

            floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            floatLayout.setLongClickable(true);
            floatLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            floatLayout.setOnTouchListener(new View.OnTouchListener() {

                // Both start at the initial position, and every ACTION_DOWN resets them to the
                // window's current position.
                int oldX = wmParams.x;
                int oldY = wmParams.y;
                float downX, downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // While a snap plays, every event is consumed and ignored, so a drag cannot
                    // fight the animation.
                    if (slideAnim.running)
                        return true;

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        oldX = wmParams.x;
                        oldY = wmParams.y;
                        downX = event.getRawX();
                        downY = event.getRawY();
                    } else {
                        // Every event after DOWN, MOVE as well as UP or CANCEL, moves the window
                        // by the raw finger offset: a window at (800,0), pressed at (500,300) and
                        // moved to (450,350), goes to (750,50).
                        wmParams.x = oldX + (int) (event.getRawX() - downX);
                        wmParams.y = oldY + (int) (event.getRawY() - downY);
                        mWindowManager.updateViewLayout(floatLayout, wmParams);

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // snap to whichever screen edge is nearer
                            if (Math.abs(sw - wmParams.width - wmParams.x) < wmParams.x) {
                                slideAnim.fromX = wmParams.x;
                                slideAnim.toX = sw - wmParams.width;
                            } else {
                                slideAnim.fromX = wmParams.x;
                                slideAnim.toX = 0;
                            }
                            valueAnimator.setTarget(floatLayout);
                            valueAnimator.start();
                        }
                    }

                    // The points are created lazily from the window's position on the first event
                    // this listener sees.
                    if (downPoint == null) {
                        downPoint = new PointPlus(wmParams.x, wmParams.y);
                        upPoint = new PointPlus(wmParams.x, wmParams.y);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downPoint.set(wmParams.x, wmParams.y);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        upPoint.set(wmParams.x, wmParams.y);
                    }

                    // Consuming DOWN is what keeps MOVE and UP arriving for the rest of the
                    // gesture.
                    return true;
                }
            });
        }
        // Live path: the earlier static live helper is released before it is replaced, so only one
        // live session is held.
        if (type == 0) {
            final OwnCardView cardView = new OwnCardView(this);
            cardView.setBackground(getResources().getDrawable(R.drawable.transparent));
            if (realTimeLivePlayHelper != null) {
                realTimeLivePlayHelper.onDestroy();
            }
            realTimeLivePlayHelper = new RealTimeLivePlayHelper(this);
            // The room comes from the intent's GameInfo; playGame moves the helper's video layout
            // into the card and then logs in and joins.
            realTimeLivePlayHelper.playGame(cardView, liveInfo.getLiveInfo());
            realTimeLivePlayHelper.setLiveStatusCallBack(new RealTimeLivePlayHelper.LiveStatusCallBack() {
                @Override
                public void onOver() {
                    RtEnv.toast("直播已结束");
                    stopSelf();
                }

                @Override
                public void onStart() {
                    // Reapplies elevation and compat padding once the room has been entered.
                    cardView.resetCfg();
                    cardView.invalidate();

                    cardView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 300);

                }
            });
            floatLayout.addView(cardView);
        }

        // Video path: needs both a non-empty url and type 1; a live-info start never reaches it.
        if (!TextUtils.isEmpty(mVideoUrl) && type == 1) {
            final OwnCardView cardView = new OwnCardView(this);
            cardView.setBackground(getResources().getDrawable(R.drawable.transparent));
            if (mVideoHelper != null) {
                mVideoHelper.onDestroy();
            }
            mVideoHelper = new RealTimeVideoViewHelper(this);
            mVideoHelper.setVideoPlayListner(new RealTimeVideoViewHelper.VideoStatusCallBack() {
                @Override
                public void onOver() {
                    RtEnv.toast("视频已播放完");
                    stopSelf();
                }

                @Override
                public void onStart() {
                    cardView.resetCfg();
                    cardView.invalidate();
                }
            });
            // The card is added to the window before playback starts into it.
            floatLayout.addView(cardView);
            mVideoHelper.play(mVideoUrl, cardView);
        }
    }


    public int getWndType() {
        // A system window is used only when the overlay permission is granted (from Android 8 an
        // app's overlay must be TYPE_APPLICATION_OVERLAY); otherwise the window falls back to
        // TYPE_TOAST.
        return hasPermission() ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) : WindowManager.LayoutParams.TYPE_TOAST;
    }


    /**
     * Removes the current window if one exists; floatLayout is not cleared, so a second call for
     * the same window only prints the caught exception.
     */
    private void clearHistory() {

        if (floatLayout != null) {
            try {
                mWindowManager.removeView(floatLayout);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (animLayout != null)
                try {
                    mWindowManager.removeView(animLayout);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * check app has system window permission
     *
     * @return boolean
     */
    private boolean hasPermission() {
        // From Android 6 the permission is granted by the user in settings, not by the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        }
        // Before Android 6 the grant is checked against the manifest through PackageManager.
        String packname = getPackageName();
        PackageManager localPackageManager = getPackageManager();
        return localPackageManager.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, packname) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed first, and then each static helper is released and cleared so that
        // a later start has nothing left to release.
        clearHistory();

        if (realTimeLivePlayHelper != null) {
            realTimeLivePlayHelper.onDestroy();
            realTimeLivePlayHelper = null;
        }

        if (mVideoHelper != null){
            mVideoHelper.onDestroy();
            mVideoHelper = null;
        }
    }


    /**
     * getLen is signed: snapping left from 300 to 0 gives -300, snapping right from 700 to 800
     * gives 100.
     */
    class SlideAnim {
        public int fromX;
        public int toX;
        public boolean running;

        public int getLen() {
            return toX - fromX;
        }
    }

    /**
     * Each constructor with coordinates and each set stamps the current time; the no-argument
     * constructor leaves time at 0.
     */
    class PointPlus extends Point {
        public long time;

        public PointPlus() {
        }

        public PointPlus(int x, int y) {
            super(x, y);
            time = System.currentTimeMillis();
        }

        public PointPlus(Point src) {
            super(src);
            time = System.currentTimeMillis();
        }

        @Override
        public void set(int x, int y) {
            super.set(x, y);
            time = System.currentTimeMillis();
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }


    class FloatLayout extends FrameLayout {

        public FloatLayout(@NonNull Context context) {
            super(context);
            // The drawing cache is enabled on every floating window container.
            setDrawingCacheEnabled(true);
        }
    }


    /**
     * setWillNotDraw(false) lets the card run its own draw passes; resetCfg reads the service's
     * dp5 at call time, so the elevation follows whatever that field holds then.
     */
    class OwnCardView extends CardView {

        Paint paint;

        public OwnCardView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            resetCfg();
        }

        public void resetCfg() {
            setCardElevation(dp5);
            setUseCompatPadding(true);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }
    }
}
