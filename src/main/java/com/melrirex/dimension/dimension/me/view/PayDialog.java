/*
 * Presents a bottom sheet with two payment options, WeChat and Alipay, plus cancel and confirm
 * buttons. Tapping an option marks it selected, records it in type, reports it to the
 * OnPayClickListener at once and closes the sheet. Confirm reports the recorded type. Every click
 * ends with dismiss, so cancel closes the sheet without notifying the listener. WeChat is
 * preselected, and type starts at 1 to match.
 */
package com.melrirex.dimension.dimension.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrirex.dimension.R;

public class PayDialog extends Dialog implements View.OnClickListener {

    private ImageView mImgPayAli;
    private ImageView mImgPayWeChat;
    private OnPayClickListener mListener;
    /**
     * Holds the last chosen option as one of the PAY_TYPE constants; the confirm branch reports
     * nothing for any other value.
     */
    private int type = 1;
    //1 微信
    public static final int PAY_TYPE_WECHAT=1;
    //2 支付宝
    public static final int PAY_TYPE_ALIPAY=2;

    public PayDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        initView();
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width, with height wrapped to the content, on a transparent background so the
        // layout draws its own shape.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount = 0.0f;
        // With dimAmount 0 the sheet sits at the bottom edge with nothing dimmed behind it.
        attributes.gravity = Gravity.BOTTOM;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        initView();
    }

    private void initView() {
        setContentView(R.layout.bottom_recharge);

        mImgPayAli = (ImageView) findViewById(R.id.view_aliy_pay);
        mImgPayWeChat = (ImageView) findViewById(R.id.view_wh_chat_pay);
        mImgPayAli.setOnClickListener(this);
        mImgPayWeChat.setOnClickListener(this);
        // Marks WeChat as chosen so the screen agrees with type's starting value of 1.
        mImgPayWeChat.setSelected(true);

        findViewById(R.id.view_aliy_pay).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Reports whichever option was last recorded, for example WeChat (1) if the user
                // never tapped an option.
                if (type == PAY_TYPE_WECHAT) {
                    if (mListener != null) {
                        mListener.onPayItemClick(PAY_TYPE_WECHAT);
                    }
                }else if (type == PAY_TYPE_ALIPAY){
                    if (mListener != null) {
                        mListener.onPayItemClick(PAY_TYPE_ALIPAY);
                    }
                }
                break;
            case R.id.view_aliy_pay:
                if (mListener != null) {
                    mListener.onPayItemClick(PAY_TYPE_ALIPAY);
                }
                // Selection flips between the two images so that only one shows as chosen.
                mImgPayAli.setSelected(true);
                mImgPayWeChat.setSelected(false);
                type = PAY_TYPE_ALIPAY;
                break;
            case R.id.view_wh_chat_pay:
                if (mListener != null) {
                    mListener.onPayItemClick(PAY_TYPE_WECHAT);
                }
                mImgPayWeChat.setSelected(true);
                mImgPayAli.setSelected(false);
                type = PAY_TYPE_WECHAT;
                break;
            default:
                break;
        }
        // Runs after every branch, including default, so any handled click closes the sheet.
        dismiss();
    }


    public interface OnPayClickListener {

        void onPayItemClick(int type);
    }

}
