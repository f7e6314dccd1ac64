/*
 * Shows a full-window prompt with cancel and start buttons that report to an optional
 * OnQueueViewListener. Building the dialog inflates its layout and starts a self-rescheduling
 * Runnable. The Runnable writes the remaining seconds into a text view once per second and
 * dismisses the dialog when the count drops below zero.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrirex.dimension.R;

public class GameQueueTipDialog extends Dialog implements View.OnClickListener {

    private TextView mBtnCancel;
    private TextView mTvCountDwon;
    private View mViewContent;
    private OnQueueViewListener listener;

    public void setGameQueueListener(OnQueueViewListener listener) {
        this.listener = listener;
    }

    public GameQueueTipDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    /**
     * After the View is set, the window's width and height attributes are set to match the parent.
     * initView then swaps in the dialog's own layout and restarts the countdown.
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
        setContentView(R.layout.dialog_queue_tip);
        setCanceledOnTouchOutside(false);
        mBtnCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCountDwon = (TextView) findViewById(R.id.tv_count_down);
        mBtnCancel.setOnClickListener(this);
        findViewById(R.id.tv_single_sure).setOnClickListener(this);
        mViewContent = findViewById(R.id.view_tip_content);
        startCountDownView();
    }

    /**
     * Counting from 6, the text view shows 5, 4, 3, 2, 1 and 0 one second apart, and the next tick
     * dismisses the dialog.
     */
    public void startCountDownView() {
        remainSeconds = 6;
        mViewContent.post(task);
    }

    /**
     * Forcing -1 makes any tick that still runs go below zero and dismiss rather than reschedule.
     */
    private void stopCountDown() {
        remainSeconds = -1;
    }

    /**
     * Field initializers, task included, run before the constructor body, so task exists when the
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
                // Only the bare number is written here, with no surrounding label.
                mTvCountDwon.setText(remainSeconds + "");
                mTvCountDwon.postDelayed(task, 1000);
            }
        }
    };

    /**
     * Stops ticking without dismissing: the count is forced to -1 and the pending tick is removed
     * through mViewContent.
     */
    public void close() {
        stopCountDown();
        mViewContent.removeCallbacks(task);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // tv_cancel maps to onClose and tv_single_sure to onStartGame. In both cases the listener
        // is told first and the countdown is stopped afterwards.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onClose();
                }
                close();
                break;
            case R.id.tv_single_sure:
                if (listener != null) {
                    listener.onStartGame();
                }
                close();
                break;
            default:
                break;
        }
    }

    public interface OnQueueViewListener {
        void onClose();

        void onStartGame();
    }
}
