/*
 * Runs the change-password screen, where the user enters a phone number, a verification code, the
 * old password and the new password twice. Entering or leaving the old-password field sends a
 * check request, and a successful reply stores a value in sk that the confirm button requires
 * before it posts the change request. The get-code button starts a 60-second countdown on its own
 * view and requests a code, and onDestroy stops that countdown. Every request is tracked in
 * requestMap under its URL, and a successful change or a forced quit logs the user out.
 */
package com.melrirex.dimension.dimension.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述：修改密码
 */
public class ChangePassWordActivity extends BaseActivity {
    private RequestMap requestMap = RequestMap.newInstance();
    private UserInfoBean userInfo;  // 登录者信息

    /**
     * Each flag records whether its password field currently shows plain text. They start false,
     * so the first tap on an eye icon reveals the text and the next tap hides it again.
     */
    private boolean isOldPassWordAbleSee;
    private boolean isNewPassWordAbleSee;
    private boolean isAgainPassWordAbleSee;
    /**
     * Set by a successful old-password check and cleared by a failed one. The confirm button
     * refuses to proceed while it is empty, so it is the only sign here that the old password was
     * accepted.
     */
    private String sk;

    @Bind(R.id.edt_input_phone)
    EditText mEdtInputPhone;
    @Bind(R.id.edt_input_code)
    EditText mEdtInputCode;
    @Bind(R.id.edt_input_old_password)
    EditText mEdtOldPassWorld;
    @Bind(R.id.edt_input_new_password)
    EditText mEdtNewPassWord;
    @Bind(R.id.edt_input_new_password_again)
    EditText mEdtAgainPassWord;
    @Bind(R.id.view_get_code)
    View mViewGetCode;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;
    @Bind(R.id.tv_pass_word_tip)
    TextView mTvPassWordTip;
    @Bind(R.id.view_show_password_old)
    ImageView mImgPassOld;
    @Bind(R.id.view_show_password_new)
    ImageView mImgPassNew;
    @Bind(R.id.view_show_new_password_again)
    ImageView mImgPassAgain;  // 确认新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks the views up in it, and
        // setView needs the bound fields, so these steps must keep this order.
        setContentView(R.layout.page_change_pass_word);
        setTitleText("修改密码");
        ButterKnife.bind(this);

        // userInfo supplies the uid and token for the old-password check, so it is read once here,
        // before any request can be sent.
        userInfo = UserInfoUtil.getUserInfo();

