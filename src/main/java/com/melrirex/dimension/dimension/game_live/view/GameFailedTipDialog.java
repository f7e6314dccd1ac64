/*
 * Shows a full-window failure prompt with a retry button, a close button and a countdown on the
 * retry label. The constructor inflates the layout and starts the countdown at once. A Runnable
 * then reschedules itself each second and dismisses the dialog when the count drops below zero.
 * Clicks go to an optional OnFailedViewListener, and close() then stops the countdown.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.melrirex.dimension.R;

public class GameFailedTipDialog extends Dialog implements View.OnClickListener {
    private Button mBtnAgain;
    private View mViewFiailed;
    private OnFailedViewListener listener;

    public void setGameFailedListener(OnFailedViewListener listener) {
        this.listener = listener;
    }

    public GameFailedTipDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    /**
     * After the View is set, the width and height in the window attributes are set to match the
     * parent. initView then runs again, which replaces the content with the dialog's own layout
     * and restarts the countdown.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_game_faild);
        setCanceledOnTouchOutside(false);
        mBtnAgain = (Button) findViewById(R.id.view_again);
        mBtnAgain.setOnClickListener(this);
        findViewById(R.id.view_close).setOnClickListener(this);
        mViewFiailed = findViewById(R.id.view_failed_tip);
        startCountDownView();
    }

    /**
     * Counting from 6: the first tick decrements to 5 and shows it, later ticks show 4 down to 0
     * one second apart, and the tick after 0 reaches -1 and dismisses, about six seconds after the
     * start.
     */
    public void startCountDownView() {
        remainSeconds = 6;
        mViewFiailed.post(task);
    }

    /**
     * Forcing -1 means that any tick still queued decrements below zero and dismisses the dialog
     * instead of rescheduling itself.
     */
    private void stopCountDown() {
        remainSeconds = -1;
    }

    /**
     * Shared by startCountDownView, stopCountDown and task. Field initializers, task included, run
     * after super() returns and before the constructor body, so task already exists when the
     * constructor's initView posts it.
     */
    int remainSeconds;
    // Ticks once per second and dismisses the dialog when the countdown runs out
    Runnable task = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds < 0) {
                dismiss();
            } else {
                mBtnAgain.setText("再战一次" + "（" + remainSeconds + "）");
                mBtnAgain.postDelayed(task, 1000);
            }
        }
    };

    /**
     * Stops ticking but does not dismiss: the count is forced to -1 and the pending tick is
     * removed through mViewFiailed.
     */
    public void close() {
        stopCountDown();
        mViewFiailed.removeCallbacks(task);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // For both buttons the listener, if set, is told first, and close() then stops the
        // countdown.
        switch (v.getId()) {
            case R.id.view_again:
                if (listener != null) {
                    listener.onAgain();
                }
                close();
                break;
            case R.id.view_close:
                if (listener != null) {
                    listener.onClose();
                }
                close();
                break;
            default:
                break;
        }
    }

    public interface OnFailedViewListener {
        void onClose();

        void onAgain();
    }
}
