/*
 * Shows a full-window success prompt with a doll image, a retry button and a backpack button, and
 * counts down on the retry label. The constructor inflates the layout and starts a Runnable that
 * reschedules itself every second and dismisses the dialog once the count falls below zero. Each
 * click notifies an optional OnSuccessViewListener, then stops the countdown and dismisses the
 * dialog itself. setDollInfo loads the image into the view found during construction.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;

public class GameSuccessTipDialog extends Dialog implements View.OnClickListener {

    private OnSuccessViewListener mListener;
    private LPNetworkRoundedImageView mImgDoll;
    private TextView mTvAgainTip;
    private View mViewSuccessTip, mViewTip;

    public void setGameSuccessListener(OnSuccessViewListener listener) {
        mListener = listener;
    }

    public GameSuccessTipDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    /**
     * After the View is set, the window's width and height attributes are set to match the parent.
     * initView then reinflates the dialog's own layout, finds its views again and restarts the
     * countdown.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        initView();
    }

    /**
     * Like the other tip dialogs, initView starts the countdown; unlike them it does not disable
     * cancel on outside touch.
     */
    private void initView() {
        setContentView(R.layout.dialog_game_result_success);
        mTvAgainTip = (TextView) findViewById(R.id.tv_again_game);
        mViewSuccessTip = findViewById(R.id.view_success_tip);
        mImgDoll = (LPNetworkRoundedImageView) findViewById(R.id.img_doll_success);
        mTvAgainTip.setOnClickListener(this);
        findViewById(R.id.tv_go_backpack).setOnClickListener(this);
        startCountDownView();
    }

    /**
     * Passes the URL unchanged to mImgDoll. That view is looked up in initView, so this can be
     * called any time after the constructor returns.
     */
    public void setDollInfo(String imgUlr) {
        mImgDoll.setImageUrl(imgUlr);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Counting from 6, the retry label shows the count in full-width parentheses as 5, then 4 and
     * on down to 0, one second apart. The tick after 0 dismisses the dialog.
     */
    public void startCountDownView() {
        remainSeconds = 6;
        mViewSuccessTip.post(task);
    }

    /**
     * Forcing -1 makes a tick that still runs go below zero and dismiss instead of rescheduling.
     */
    private void stopCountDown() {
        remainSeconds = -1;
    }

    /**
     * Like task below, this field is set up before the constructor body runs, so the constructor's
     * initView can post task safely.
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
                mTvAgainTip.setText("再抓一次" + "（" + remainSeconds + "）");
                mTvAgainTip.postDelayed(task, 1000);
            }
        }
    };

    public void close() {
        stopCountDown();
        mViewSuccessTip.removeCallbacks(task);
    }

    /**
     * For both buttons the order is listener first, then close() to stop the countdown, then
     * dismiss(), so the ticking is stopped before the dialog goes away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_again_game:
                if (mListener != null) {
                    mListener.onAgain();
                }
                close();
                dismiss();
                break;
            case R.id.tv_go_backpack:
                if (mListener != null) {
                    mListener.onGoBackpack();
                }
                close();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnSuccessViewListener {
        void onAgain();

        void onGoBackpack();
    }
}
