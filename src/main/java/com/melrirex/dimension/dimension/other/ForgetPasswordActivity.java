/*
 * Runs a password reset screen: the user enters a phone number, requests an SMS code, then submits
 * the code with a new password typed twice. onViewClicked first snapshots the inputs via initData,
 * then calls getSmsCodeNet or getForgetPsdNet. Both post JSON through HttpService and register the
 * request in requestMap keyed by URL. A code request also starts a 60-second countdown that
 * MyHandler advances once per second on the code label, re-enabling the label at zero. A
 * successful reset ends with the same logout calls as onQuitApp.
 */
package com.melrirex.dimension.dimension.other;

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
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Message code of the countdown ticks, which MyHandler handles.
     */
    private final int COUNTDOWN_CODE = 101;

    @Bind(R.id.et_forget_phone)
    EditText etForgetPhone;                 //手机号
    @Bind(R.id.tv_forget_code)
    TextView tvForgetCode;                  //获取验证码
    @Bind(R.id.et_forget_code)
    EditText etForgetCode;                  //验证码
    @Bind(R.id.et_forget_password)
    EditText etForgetPassword;              //新密码
    @Bind(R.id.et_forget_re_password)
    EditText etForgetRePassword;            //重复密码

    private UserInfoBean userInfo;
    private String mForgetPhone;            //手机号
    private String mForgetCode;             //验证码
    private String mForgetPassword;         //新密码
    private String mForgetRePassword;       //重复密码

    /**
     * Seconds left before the code label is re-enabled; reset to 60 on each code request and
     * decremented by MyHandler.
     */
    int second = 60;

    MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitleText("忘记密码");
        ButterKnife.bind(this);
        userInfo = UserInfoUtil.getUserInfo();
        mHandler = new MyHandler(this);
    }

    /**
     * Holds the activity only through a WeakReference so queued delayed messages do not keep a
     * finished activity alive; handleMessage returns early once it has been collected.
     */
    private static class MyHandler extends Handler {

        WeakReference<ForgetPasswordActivity> activityWeakReference;

        private MyHandler(ForgetPasswordActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ForgetPasswordActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.COUNTDOWN_CODE) {
                // Each tick decrements and reschedules itself one second later. From 60 the label
                // shows 59s, 58s … 0s, and the next tick finds second at 0 and restores the text
                // and click state, so the label stays disabled for about 61 seconds.
                if (activity.second > 0) {
                    activity.second--;
                    activity.tvForgetCode.setText(activity.second + "s");
                    activity.mHandler.sendEmptyMessageDelayed(activity.COUNTDOWN_CODE, 1000);
                } else {
                    activity.second = 0;
                    activity.tvForgetCode.setEnabled(true);
                    activity.tvForgetCode.setText("获取验证码");
                }
            }
        }
    }

    @OnClick({R.id.tv_forget_code, R.id.tv_forget_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_code: //获取验证码
                initData();
                // Only the length is checked: any input of 11 or more characters is accepted, and
                // shorter input just shows a toast without starting the countdown.
                if(mForgetPhone.length() < 11){
                    toast("请输入正确手机号");
                }else {
                    getSmsCodeNet();
                    // The countdown starts and the label is disabled right after the request is
                    // queued, whatever the request's later outcome.
                    second = 60;
                    mHandler.sendEmptyMessageDelayed(COUNTDOWN_CODE,1000);
                    tvForgetCode.setText("60s");
                    tvForgetCode.setEnabled(false);
                }
                break;

            case R.id.tv_forget_submit:
                initData();
                // Only the two password fields are compared; two empty fields are equal, so empty
                // passwords still reach getForgetPsdNet.
                if(mForgetPassword.equals(mForgetRePassword)){
                    getForgetPsdNet();
                }else {
                    toast("两次输入的密码不同");
                }
                break;
        }
    }

    /**
     * Copies trimmed text from all four inputs into the m-fields; both click branches call it
     * first because the network methods read these fields, not the views.
     */
    private void initData() {
        mForgetPhone = etForgetPhone.getText().toString().trim();
        mForgetCode = etForgetCode.getText().toString().trim();
        mForgetPassword = etForgetPassword.getText().toString().trim();
        mForgetRePassword = etForgetRePassword.getText().toString().trim();
    }

    /**
     * Tracks in-flight requests by URL so each network method can cancel its previous request
     * before sending a new one.
     */
    private RequestMap requestMap = RequestMap.newInstance();
    // 获取验证码
    public void getSmsCodeNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Get_Verification_Code);
        // Cancels any earlier request to the same URL so only the latest one delivers callbacks.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", mForgetPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Unquoted :null values become empty strings before parsing; if data is
                    // missing or not an object, getJSONObject throws, the success toast is skipped
                    // and only the stack trace is printed.
                    response = new JSONObject(response.toString().replace(":null", ":\"\""));
                    JSONObject dataJson = response.getJSONObject("data");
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
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(errorReason);
            }
        };
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }

    // 忘记密码
    public void getForgetPsdNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Modify_Pass);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", mForgetPhone);
            jsonObject.put("password", mForgetPassword);
            jsonObject.put("repassword", mForgetRePassword);
            jsonObject.put("identify_code", mForgetCode);
            // The fd value is read from the application instance and sent as a string by appending
            // an empty string.
            jsonObject.put("fd", LPApplicationLike.getInstance().getFd() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                toast("密码修改成功");
                // Success is followed by the same two logout calls used in onQuitApp.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(errorReason);
            }
        };
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }
}
