/*
 * Signs a user in with account and password or through QQ or WeChat authorization, and links to
 * the phone login, registration and password reset screens. The login button snapshots the inputs
 * with initData and posts them via getLoginNet. On success the parsed UserInfoBean is stored
 * through UserInfoUtil and the application, the upload token is refreshed, and the user name is
 * saved for prefilling. The activity then finishes with RESULT_OK. Third-party logins go through
 * the UMShareAPI created in onCreate; its authorization result comes back via onActivityResult and
 * is handed to BindPhoneActivity by the cached listener.
 */
package com.melrirex.dimension.dimension.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.base.debug.DebugUtils;
import com.melrirex.dimension.dimension.base.image.qn.QiniuService;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.et_password)
    EditText etPassword;

    private String loginAccount;
    private String loginPassword;
    private static String EXTRA_REQUEST_CODE = "requestCode";

    /**
     * The request code is put into the bundle under EXTRA_REQUEST_CODE and also passed as the
     * request code, so a successful login's RESULT_OK reaches the caller under that code.
     */
    public static void startActivityForResult(Activity fromActivity, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_REQUEST_CODE, requestCode);
        ActivityUtil.gotoActivityForResult(fromActivity, LoginActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘弹出时平移窗口，使输入框显示在键盘之上。
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        setTitleText("登录");
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);
        // Checked after every edit, so the debug dialog opens again each time the trimmed text
        // matches anew, for example after deleting and retyping the last character.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // 输入调试口令时打开调试对话框
                if (etPassword.getText().toString().trim().equals("DEBUG_PASSWORD_PLACEHOLDER")) {
                    DebugUtils.showDebugDialog(LoginActivity.this);
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning from another screen refills the
        // account field from the stored phone and overwrites any text typed there.
        etAccount.setText(SharePreferenceUtil.getPhone(this));
    }

    @OnClick({R.id.iv_login_phone, R.id.tv_forget, R.id.tv_go_register, R.id.tv_login, R.id.iv_login_qq, R.id.iv_login_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_login_phone: //手机登录
                ActivityUtil.gotoActivity(this, BindPhoneActivity.class);
                break;

            case R.id.tv_forget: //忘记密码
                ActivityUtil.gotoActivity(this, ForgetPasswordActivity.class);
                break;

            case R.id.tv_go_register: //立即注册
                ActivityUtil.gotoActivity(this, RegisterActivity.class);
                break;

            case R.id.tv_login: //登录
                // No local validation runs here; empty account or password text is posted as is.
                initData();
                getLoginNet();
                break;

            case R.id.iv_login_qq: //QQ登录

                // The client check uses the UMShareAPI kept from onCreate. When the client is
                // present, a fresh config asking for authorization on user-info fetch is installed
                // before getPlatformInfo, and the result returns through onActivityResult.
                if (!mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    toast("未安装QQ客户端");
                } else {
                    // 获取相关授权信息
                    UMShareConfig configQQ = new UMShareConfig();
                    configQQ.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(configQQ);
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, getThirdLoginListener());
                }
                break;
            case R.id.iv_login_wx: //微信登录
                if (!mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    toast("未安装微信客户端");
                } else {
                    // 获取相关授权信息
                    UMShareConfig configWeixin = new UMShareConfig();
                    configWeixin.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(configWeixin);
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, getThirdLoginListener());
                }
                break;
        }
    }

    /**
     * Two-step sign-in: tlsLogin with the typed credentials yields a signature string that
     * loginLive passes on with the same account; an error in either step only shows a toast.
     */
    private void loginIM() {
        ILiveLoginManager.getInstance().tlsLogin(loginAccount, loginPassword, new ILiveCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                loginLive(loginAccount,data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                toast("登录失败");
            }
        });
    }

    /**
     * On success this closes the screen with RESULT_OK and the same slide animation as the HTTP
     * login path.
     */
    private void loginLive(String account, String sig) {
        ILiveLoginManager.getInstance().iLiveLogin(account, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                toast("登录成功");
                overridePendingTransition(R.anim.anim_slide_top_open, R.anim.anim_slide_bottom_close);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                toast("登录失败");
            }
        });
    }

    private UMAuthListener thirdLoginListener;
    private UMShareAPI mShareAPI;
    private UMAuthListener umAuthListener;

    /**
     * Created lazily on first use and reused afterwards, so QQ and WeChat share one listener that
     * tells them apart by its share_media argument.
     */
    public UMAuthListener getThirdLoginListener() {
        if (thirdLoginListener != null) {
            return thirdLoginListener;
        }

        thirdLoginListener = new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("weixin", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("weixin", "onComplete 授权完成");
                // A null map ends the flow silently, with no toast or navigation.
                if (map != null) {
                    String uid = map.get("uid");
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    String nickname = map.get("name");
                    String gender = map.get("gender");
                    String iconurl = map.get("iconurl");
                    // Gender text is mapped to a code: 男 gives 1, 女 gives 2, and anything else,
                    // including a missing value, keeps 其他.
                    String sex = "其他";
                    if ("男".equals(gender)) {
                        sex = "1";
                    } else if ("女".equals(gender)) {
                        sex = "2";
                    }
                    // Both platforms pass the same values to BindPhoneActivity; only the register
                    // type constant differs.
                    if (SHARE_MEDIA.WEIXIN == share_media) {
                        BindPhoneActivity.startActivity(LoginActivity.this, openid, unionid, nickname, sex, iconurl, BindPhoneActivity.REGISTER_TYPE_WX);
                    } else if (SHARE_MEDIA.QQ == share_media) {
                        BindPhoneActivity.startActivity(LoginActivity.this, openid, unionid, nickname, sex, iconurl, BindPhoneActivity.REGISTER_TYPE_QQ);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("LoginActivity", "i++++++++++++:" + i);
                Log.d("LoginActivity", "throwable----------:" + throwable);
                Log.d("weixin", "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("weixin", "onCancel 授权取消");
            }

        };
        return thirdLoginListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the authorization started by getPlatformInfo
        // complete and reach the listener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        loginAccount = etAccount.getText().toString().trim();
        loginPassword = etPassword.getText().toString().trim();
    }


    private RequestMap requestMap = RequestMap.newInstance();
    private int time = 24 * 60 * 60;
    private String token = "";

    private String Sig = "";
    private String id = "";
    // 登录
    public void getLoginNet() {
        String url = URLManager.getRequestURL(URLManager.Method_Login);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", loginAccount);
            jsonObject.put("user_password", loginPassword);
            // fd is sent as the fixed string 1 here, while the reset request reads it from the
            // application.
            jsonObject.put("fd", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(mContext) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Quoted "null" strings become empty strings before data is mapped to
                    // UserInfoBean. If the data object is missing, the throw skips every success
                    // step and leaves the screen open.
                    response = new JSONObject(response.toString()
                            .replaceAll("\"null\"", "\"\""));
                    JSONObject dataJson = response.getJSONObject("data");
                    UserInfoBean userInfo = JsonUitl.stringToObject(dataJson.toString(), UserInfoBean.class);
                    UserInfoUtil.updateUserInfo(userInfo);
                    toast("登录成功");
                    LPApplicationLike.getInstance().setUserInfo(userInfo);
                    overridePendingTransition(R.anim.anim_slide_top_open, R.anim.anim_slide_bottom_close);
                    //加载七牛
                    QiniuService.refreshToken(userInfo.getUploadToken());
                    // The saved user name is what onStart later reads back to prefill the account
                    // field.
                    SharePreferenceUtil.setPhone(LoginActivity.this, userInfo.getUser_name());
                    setResult(RESULT_OK);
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
            public void onQuitApp(String errorReason) {
                super.onQuitApp(errorReason);
                // Unlike the reset screen, quitting here only shows the reason; no logout calls
                // are made.
                Toast.makeText(getContext(), errorReason, Toast.LENGTH_SHORT).show();
            }
        };
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the authorization for both platforms when the screen is destroyed.
        mShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        mShareAPI.deleteOauth(this, SHARE_MEDIA.QQ, umAuthListener);
    }
}
