/*
 * Builds the "me" tab from the locally stored user and keeps it current. Every resume or unhide
 * repaints from storage and, when a user id is stored, reloads the user card from the server and
 * repaints again. While signed out, any tap goes to the login screen. Signed in, a tap opens the
 * matching screen or, for sign-in and code redemption, posts to the server through send, whose
 * success loops back into refresh. The sign dialog reads the card held by LPApplicationLike;
 * refresh(true) shows it right after a successful reload.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.main.model.SignInfo;
import com.melrirex.dimension.dimension.main.model.UserCardInfo;
import com.melrirex.dimension.dimension.me.AddressManagerActivity;
import com.melrirex.dimension.dimension.me.ConvertRecordActivity;
import com.melrirex.dimension.dimension.me.IncomeAndExpensesActivity;
import com.melrirex.dimension.dimension.me.MessageActivity;
import com.melrirex.dimension.dimension.me.MyBackpackActivity;
import com.melrirex.dimension.dimension.me.MyOrderActivity;
import com.melrirex.dimension.dimension.me.SettingActivity;
import com.melrirex.dimension.dimension.me.view.ConvertCodeDialog;
import com.melrirex.dimension.dimension.me.view.SignDialog;
import com.melrirex.dimension.dimension.other.LoginActivity;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "me" tab: the signed-in user's card (name, coins, score, avatar) and the entries to the
 * screens opened from here; signed out it offers the login screen.
 */
public class MeFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Avatar view. Every showUser resets it to the default picture before a stored avatar address
     * is applied, so a signed-out or avatar-less user never keeps the previous picture.
     */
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
        // Every tappable entry shares this fragment as listener, and onClick tells them apart by
        // id, so a new entry must be added both here and in that switch.
        int[] entries = {R.id.tv_me_login, R.id.view_me_backpack, R.id.view_me_order, R.id.view_me_address,
                R.id.view_me_income, R.id.view_me_convert_record, R.id.view_me_message, R.id.view_me_setting,
                R.id.view_me_sign, R.id.view_me_convert_code};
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
        // Runs each time the fragment resumes, so a login finished in LoginActivity shows up on
        // return; false keeps the sign dialog closed.
        refresh(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show/hide does not get onResume, so becoming visible again also
        // triggers a reload.
        if (!hidden) {
            refresh(false);
        }
    }

    /**
     * Signed in means a stored user with a non-empty id; a null user, or a null or empty id,
     * counts as signed out.
     */
    private static boolean signedIn() {
        UserInfoBean user = UserInfoUtil.getUserInfo();
        return user != null && !TextUtils.isEmpty(user.getId());
    }

    /**
     * Shows the stored user, then reloads the card from the server when signed in; showSign: then
     * shows the sign dialog from the card.
     */
    private void refresh(final boolean showSign) {
        // Paints the stored state first so the tab is not stale while the request runs; when
        // signed out, that paint is all that happens.
        showUser();
        if (!signedIn()) {
            return;
        }
        try {
            // onSuccess reads nothing from the callback: it repaints from UserInfoUtil and takes
            // the card from LPApplicationLike, so it relies on doGetUserCardInfo having updated
            // those first.
            GetUserInfoService.doGetUserCardInfo(getActivity(), new GetUserInfoService.GetUserCardRequestCallBack() {
                @Override
                public void onLoadFinish() {
                }

                @Override
                public void onSuccess() {
                    showUser();
                    if (showSign) {
                        showSign(LPApplicationLike.getInstance().getCardInfo());
                    }
                }

                @Override
                public void onFailed(RequestError error) {
                    toast(error.getErrorReason());
                }

                @Override
                public void onQuit(String message) {
                    // The server ended the session: logs out, shows the message, and repaints from
                    // whatever storage holds after logout.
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
        // Callbacks can arrive before the view exists or after it is gone; the lookups below need
        // a live view, so the call is dropped.
        if (getView() == null) {
            return;
        }
        boolean in = signedIn();
        // The login entry and the user card are mutually exclusive: exactly one of them is
        // visible.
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
        // Any tap while signed out, not only the login entry, opens the login screen for a result
        // under MainActivity.REQUEST_LOGIN, so the switch below only runs with a stored user.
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
                // Opens the statement on position 1, the first tab of IncomeAndExpensesActivity.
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
            case R.id.view_me_sign:
                UserCardInfo card = LPApplicationLike.getInstance().getCardInfo();
                // When the cached card reports isSign, the dialog opens without a request. With no
                // cached card, or not yet signed, the sign request is sent, and its success opens
                // the dialog through refresh(true).
                if (card != null && card.isSign()) {
                    showSign(card);
                } else {
                    send(URLManager.Method_Sign, null);
                }
                break;
            case R.id.view_me_convert_code:
                // The dialog only reports the entered text; the redemption itself runs in send
                // with that text as the code.
                ConvertCodeDialog dialog = new ConvertCodeDialog(activity);
                dialog.setOnConvertClickListener(new ConvertCodeDialog.OnConvertClickListener() {
                    @Override
                    public void onConvertClick(String text) {
                        send(URLManager.Method_Convert_Code, text);
                    }
                });
                dialog.show();
                break;
        }
    }

    /** The sign dialog: the card's sign_day, and that many of the week's seven days signed. */
    private void showSign(UserCardInfo card) {
        // Fills the first sign_day of the seven slots: "3" gives three signed days and four open,
        // 7 or more fills all seven, and zero or less fills none.
        int days = Integer.parseInt(card.getSign_day());
        List<SignInfo> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(new SignInfo(i < days));
        }
        SignDialog dialog = new SignDialog(getActivity());
        dialog.setContent(card.getSign_day(), week);
        dialog.show();
    }

    /**
     * Signs today (code null) or redeems the code; on success reloads the card, then shows the sign
     * dialog or toasts. A refusal toasts the server's reason.
     */
    private void send(String method, final String code) {
        // code doubles as the mode: null means sign-in, anything else a redemption. JSONObject.put
        // with a null value removes the key, so a sign-in carries no code field.
        try {
            JSONObject params = new JSONObject();
            params.put("uid", LPApplicationLike.getCurrentUserId());
            params.put("token", LPApplicationLike.getUserToken());
            params.put("code", code);
            HttpService.doPost(URLManager.getRequestURL(method), params, new HttpRequestCallback(getActivity()) {
                @Override
                public void onFinished(JSONObject result) {
                    if (code != null) {
                        toast("兑换成功");
                    }
                    // A sign-in (code null) reloads and then opens the sign dialog; a redemption
                    // only reloads, after its toast.
                    refresh(code == null);
                }

                @Override
                public void onFailed(RequestError error) {
                    toast(error.getErrorReason());
                }
            }, true, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