        setView();
    }

    /** 初始化控件 */
    private void setView() {
        // view_delete_phone and btn_go_sure have no bound fields, so they are found directly.
        // Every click listener is this activity, which dispatches on the view id in onClick.
        findViewById(R.id.view_delete_phone).setOnClickListener(this);
        findViewById(R.id.btn_go_sure).setOnClickListener(this);
        mViewGetCode.setOnClickListener(this);
        mImgPassOld.setOnClickListener(this);
        mImgPassNew.setOnClickListener(this);
        mImgPassAgain.setOnClickListener(this);

        mEdtOldPassWorld.setOnFocusChangeListener(new View.OnFocusChangeListener() {    // 判断输入的原始密码是否正确

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so the check runs both when the field gains focus and
                // when it loses it. It only runs if the trimmed password has at least 6 characters
                // and a phone number is present, so "12345" sends nothing.
                String oldPassWord = mEdtOldPassWorld.getText().toString().trim();
                if (oldPassWord.length() >= 6 && !TextUtils.isEmpty(mEdtInputPhone.getText().toString().trim())) {
                    reqCheckOldPassWord();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_delete_phone:
                mEdtInputPhone.setText("");
                break;
            case R.id.view_show_password_old:   // 显示原始密码
                // The cursor position is read before the transformation method is swapped and
                // restored afterwards, so the caret stays where the user left it.
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it.
                if (isOldPassWordAbleSee) {
                    mImgPassOld.setImageResource(R.mipmap.icon_eye_close);
                    int index = mEdtOldPassWorld.getSelectionStart();
                    mEdtOldPassWorld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtOldPassWorld.setSelection(index);

                    isOldPassWordAbleSee = false;
                } else {
                    mImgPassOld.setImageResource(R.mipmap.icon_eyes_open);
                    int index = mEdtOldPassWorld.getSelectionStart();
                    mEdtOldPassWorld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtOldPassWorld.setSelection(index);
                    isOldPassWordAbleSee = true;
                }
                break;
            case R.id.view_show_password_new:       // 显示新密码
                // Same toggle as for the old password, applied to the new-password field and its
                // own flag.
                if (isNewPassWordAbleSee) {
                    mImgPassNew.setImageResource(R.mipmap.icon_eye_close);
                    int index = mEdtNewPassWord.getSelectionStart();
                    mEdtNewPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtNewPassWord.setSelection(index);

                    isNewPassWordAbleSee = false;
                } else {
                    mImgPassNew.setImageResource(R.mipmap.icon_eyes_open);
                    int index = mEdtNewPassWord.getSelectionStart();
                    mEdtNewPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtNewPassWord.setSelection(index);
                    isNewPassWordAbleSee = true;
                }
                break;
            case R.id.view_show_new_password_again: // 显示确认密码
                if (isAgainPassWordAbleSee) {
                    mImgPassAgain.setImageResource(R.mipmap.icon_eye_close);
                    int index = mEdtAgainPassWord.getSelectionStart();
                    mEdtAgainPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtAgainPassWord.setSelection(index);

                    isAgainPassWordAbleSee = false;
                } else {
                    mImgPassAgain.setImageResource(R.mipmap.icon_eyes_open);
                    int index = mEdtAgainPassWord.getSelectionStart();
                    mEdtAgainPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtAgainPassWord.setSelection(index);
                    isAgainPassWordAbleSee = true;
                }
                break;
            case R.id.view_get_code: // 获得验证码
                // The countdown starts before the request is sent and is not stopped when the
                // request fails, so the button stays disabled for the full countdown either way.
                if (TextUtils.isEmpty(mEdtInputPhone.getText().toString().trim())) {
                    toast("请输入手机号");
                } else {
                    startCountDownView();
                    reqGetVerification();
                }
                break;
            case R.id.btn_go_sure:  // 确定
                // Checks run in this order and stop at the first failure, so only one toast
                // appears. The old password is judged only by sk, not by the field's text. Both
                // new-password entries are compared after trimming, so "abc123 " and "abc123"
                // count as equal.
                if (TextUtils.isEmpty(mEdtInputPhone.getText().toString().trim())) {
                    toast("请输入手机号");
                } else if (TextUtils.isEmpty(mEdtInputCode.getText().toString().trim())) {
                    toast("请输入验证码");
                } else if (TextUtils.isEmpty(sk)) {
                    toast("请输入正确的旧密码");
                } else if (TextUtils.isEmpty(mEdtNewPassWord.getText().toString().trim())) {
                    toast("请输入新密码");
                } else if (TextUtils.isEmpty(mEdtAgainPassWord.getText().toString().trim())) {
                    toast("请确认新密码");
                } else if(!mEdtNewPassWord.getText().toString().trim().equals(mEdtAgainPassWord.getText().toString().trim())) {
                    toast("请确认输入的两次密码是否一致");
                } else {
                    reqChangePassWord();
                }
                break;
        }
    }

    /** 获取验证码 */
    public void reqGetVerification() {
        String url = URLManager.getRequestURL(URLManager.Method_Get_Verification_Code);
        // requestMap.cancel and requestMap.add are keyed by the same URL, so each new code request
        // is paired with cancelling the one tracked before it.
        requestMap.cancel(url);
        JSONObject params = new JSONObject();
        try {
            params.put("user_name", mEdtInputPhone.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {

            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Bare null values are rewritten to empty strings before reparsing. A reply
                    // with "data":null thus becomes "data":"", getJSONObject throws, and the
                    // success toast is skipped.
                    JSONObject jsonObject = new JSONObject(response.toString().replace(":null", ":\"\""));
                    jsonObject.getJSONObject("data");
                    toast("获取验证码成功");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String message) {
                // A forced-quit reply logs the user out through both MainActivity and
                // GetUserInfoService before showing the server's message.
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };
        Request request = HttpService.doPost(url, params, callback, true, true, true);
        requestMap.add(url, request);
    }

    /** 请求检查原始密码是否正确 */
    public void reqCheckOldPassWord() {
        String url = URLManager.getRequestURL(URLManager.Method_Check_Old_Password);
        requestMap.cancel(url);
        JSONObject params = new JSONObject();
        try {
            // The uid sent is the stored user name and the token comes from userInfo. old_pass is
            // taken trimmed, matching the length test in the focus listener.
            params.put("uid", userInfo.getUser_name());
            params.put("token", userInfo.getUser_token());
            params.put("old_pass", mEdtOldPassWorld.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {

            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Only the quoted string "null" is rewritten here, unlike the bare :null
                    // handled in reqGetVerification.
                    JSONObject jsonObject = new JSONObject(
                            response.toString().replaceAll("\"null\"", "\"\""));
                    // getJSONObject throws when data is missing or null, which leaves sk and the
                    // tip as they were.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // optString returns an empty string when data has no sk, which keeps the
                    // confirm button blocked.
                    sk = data.optString("sk");
                    // Clearing the tip removes the error shown by an earlier failed check.
                    mTvPassWordTip.setText("");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // A failure shows the tip and drops an earlier approval, so the confirm button
                // stays blocked until the old password passes again.
                mTvPassWordTip.setText("* 密码不正确");
                sk = "";
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };
        Request request = HttpService.doPost(url, params, callback, true, true, true);
        requestMap.add(url, request);
    }

    /** 请求改密码 */
    public void reqChangePassWord() {
        String url = URLManager.getRequestURL(URLManager.Method_Modify_Pass);
        requestMap.cancel(url);
        JSONObject params = new JSONObject();
        try {
            params.put("user_name", mEdtInputPhone.getText().toString().trim());
            params.put("password", mEdtNewPassWord.getText().toString().trim());
            params.put("repassword", mEdtAgainPassWord.getText().toString().trim());
            params.put("identify_code", mEdtInputCode.getText().toString().trim());
            // fd from LPApplicationLike is sent as a string by concatenating it with an empty
            // string.
            params.put("fd", "" +  LPApplicationLike.getInstance().getFd());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {

            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                // A successful change ends the session through the same two logout calls used for
                // a forced quit, after the success toast.
                toast("密码修改成功");
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };
        Request request = HttpService.doPost(url, params, callback, true, true, true);
        requestMap.add(url, request);
    }

    /**
     * remainSeconds is shared by startCountDownView, stopCountDown and task, and all three run on
     * the main thread through the view's queue.
     */
    int remainSeconds;
    Runnable task = new Runnable() {

        @Override
        public void run() {
            // Each run decrements first, then either shows the remaining seconds and reschedules
            // itself one second later, or, once the count is below zero, re-enables the button and
            // stops. Starting from 61, the label goes 60, 59 … 0, and the run after 0 drops to -1
            // and restores the text.
            remainSeconds--;
            if (remainSeconds < 0) {
                mViewGetCode.setEnabled(true);
                mTvGetCode.setText("获取验证码");
            } else {
                mTvGetCode.setText(remainSeconds + "秒后重试");
                mViewGetCode.postDelayed(task, 1000);
            }

        }
    };

    private void startCountDownView() {
        mViewGetCode.setEnabled(false);
        // The count starts at 61 rather than 60 because task decrements before displaying, so the
        // first label reads 60. post runs that first step without the one-second delay.
        remainSeconds = 60 + 1;
        mViewGetCode.post(task);
    }

    private void stopCountDown() {
        // Setting -1 makes the next run of task fall below zero, so it re-enables the button and
        // does not reschedule itself.
        remainSeconds = -1;
    }

    /**
     * 释放资源
     */
    public void close() {
        stopCountDown();
        // removeCallbacks also drops a run that is already queued, so task does not touch the
        // views after the screen is destroyed.
        mViewGetCode.removeCallbacks(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
    }

}
