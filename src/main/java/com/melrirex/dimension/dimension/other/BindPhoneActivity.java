/*
 * Completes a third-party login by binding a phone number and password to the profile passed in as
 * extras. startActivity packs the profile into a Bundle, and onCreate unpacks it into fields. The
 * code button checks the phone, posts a verification-code request and starts a 60-second countdown
 * driven by MyHandler. The submit button posts the register request with the phone, code, password
 * and stored profile. Both requests use inputs that initData copies just before, and requestMap
 * replaces any pending request for the same URL.
 */
package com.melrirex.dimension.dimension.other;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号的绑定
 */

public class BindPhoneActivity extends BaseActivity {
    @Bind(R.id.et_bind_phone)
    EditText etBindPhone;

    @Bind(R.id.tv_bind_code)
    TextView tvBindCode;
    @Bind(R.id.et_bind_code)
    EditText etBindCode;
    @Bind(R.id.et_bind_password)
    EditText etBindPassword;
    @Bind(R.id.et_bind_re_password)
    EditText etBindRePassword;

    /**
     * Extra keys shared by startActivity and onCreate; their values carry the profile from the
     * third-party login.
     */
    public static final String SEX = "sex";
    public static final String OPEN_ID = "openid";
    public static final String UNION_ID = "unionid";
    public static final String NAME = "name";
    public static final String ICON_URL = "iconurl";
    public static final String REGISTER_TYPE = "register_type";

    public static final int REGISTER_TYPE_WX = 2;
    public static final int REGISTER_TYPE_QQ = 3;

    private String sex;
    private String openid;
    private String unionid;
    private String name;
    private String iconUrl;
    private int loginType;

    private String mBindPhone;
    private String mBindPassword;
    private String mBindRePassword;
    private String mBindCode;

    /**
     * Message code for a countdown tick. second holds the remaining seconds and is written both by
     * the code button and by MyHandler, both on the main thread.
     */
    private static final int COUNTDOWN_CODE = 101;
    int second = 60;
    MyHandler mHandler;


    private RequestMap requestMap = RequestMap.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitleText("绑定手机号");
        ButterKnife.bind(this);

