package com.melrirex.dimension.dimension.me.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.main.model.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily check-in dialog with seven day cells; each day is a TextView label plus a View whose
 * background marks it signed or not signed.
 */
public class SignDialog extends Dialog implements View.OnClickListener {


    private TextView mTvSignDay;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    private TextView mTv6;
    private TextView mTv7;
    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;
    private View mView5;
    private View mView6;
    private View mView7;

    private View mViewMain;
    private Context mContext;


    /**
     * Both lists are filled in day order, so index 0 is day 1 and index 6 is day 7. setContent
     * relies on this order.
     */
    private List<TextView> mTextViewList;
    private List<View> mViewList;

    public SignDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
        initView();
    }

    /**
     * Stretches the window to full screen in both directions, so the layout controls where the
     * card sits.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        initView();
    }

    /**
     * Inflates the layout, finds the seven label and cell pairs, and plays the entry animation on
     * the main view.
     */
    private void initView() {

        setContentView(R.layout.dialog_sign_in);

        mTextViewList = new ArrayList<>();
        mViewList = new ArrayList<>();


        mTvSignDay = (TextView) findViewById(R.id.tv_sign_day);
        mTv1 = (TextView) findViewById(R.id.tv_sign_day_1);
        mTv2 = (TextView) findViewById(R.id.tv_sign_day_2);
        mTv3 = (TextView) findViewById(R.id.tv_sign_day_3);
        mTv4 = (TextView) findViewById(R.id.tv_sign_day_4);
        mTv5 = (TextView) findViewById(R.id.tv_sign_day_5);
        mTv6 = (TextView) findViewById(R.id.tv_sign_day_6);
        mTv7 = (TextView) findViewById(R.id.tv_sign_day_7);

        mView1 = findViewById(R.id.view_sign_day_1);
        mView2 = findViewById(R.id.view_sign_day_2);
        mView3 = findViewById(R.id.view_sign_day_3);
        mView4 = findViewById(R.id.view_sign_day_4);
        mView5 = findViewById(R.id.view_sign_day_5);
        mView6 = findViewById(R.id.view_sign_day_6);
        mView7 = findViewById(R.id.view_sign_day_7);

        mTextViewList.add(mTv1);
        mTextViewList.add(mTv2);
        mTextViewList.add(mTv3);
        mTextViewList.add(mTv4);
        mTextViewList.add(mTv5);
        mTextViewList.add(mTv6);
        mTextViewList.add(mTv7);

        mViewList.add(mView1);
        mViewList.add(mView2);
        mViewList.add(mView3);
        mViewList.add(mView4);
        mViewList.add(mView5);
        mViewList.add(mView6);
        mViewList.add(mView7);


        // 设置窗口外触摸关闭
        this.setCanceledOnTouchOutside(true);

        // Tapping anywhere on the main view or on the close button dismisses the dialog.
        mViewMain = findViewById(R.id.view_main);
        mViewMain.setOnClickListener(this);
        findViewById(R.id.btn_close_dialog).setOnClickListener(this);




        // The animation starts when the dialog is built, not when it is shown.
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.player_double_click_animation);
        mViewMain.startAnimation(mAnimation);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * 设置消息对话框的内容
     */
    public void setContent(String hasSignDay,List<SignInfo> signInfoList) {
        // The list may hold at most seven entries; an eighth would throw IndexOutOfBoundsException
        // on the day lists. Days past the end of a shorter list keep their old look.
        mTvSignDay.setText(hasSignDay);
        for (int i = 0; i < signInfoList.size(); i++) {
            SignInfo signInfo = signInfoList.get(i);
            View view = mViewList.get(i);
            TextView textView = mTextViewList.get(i);
            // Signed days get the bg_sign_in background and tip colour. Unsigned days get
            // icon_sign_out and the title_3 colour.
            if (signInfo.isSign()) {
                view.setBackgroundResource(R.mipmap.bg_sign_in);
                textView.setTextColor(getContext().getResources().getColor(R.color.unit_text_tv_tip));
            } else {
                view.setBackgroundResource(R.mipmap.icon_sign_out);
                textView.setTextColor(getContext().getResources().getColor(R.color.unit_text_tv_title_3));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_dialog:
            case R.id.view_main:
                dismiss();
                break;
            default:
                break;
        }
    }
}
