/*
 * Shows a full-screen sign-in dialog with a headline count and a row of seven day cells, each made
 * of a background view and a text label. The constructor inflates the layout through initView.
 * initView collects the seven views and labels into two parallel lists in day order, wires
 * dismissal and starts the entry animation on the main view. setContent later reads those lists by
 * index, so the k-th SignInfo styles the k-th cell. Taps on the main view, on the close button or
 * outside the window all close the dialog.
 */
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

public class SignDialog extends Dialog implements View.OnClickListener {


    private TextView mTvSignDay;
    private TextView mTvDay1;
    private TextView mTvDay2;
    private TextView mTvDay3;
    private TextView mTvDay4;
    private TextView mTvDay5;
    private TextView mTvDay6;
    private TextView mTvDay7;
    private View mViewDay1;
    private View mViewDay2;
    private View mViewDay3;
    private View mViewDay4;
    private View mViewDay5;
    private View mViewDay6;
    private View mViewDay7;

    private View mViewMain;
    private Context mContext;


    /**
     * Filled in day order 1 to 7, like mViewList, so index i in both lists belongs to the same
     * day.
     */
    private List<TextView> mTextViewList;
    private List<View> mViewList;

    public SignDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
        initView();
    }

    /**
     * Only the View overload is overridden, while initView calls the layout-id overload, so this
     * override does not call back into itself. After the attribute change it runs initView again,
     * which replaces the content with the sign-in layout and rebuilds both lists.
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

    private void initView() {

        setContentView(R.layout.dialog_sign_in);

        // Fresh lists on every call, so running initView twice does not leave fourteen entries
        // behind.
        mTextViewList = new ArrayList<>();
        mViewList = new ArrayList<>();


        mTvSignDay = (TextView) findViewById(R.id.tv_sign_day);
        mTvDay1 = (TextView) findViewById(R.id.tv_sign_day_1);
        mTvDay2 = (TextView) findViewById(R.id.tv_sign_day_2);
        mTvDay3 = (TextView) findViewById(R.id.tv_sign_day_3);
        mTvDay4 = (TextView) findViewById(R.id.tv_sign_day_4);
        mTvDay5 = (TextView) findViewById(R.id.tv_sign_day_5);
        mTvDay6 = (TextView) findViewById(R.id.tv_sign_day_6);
        mTvDay7 = (TextView) findViewById(R.id.tv_sign_day_7);

        mViewDay1 = findViewById(R.id.view_sign_day_1);
        mViewDay2 = findViewById(R.id.view_sign_day_2);
        mViewDay3 = findViewById(R.id.view_sign_day_3);
        mViewDay4 = findViewById(R.id.view_sign_day_4);
        mViewDay5 = findViewById(R.id.view_sign_day_5);
        mViewDay6 = findViewById(R.id.view_sign_day_6);
        mViewDay7 = findViewById(R.id.view_sign_day_7);

        mTextViewList.add(mTvDay1);
        mTextViewList.add(mTvDay2);
        mTextViewList.add(mTvDay3);
        mTextViewList.add(mTvDay4);
        mTextViewList.add(mTvDay5);
        mTextViewList.add(mTvDay6);
        mTextViewList.add(mTvDay7);

        mViewList.add(mViewDay1);
        mViewList.add(mViewDay2);
        mViewList.add(mViewDay3);
        mViewList.add(mViewDay4);
        mViewList.add(mViewDay5);
        mViewList.add(mViewDay6);
        mViewList.add(mViewDay7);


        // 设置窗口外触摸关闭
        this.setCanceledOnTouchOutside(true);

        mViewMain = findViewById(R.id.view_main);
        mViewMain.setOnClickListener(this);
        findViewById(R.id.btn_close_dialog).setOnClickListener(this);




        // The listener is attached after the animation has started, and all three callbacks are
        // empty, so nothing runs when it ends.
        Animation enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.player_double_click_animation);
        mViewMain.startAnimation(enterAnimation);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        // Sets the headline, then walks signInfoList by index. A signed day gets the signed-in
        // background and tip colour, and any other day gets the signed-out icon and title colour.
        // The list may hold at most seven entries: an eighth index reads past the seven-entry view
        // lists and throws IndexOutOfBoundsException. With fewer entries, for example three, cells
        // 4 to 7 keep whatever look they had before.
        mTvSignDay.setText(hasSignDay);
        for (int i = 0; i < signInfoList.size(); i++) {
            SignInfo signInfo = signInfoList.get(i);
            View view = mViewList.get(i);
            TextView textView = mTextViewList.get(i);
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
