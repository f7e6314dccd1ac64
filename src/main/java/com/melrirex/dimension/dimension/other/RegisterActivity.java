/*
 * Runs phone-number sign-up. After onCreate binds the views, each click first re-reads the trimmed
 * inputs. The code button then requests an SMS code and starts a countdown; the register button
 * checks that the two passwords match and posts the registration. Both requests are tracked in
 * requestMap under their URL. MyHandler drives the countdown by posting one message per second
 * until it reaches zero. registerIM chains registration, TLS login and iLive login through nested
 * callbacks.
 */
package com.melrirex.dimension.dimension.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.et_register_phone)
    EditText etRegisterPhone;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.et_register_code)
    EditText etRegisterCode;
    @Bind(R.id.et_register_password)
    EditText etRegisterPassword;
    @Bind(R.id.et_register_re_password)
    EditText etRegisterRePassword;
    private String mRegisterPhone;
    private String mRegisterCode;
    private String mRegisterPassword;
    private String mRegisterRePassword;
    /**
     * Keyed by request URL; getSmsCodeNet and getRegisterNet fill it, and onDestroy clears it.
     */
    private RequestMap requestMap;

    /**
     * Message code for the countdown tick, which MyHandler handles.
     */
    private static final int COUNTDOWN_CODE = 101;
    /**
     * Seconds left on the code button; reset to 60 on each code request and lowered by one per
     * handler tick.
     */
    int second = 60;
    /**
     * Created in onCreate, so click handling and onDestroy depend on onCreate having run first.
     */
    MyHandler mHandler;

    public RegisterActivity() {
        // Built in the constructor so it already exists before any click or onDestroy.
        requestMap = RequestMap.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleText("手机号注册");
        // Binding must follow setContentView, because the generated binder looks views up in the
        // inflated layout.
        ButterKnife.bind(this);
        mHandler = new MyHandler(this);
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.tv_code, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                initData();
                // Only the length is checked: "1381234" (7 characters) is rejected, and any input
                // of 11 or more characters passes.
                if (mRegisterPhone.length() < 11) {
                    toast("请输入正确手机号");
                    return;
                }
                getSmsCodeNet();
                second = 60;
                // The label already shows "60s" and the button is disabled, so the countdown can't
                // restart while running. Ticks lower 60 to 0 over 60 seconds, and the 61st tick
                // re-enables the button.
                mHandler.sendEmptyMessageDelayed(COUNTDOWN_CODE, 1000);
                tvCode.setText(second + "s");
                tvCode.setEnabled(false);
                break;
            case R.id.tv_register:
                initData();//获取数据
                // Only the trimmed passwords are compared, so two empty passwords pass this check.
                if (!mRegisterPassword.equals(mRegisterRePassword)) {
                    toast("两次输入的密码不同");
                    return;
                }
                getRegisterNet();//网络请求
                getUmeng();
                break;
        }
    }



    //注册IM
    private void registerIM() {
        // Each success callback starts the next step: register, then TLS login, then iLive login.
        // Any error ends the chain with a toast.
        ILiveLoginManager.getInstance().tlsRegister(mRegisterPhone, mRegisterPassword, new ILiveCallBack() {

            @Override
            public void onSuccess(Object data) {
                toast("注册成功");
                AutoLogin();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                toast("注册失败：" + errMsg);
            }
        });
    }

    //注册成功后自动登录
    private void AutoLogin() {
        // The string returned on success is passed to loginLive and used as the second argument of
        // iLiveLogin.
        ILiveLoginManager.getInstance().tlsLogin(mRegisterPhone, mRegisterPassword, new ILiveCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // 登录成功后调用iLive登录
                loginLive(mRegisterPhone, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(RegisterActivity.this, "tls登录失败：" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loginLive(final String registerPhone, String data) {
        ILiveLoginManager.getInstance().iLiveLogin(registerPhone, data, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                toast("注册成功");
                // The activity closes only after the last login step succeeds.
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(RegisterActivity.this, "iLive登录失败：" + errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    // 读取渠道信息
    public void getUmeng() {
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(this);
        if (channelInfo != null) {
            channelInfo.getChannel();
        }
    }

    //初始化数据
    private void initData() {
        // The checks and request bodies use these trimmed copies, so leading and trailing spaces
        // never reach the server.
        mRegisterPhone = etRegisterPhone.getText().toString().trim();
        mRegisterCode = etRegisterCode.getText().toString().trim();
        mRegisterPassword = etRegisterPassword.getText().toString().trim();
        mRegisterRePassword = etRegisterRePassword.getText().toString().trim();

    }

    //获取验证码请求网络
    public void getSmsCodeNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Get_Verification_Code);
        // Called with the same key that the new request is later added under, so requestMap tracks
        // requests per URL.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", mRegisterPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(mContext) {

            @Override
            public void onFinished(JSONObject object) {
                super.onFinished(object);
                try {
                    // JSON nulls become empty strings before parsing, so {"data":{"x":null}} turns
                    // into {"data":{"x":""}}. Only the exact ":null" sequence is matched, so ":
                    // null" with a space stays unchanged.
                    JSONObject json = new JSONObject(object.toString().replace(":null", ":\"\""));
                    // A response without a data object throws here, and the success toast is
                    // skipped.
                    JSONObject data = json.getJSONObject("data");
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
            public void onQuitApp(String notice) {
                super.onQuitApp(notice);
                Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);

        requestMap.add(url, request);
    }


    //注册请求网络
    public void getRegisterNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Register);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", mRegisterPhone);
            jsonObject.put("user_password", mRegisterPassword);
            // The body combines fixed values (reg_type 1, user_sex "1") with the inputs and the
            // application's fd value.
            jsonObject.put("reg_type", 1);
            jsonObject.put("identifying_code", mRegisterCode);
            jsonObject.put("user_sex", "1");
            jsonObject.put("fd", LPApplicationLike.getInstance().getFd());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(mContext) {

            @Override
            public void onFinished(JSONObject object) {
                super.onFinished(object);
                try {
                    JSONObject json = new JSONObject(object.toString().replace(":null", ":\"\""));
                    JSONObject data = json.getJSONObject("data");
                    // The server's user_name, not the typed phone, is what gets saved as the phone
                    // preference.
                    String user_name = data.getString("user_name");
                    toast("注册成功");
                    SharePreferenceUtil.setPhone(RegisterActivity.this, user_name);
                    // The activity closes only after the name is saved; a parse failure leaves it
                    // open and shows no toast.
                    finish();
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
            public void onQuitApp(String notice) {
                super.onQuitApp(notice);
                Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);

        requestMap.add(url, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestMap.clear();
        // Removing every pending message stops the countdown, so no tick can touch the views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so queued countdown messages don't keep the
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<RegisterActivity> activityWeakReference;

        private MyHandler(RegisterActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = activityWeakReference.get();
            switch (msg.what) {
                case COUNTDOWN_CODE://点击获取按钮倒计时相关
                    // Each tick lowers second and schedules the next one. Once second is zero, the
                    // tick restores the button instead of rescheduling, which ends the loop.
                    if (activity.second > 0) {
                        activity.second--;
                        activity.tvCode.setText(activity.second + "s");
                        activity.mHandler.sendEmptyMessageDelayed(COUNTDOWN_CODE, 1000);
                    } else {
                        activity.second = 0;
                        activity.tvCode.setEnabled(true);
                        activity.tvCode.setText("获取验证码");

                    }
                default:
                    break;

            }

        }
    }
}
