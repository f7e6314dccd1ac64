/*
 * Wraps each subclass layout in activity_base, whose title bar sits above the subclass content,
 * and keeps the title bar's views for the setters below. The views are found only in
 * setContentView, so calling a setter before it throws a NullPointerException.
 * super.setContentView goes through FundmentalActivity, so the whole title bar sits under its
 * status bar container.
 */
package com.melrirex.dimension.dimension.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.dimension.R;

/**
 * Base of the screens with a title bar: the left button (R.id.back) finishes unless a listener is
 * set, an optional right text button (R.id.right_title_text_btn), and the live coin area with its
 * recharge button (R.id.liv_live_recharge). The subclass layout goes under the title bar.
 */
public class BaseActivity extends FundmentalActivity implements View.OnClickListener {

    private TextView mTitleText;
    private TextView mRightTextBtn;
    private ImageView mLeftTitleImage;
    private View mTitleRightMoney;
    private TextView mLiveMoney;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        // attachToRoot is true, so the subclass layout becomes a child of base_title_content and
        // the return value is not needed.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_title_content), true);
        mTitleText = (TextView) findViewById(R.id.base_title_text);
        mRightTextBtn = (TextView) findViewById(R.id.right_title_text_btn);
        mLeftTitleImage = (ImageView) findViewById(R.id.base_title_left_image);
        mTitleRightMoney = findViewById(R.id.base_title_right_money);
        mLiveMoney = (TextView) findViewById(R.id.base_title_live_money);
        // back starts wired to this activity's onClick; setLeftTitleButtonClickListener replaces
        // that listener.
        findViewById(R.id.back).setOnClickListener(this);
    }

    /** Handles the title bar's own views; subclasses call super.onClick first. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void showRightTextBtn(String text) {
        // The text is set before the button is made visible, so it never shows stale text.
        mRightTextBtn.setText(text);
        mRightTextBtn.setVisibility(View.VISIBLE);
    }

    public void setRightTextButtonClickListener(View.OnClickListener listener) {
        mRightTextBtn.setOnClickListener(listener);
    }

    public void setLeftTitleButtonClickListener(View.OnClickListener listener) {
        // This replaces the default finish, so the new listener must close the screen itself if it
        // should close.
        findViewById(R.id.back).setOnClickListener(listener);
    }

    public void onGoRechargeClickListener(View.OnClickListener listener) {
        // Looked up on each call rather than cached; the id must be inside activity_base or a
        // subclass layout, or this throws.
        findViewById(R.id.liv_live_recharge).setOnClickListener(listener);
    }

    public void setImageViewOfLeftTitle(int drawableRes) {
        mLeftTitleImage.setImageResource(drawableRes);
        // The image is made visible only here.
        mLeftTitleImage.setVisibility(View.VISIBLE);
    }

    /** Shows the coin amount and recharge button on the right of the title bar. */
    public void setRlTitleRightMoney() {
        // Nothing in this class hides it again.
        mTitleRightMoney.setVisibility(View.VISIBLE);
    }

    public void setTvLiveMoney(String money) {
        mLiveMoney.setText(money);
    }
}
