package com.melrirex.dimension.dimension.main.fragent;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.me.AddressManagerActivity;
import com.melrirex.dimension.dimension.me.ConvertRecordActivity;
import com.melrirex.dimension.dimension.me.IncomeAndExpensesActivity;
import com.melrirex.dimension.dimension.me.MessageActivity;
import com.melrirex.dimension.dimension.me.MyBackpackActivity;
import com.melrirex.dimension.dimension.me.MyOrderActivity;
import com.melrirex.dimension.dimension.me.SettingActivity;
import com.melrirex.dimension.dimension.other.LoginActivity;
import com.evsaza.httpvolly.RequestError;

/**
 * The "me" tab: the signed-in user's card (name, coins, score, avatar) and the entries to the
 * screens opened from here; signed out it offers the login screen.
 */
public class MeFragment extends FragmentBase implements View.OnClickListener {

    private LPNetworkRoundedImageView mImgHeader;
    private TextView mTvName;
    private TextView mTvCoin;
    private TextView mTvScore;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View contentView) {
        mImgHeader = (LPNetworkRoundedImageView) findViewById(R.id.img_me_header);
        mTvName = (TextView) findViewById(R.id.tv_me_name);
        mTvCoin = (TextView) findViewById(R.id.tv_me_coin);
        mTvScore = (TextView) findViewById(R.id.tv_me_score);
        int[] entries = {R.id.tv_me_login, R.id.view_me_backpack, R.id.view_me_order, R.id.view_me_address,
                R.id.view_me_income, R.id.view_me_convert_record, R.id.view_me_message, R.id.view_me_setting};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    private static boolean signedIn() {
        UserInfoBean user = UserInfoUtil.getUserInfo();
        return user != null && !TextUtils.isEmpty(user.getId());
    }

    /** Shows the stored user, then reloads the card from the server when signed in. */
    private void refresh() {
        showUser();
        if (!signedIn()) {
            return;
        }
        try {
            GetUserInfoService.doGetUserCardInfo(getActivity(), new GetUserInfoService.GetUserCardRequestCallBack() {
                @Override
                public void onLoadFinish() {
                }

                @Override
                public void onSuccess() {
                    showUser();
                }

                @Override
                public void onFailed(RequestError error) {
                    toast(error.getErrorReason());
                }

                @Override
                public void onQuit(String message) {
                    MainActivity.goLogout(getContext());
                    GetUserInfoService.logout(getContext());
                    toast(message);
                    showUser();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUser() {
        if (getView() == null) {
            return;
        }
        boolean in = signedIn();
        findViewById(R.id.tv_me_login).setVisibility(in ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_me_card).setVisibility(in ? View.VISIBLE : View.GONE);
        mImgHeader.setImageResource(R.mipmap.default_image_header);
        if (in) {
            UserInfoBean user = UserInfoUtil.getUserInfo();
            mTvName.setText(user.getUser_nickname());
            mTvCoin.setText("矿：" + user.getUser_coin());
            mTvScore.setText("积分：" + user.getUser_score());
            if (!TextUtils.isEmpty(user.getUser_avatar())) {
                mImgHeader.setImageUrl(user.getUser_avatar());
            }
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (v.getId() == R.id.tv_me_login || !signedIn()) {
            LoginActivity.startActivityForResult(activity, MainActivity.REQUEST_LOGIN);
            return;
        }
        switch (v.getId()) {
            case R.id.view_me_backpack:
                ActivityUtil.gotoActivity(activity, MyBackpackActivity.class);
                break;
            case R.id.view_me_order:
                ActivityUtil.gotoActivity(activity, MyOrderActivity.class);
                break;
            case R.id.view_me_address:
                ActivityUtil.gotoActivity(activity, AddressManagerActivity.class);
                break;
            case R.id.view_me_income:
                IncomeAndExpensesActivity.startActivity(activity, 1);
                break;
            case R.id.view_me_convert_record:
                ActivityUtil.gotoActivity(activity, ConvertRecordActivity.class);
                break;
            case R.id.view_me_message:
                ActivityUtil.gotoActivity(activity, MessageActivity.class);
                break;
            case R.id.view_me_setting:
                ActivityUtil.gotoActivity(activity, SettingActivity.class);
                break;
        }
    }
}