        mHandler = new MyHandler(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sex = bundle.getString(SEX);
            openid = bundle.getString(OPEN_ID);
            unionid = bundle.getString(UNION_ID);
            name = bundle.getString(NAME);
            iconUrl = bundle.getString(ICON_URL);
            // A missing register type reads as 0, which is neither REGISTER_TYPE_WX nor
            // REGISTER_TYPE_QQ.
            loginType = bundle.getInt(REGISTER_TYPE);
        }

    }

    /**
     * Passes the third-party profile in as extras. registerType becomes reg_type, either REGISTER_TYPE_WX
     * or REGISTER_TYPE_QQ.
     */
    public static void startActivity(Activity activity, String openid, String unionid, String name, String sex, String iconurl, int registerType) {
        Bundle args = new Bundle();
        args.putString(BindPhoneActivity.SEX, sex);
        args.putString(BindPhoneActivity.OPEN_ID, openid);
        args.putString(BindPhoneActivity.UNION_ID, unionid);
        args.putString(BindPhoneActivity.NAME, name);
        args.putString(BindPhoneActivity.ICON_URL, iconurl);
        args.putInt(BindPhoneActivity.REGISTER_TYPE, registerType);
        ActivityUtil.gotoActivity(activity, BindPhoneActivity.class, args);
    }

    @OnClick({R.id.tv_bind_code, R.id.tv_bind_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_code:
                initData();
                // Only a minimum length is checked: ten characters are rejected, while any input
                // of eleven or more characters passes.
                if (mBindPhone.length() < 11) {
                    toast("请输入正确手机号");
                    return;
                } else {
                    // The countdown starts as soon as the request is sent, without waiting for its
                    // result, so the button stays disabled even if the request fails.
                    getSmsCodeNet();
                    second = 60;
                    mHandler.sendEmptyMessageDelayed(COUNTDOWN_CODE, 1000);
                    tvBindCode.setText("60s");
                    tvBindCode.setEnabled(false);
                }
                break;
            case R.id.tv_bind_submit:
                initData();
                // Only the two password fields are compared here, so two empty fields count as
                // matching and go on to the request.
                if (!mBindPassword.equals(mBindRePassword)) {
                    toast("两次输入的密码不同");
                } else {
                    getBindNet();
                }

                break;
        }
    }


    /**
     * Called at the start of each click so both requests use the current input. Trimming keeps
     * leading and trailing spaces out of the length check and the request.
     */
    private void initData() {
        mBindPhone = etBindPhone.getText().toString().trim();
        mBindCode = etBindCode.getText().toString().trim();
        mBindPassword = etBindPassword.getText().toString().trim();
        mBindRePassword = etBindRePassword.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    public void getSmsCodeNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Get_Verification_Code);
        // Cancels a code request still pending from an earlier tap before a new one is sent.
        requestMap.cancel(url);
        JSONObject param = new JSONObject();
        try {
            param.put("user_name", mBindPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {
            @Override
            public void onFinished(JSONObject resp) {
                super.onFinished(resp);
                try {
                    // Rewriting every ":null" as an empty string turns null values into empty
                    // strings before parsing. getJSONObject only checks that data is present;
                    // without it, a JSONException skips the success toast and is just printed.
                    JSONObject object = new JSONObject(resp.toString().replace(":null", ":\"\""));
                    object.getJSONObject("data");
                    BindPhoneActivity.this.toast("获取验证码成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                BindPhoneActivity.this.toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String error) {
                super.onQuitApp(error);
                // In the quit-app case the user is logged out through both MainActivity and
                // GetUserInfoService, and then the error text is shown.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                BindPhoneActivity.this.toast(error);
            }
        };

        Request req = HttpService.doPost(url, param, callback, true, true, true);
        requestMap.add(url, req);
    }


    public void getBindNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Register);
        requestMap.cancel(url);
        JSONObject param = new JSONObject();
        try {
            param.put("user_name", mBindPhone);
            param.put("user_password", mBindPassword);
            // reg_type is the REGISTER_TYPE extra, and the profile values below come unchanged
            // from the same extras.
            param.put("reg_type", loginType);
            param.put("identifying_code", mBindCode);
            param.put("user_sex", sex);
            param.put("user_avatar", iconUrl);
            param.put("user_nickname", name);
            param.put("union_id", unionid);
            param.put("open_id", openid);
            param.put("fd", LPApplicationLike.getInstance().getFd());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {
            @Override
            public void onFinished(JSONObject resp) {
                super.onFinished(resp);
                try {
                    JSONObject object = new JSONObject(resp.toString().replace(":null", ":\"\""));
                    // The returned data.user_name is stored as the phone in shared preferences
                    // before the screen closes. If data or user_name is missing, a JSONException
                    // is thrown, nothing is saved and the screen stays open.
                    JSONObject dataObj = object.getJSONObject("data");
                    String phone = dataObj.getString("user_name");
                    BindPhoneActivity.this.toast("绑定成功");
                    SharePreferenceUtil.setPhone(BindPhoneActivity.this, phone);
                    BindPhoneActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                BindPhoneActivity.this.toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String error) {
                super.onQuitApp(error);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                BindPhoneActivity.this.toast(error);
            }
        };

        Request req = HttpService.doPost(url, param, callback, true, true, true);
        requestMap.add(url, req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending requests and removes every queued countdown tick, so the handler
        // stops reaching into the views of this destroyed activity.
        requestMap.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so a queued tick does not keep a finished activity
     * reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<BindPhoneActivity> activityWeakReference;

        private MyHandler(BindPhoneActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BindPhoneActivity activity = activityWeakReference.get();
            switch (msg.what) {
                case COUNTDOWN_CODE:
                    // Trace: the button shows "60s", and each tick one second apart decrements and
                    // reschedules. The 60th tick shows "0s", and the 61st, about 61 seconds after
                    // the tap, re-enables the button and restores its label.
                    if (activity.second > 0) {
                        activity.second--;
                        activity.tvBindCode.setText(activity.second + "s");
                        activity.mHandler.sendEmptyMessageDelayed(COUNTDOWN_CODE, 1000);
                    } else {
                        activity.second = 0;
                        activity.tvBindCode.setEnabled(true);
                        activity.tvBindCode.setText("获取验证码");
                    }
                    break;
            }
        }
    }

}
