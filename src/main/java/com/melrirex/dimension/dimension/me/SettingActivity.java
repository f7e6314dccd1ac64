/*
 * Settings screen that shows the cache size, the user's avatar and a push-notification switch, all
 * read from the stored user info. It sends row clicks to other screens, to logout, or to a confirm
 * dialog that clears the cache. Turning the switch posts an edit request. On success the new value
 * is stored and a user-info refresh is flagged; on failure the switch is turned back. Requests are
 * tracked by URL in requestMap, so a newer toggle cancels an older one. Cache clearing waits one
 * second on a worker thread and then clears through the handler on the main thread.
 */
package com.melrirex.dimension.dimension.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.AlertDialogUtil;
import com.melrirex.dimension.dimension.base.util.CleanCacheUtil;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.other.StateManager;
import com.melrirex.dimension.dimension.view.switchbutton.SwitchButton;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.img_user_header)
    LPNetworkRoundedImageView mImgHeader;
    @Bind(R.id.btn_push_message)
    SwitchButton mBtnOpenPush;
    @Bind(R.id.tv_cache)
    TextView tvCache;

    /**
     * Loaded in initView and loaded again in setUserHeader. The success callback edits this object
     * and stores it back.
     */
    UserInfoBean userInfo;
    /** True while a failed edit turns the switch back, so that turn sends no edit of its own. */
    private boolean reverting;

    /**
     * Keyed by request URL: an entry is added after each post, cancelled before the next post, and
     * cleared in onDestroy.
     */
    private RequestMap requestMap = RequestMap.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_setting);
        setTitleText("设置");
        // Must come after setContentView, because binding looks up views in the inflated layout,
        // and before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        try {
            // If measuring the cache fails, the exception is only printed and the TextView keeps
            // the text from the layout.
            tvCache.setText(CleanCacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfo = UserInfoUtil.getUserInfo();

        findViewById(R.id.view_self_message).setOnClickListener(this);
        findViewById(R.id.view_safe_secret).setOnClickListener(this);
        findViewById(R.id.view_about_dimension).setOnClickListener(this);
        findViewById(R.id.view_logout).setOnClickListener(this);
        findViewById(R.id.ll_clean_cache).setOnClickListener(this);
        // Only "1" means on, so null or any other value shows the switch off. The state is set
        // before the listener is attached, so this first setChecked sends no request.
        mBtnOpenPush.setChecked("1".equals(userInfo.getIs_push()));
        setUserHeader();
        mBtnOpenPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Skips the turn made by onFailed, which would otherwise post a new edit for the
                // old value.
                if (!reverting) {
                    reqEditUserInfo(isChecked);
                }
            }
        });

    }

    private void setUserHeader() {
        // Loaded again on each call so that onResume shows changes saved elsewhere. The default
        // image stays whenever the avatar is null or empty.
        userInfo = UserInfoUtil.getUserInfo();
        mImgHeader.setImageResource(R.mipmap.default_image_header);
        if (!TextUtils.isEmpty(userInfo.getUser_avatar())) {
            mImgHeader.setImageUrl(userInfo.getUser_avatar());
        }
    }

    public static final int MSG_CLEAR_CACHE = 100;
    /**
     * Created on the main thread when the activity is built, so handleMessage runs there and may
     * change tvCache.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CLEAR_CACHE) {
                CleanCacheUtil.clearAllCache(SettingActivity.this);
                // Set to a fixed zero instead of measuring the cache again after clearing.
                tvCache.setText("0.00M");
                toast("清理滴干干净净");
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_clean_cache:
                AlertDialogUtil.showDoubleOptionDialog(this, "是否清除缓存", "不 了，不 了", "是 的 就 现 在",
                        R.mipmap.icon_score_mall_convert_tip, new AlertDialogUtil.DoubleDialogCallBack() {
                            @Override
                            public void Sure() {
                                // wait a moment, then clear the cache on the main thread via the handler
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // An interruption is only printed, and the clear
                                            // message is still sent.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        handler.sendEmptyMessage(MSG_CLEAR_CACHE);
                                    }
                                }).start();
                            }

                            @Override
                            public void Cancel() {

                            }
                        });
                break;
            case R.id.view_self_message:
                ActivityUtil.gotoActivity(this, SelfMessageActivity.class);
                break;
            case R.id.view_safe_secret:
                ActivityUtil.gotoActivity(this, SafeAndSecretActivity.class);
                break;
            case R.id.view_about_dimension:
                ActivityUtil.gotoActivity(this, AboutDimensionActivity.class);
                break;
            case R.id.view_logout:
                // Logout and the onQuitApp callback below make the same two calls.
                MainActivity.goLogout(this);
                GetUserInfoService.logout(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only this class's success path sets the flag here, and nothing here clears it.
        if (StateManager.getInstance().needRefreshUserInfoView)
            setUserHeader();
    }

    private void reqEditUserInfo(final boolean isOpen) {
        String url = URLManager.getRequestURL(URLManager.Method_Edit_User_Info);
        // Cancels the earlier edit still tracked under this URL, so quick toggles leave only the
        // latest request in flight.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            // If a put fails, the exception is printed and the request still goes out with the
            // fields added so far.
            jsonObject.put("uid", UserInfoUtil.getUserInfo().getId());
            jsonObject.put("token", UserInfoUtil.getUserInfo().getUser_token());
            jsonObject.put("is_push", isOpen ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // The parsed copy is thrown away. Its only effect is that a JSONException here
                    // skips the state updates below.
                    new JSONObject(jsonObject.toString().replace(":null", ":\"\""));

                    // The switch already shows isOpen, and CompoundButton calls its listener only
                    // when the state actually changes, so this sends no second request.
                    mBtnOpenPush.setChecked(isOpen);
                    userInfo.setIs_push(isOpen ? "1" : "0");
                    UserInfoUtil.updateUserInfo(userInfo);
                    StateManager.getInstance().needRefreshUserInfoView = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
                // The listener runs inside setChecked, so the flag covers it. For example, a
                // failed "on" edit (isOpen true) calls setChecked(false), the listener sees
                // reverting and posts nothing.
                reverting = true;
                mBtnOpenPush.setChecked(!isOpen);
                reverting = false;
            }

            @Override
            public void onQuitApp(String msg) {
                super.onQuitApp(msg);
                // Called when the server ends the session, and leads to the same logout as the
                // logout row.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(msg);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, httpRequestCallback, true, true,
                true);
        requestMap.add(url, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the requests still tracked in requestMap when the screen is destroyed.
        requestMap.clear();
    }
}
