/*
 * Compound view for joining and leaving a queue. It shows the number of people ahead and switches
 * between a queue button and a cancel button. The host sets the state with setQueueStatus and the
 * count with setQueueLength, and clicks go to an optional OnSnatchQueueListener as setQueue or
 * setCancelQueue. A click does not change the view's own state, so the host must call
 * setQueueStatus after handling a callback.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.dimension.R;

public class SnatchQueueView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private View inflate;
    private Button mBtnQueue;
    private Button mBtnQueueCancel;
    private TextView mTvQueueNum;
    private OnSnatchQueueListener mListener;

    public void setSnatchQueueListener(OnSnatchQueueListener listener) {
        mListener = listener;
    }

    public SnatchQueueView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SnatchQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * len is placed between a fixed prefix and suffix with no range check, so 0 or a negative
     * count is shown exactly as given.
     */
    public void setQueueLength(int len) {
        mTvQueueNum.setText("前面还有" + len + "人");
    }

    /**
     * After each call exactly one of the two buttons is visible. GONE also removes the hidden
     * button from layout, not just from sight.
     */
    public void setQueueStatus(boolean isQueue) {
        if (isQueue) {
            mBtnQueue.setVisibility(GONE);
            mBtnQueueCancel.setVisibility(VISIBLE);
        } else {
            mBtnQueue.setVisibility(VISIBLE);
            mBtnQueueCancel.setVisibility(GONE);
        }
    }

    /**
     * Neither setQueueStatus nor setQueueLength is called here, so both buttons keep their
     * layout-defined visibility until the host sets a status.
     */
    private void initView() {
        inflate = View.inflate(getContext(), R.layout.view_snacth_game_queue, this);
        mBtnQueue = (Button) inflate.findViewById(R.id.btn_queue_length);
        mTvQueueNum = (TextView) inflate.findViewById(R.id.tv_queue_num);
        mBtnQueueCancel = (Button) inflate.findViewById(R.id.btn_queue_cancel);
        mBtnQueue.setOnClickListener(this);
        mBtnQueueCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_queue_cancel:
                if (mListener != null) {
                    mListener.setCancelQueue();
                }
                break;
            case R.id.btn_queue_length:
                if (mListener != null) {
                    mListener.setQueue();
                }
                break;
            default:
                break;
        }
    }

    public interface OnSnatchQueueListener {
        void setQueue();

        void setCancelQueue();
    }
}
