/*
 * Shows a dialog that invites the user to tip a live host and offers two ways to pay, coins or
 * score, plus cancel. Each option sends its type string to the OnPayTypeClickListener, and cancel
 * sends an empty string, so the listener hears of every choice. The dialog then closes on any
 * click.
 */
package com.melrirex.dimension.dimension.me.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrirex.dimension.R;

public class PayGameDialog extends Dialog implements View.OnClickListener {

    private OnPayTypeClickListener mListener;
    private int type = 1;
    /**
     * Type strings passed to the listener for the two payment options; cancel uses an empty string
     * instead.
     */
    public static final String PAY_TYPE_MINE = "user_coin";
    public static final String PAY_TYPE_SCORE ="user_score" ;
    private TextView mTvTip;
    private Context mContext;

    public PayGameDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        mContext = context;
        initView();
    }

    public void setOnPayClickListener(OnPayTypeClickListener listener) {
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the window to span the screen once the dialog is created.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_game_pay);

        mTvTip = (TextView) findViewById(R.id.tv_tip);
        // Coloured text spans are built from this HTML; it has no img tag, so the ImageGetter
        // below isn't called for it.
        String htmlText = " <font>这个房间有主播 </font><font color='#E6002D'>直播 </font> 哦<br><font color='#000000'>给个打赏吧~</font>";
        Spanned spanned = Html.fromHtml(htmlText, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The getter reads each img source as a numeric drawable resource id and sizes the
                // drawable to its natural bounds so it can be drawn inside the text.
                int imgId = Integer.parseInt(source);
                Drawable drawable = mContext.getResources().getDrawable(imgId);
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null);
        mTvTip.setText(spanned);
        findViewById(R.id.view_cancel).setOnClickListener(this);
        findViewById(R.id.view_pay_mine).setOnClickListener(this);
        findViewById(R.id.view_pay_score).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_cancel:
                if (mListener != null) {
                    // An empty type tells the listener that the user cancelled.
                    mListener.onPayItemClick("");
                }
                break;
            case R.id.view_pay_mine:
                if (mListener != null) {
                    mListener.onPayItemClick(PAY_TYPE_MINE);
                }
                break;
            case R.id.view_pay_score:
                if (mListener != null) {
                    mListener.onPayItemClick(PAY_TYPE_SCORE);
                }
                break;
            default:
                break;
        }
        // Closes the dialog after every click, whether or not a listener is set.
        dismiss();
    }


    public interface OnPayTypeClickListener {

        void onPayItemClick(String type);
    }

}
