/*
 * Compound view holding a start-game button and a cost label. A click on the button is forwarded
 * to an optional OnSnatchStartListener, and setSnatchNeedCoin updates the label.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.dimension.R;

public class SnatchGameFreeView extends RelativeLayout implements View.OnClickListener {

    private OnSnatchStartListener mListener;
    private View inflate;
    private Context mContext;
    private TextView mTvNeedCoin;

    public void setSnatchStartListener(OnSnatchStartListener listener) {
        mListener = listener;
    }

    public SnatchGameFreeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SnatchGameFreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // With this view as root, the layout's views are added as children and the returned view
        // is this layout itself, so the lookups below search those children.
        inflate = View.inflate(getContext(), R.layout.view_snacth_game_free, this);
        inflate.findViewById(R.id.btn_start_game).setOnClickListener(this);
        mTvNeedCoin = (TextView) inflate.findViewById(R.id.tv_need_pay_coin);
    }

    public void setSnatchNeedCoin(String coinNum) {
        // The value is appended to a fixed prefix without parsing, so a null argument shows up as
        // the text null.
        mTvNeedCoin.setText("需消耗" + coinNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_game:
                // With no listener set, the click is ignored.
                if (mListener != null) {
                    mListener.setStartClick();
                }
                break;
            default:
                break;
        }
    }

    public interface OnSnatchStartListener {
        void setStartClick();
    }
}
