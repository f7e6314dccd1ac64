/*
 * Lets a signed-in user move their account to a new phone number by answering two security
 * questions. Creating the screen loads the user's questions into the two labels. The confirm
 * button checks that both answers, the old number, the new number and the code are filled, then
 * posts answer one; if that succeeds it posts answer two, and if that succeeds it posts the
 * bind-phone request carrying the second reply's data object. The get-code view asks the server
 * for a verification code for the new number and runs a one-second countdown that blocks repeat
 * taps. Every request is registered in requestMap under its URL, and onDestroy clears the map and
 * stops the countdown.
 */
package com.melrirex.dimension.dimension.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：手机绑定
 */
public class ChangePhoneBySecurityActivity extends BaseActivity {

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, which fills them through the
     * generated binder.
     */
    @Bind(R.id.view_select_request_1)
    RelativeLayout mViewRequest1;
    @Bind(R.id.view_select_request_2)
    RelativeLayout mViewRequest2;
    @Bind(R.id.tv_set_request_1)
    TextView mTvRequest1;
    @Bind(R.id.tv_set_request_2)
    TextView mTvRequest2;
    @Bind(R.id.edt_input_response_1)
    EditText mEdtResponse1;
    @Bind(R.id.edt_input_response_2)
    EditText mEdtResponse2;
    @Bind(R.id.view_bg_request1)
    View mViewBgRequest1;
    @Bind(R.id.view_bg_request2)
    View mViewBgRequest2;
    @Bind(R.id.edt_input_phone)
    EditText mEdtInputPhone;
    @Bind(R.id.edt_input_code)
    EditText mEdtInputCode;
    /**
     * Holds the number currently on the account, sent as old_user_name.
     */
    @Bind(R.id.edt_input_old_phone)
    EditText  mEdtInputOldPhone;
    @Bind(R.id.view_get_code)
    View mViewGetCode;
    @Bind(R.id.tv_get_code)
    TextView mTvGetCode;

    private TextView mTView;
    public static final String EXTRAS_TYPE = "type_info";
    private List<String> mListType = new ArrayList<>();

    /**
     * Opens this screen for a result with an empty bundle; reqCode goes through
     * ActivityUtil.gotoActivityForResult so the caller can match the result.
     */
    public static void startActivity(Activity activity, int reqCode) {
        Bundle bundle = new Bundle();
        ActivityUtil.gotoActivityForResult(activity, ChangePhoneBySecurityActivity.class, bundle, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind because binding looks the views up in it.
        // The question request is only started here, and its labels are filled later from the
        // callback, after binding.
        setContentView(R.layout.page_change_phone_by_security);
        setTitleText("设置密保");
        ButterKnife.bind(this);
        reqQuestionList();
        initView();
    }

    /**
     * This activity is the listener for every wired view, so each tap arrives in onClick below,
     * which dispatches on the view id.
     */
    private void initView() {
        mViewRequest1.setOnClickListener(this);
        mViewRequest2.setOnClickListener(this);
        findViewById(R.id.btn_go_sure).setOnClickListener(this);
        findViewById(R.id.view_delete_phone).setOnClickListener(this);
        findViewById(R.id.view_delete_old_phone).setOnClickListener(this);
        findViewById(R.id.btn_go_sure).setOnClickListener(this);
        mViewGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the switch; ids not listed in the switch do
        // nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_go_sure :
                // The checks run in order and stop at the first empty field, so only one toast
                // shows, and trim makes whitespace-only input count as empty. Example: with both
                // answers filled and the old phone set to "  ", only the old-phone prompt appears.
                if (TextUtils.isEmpty(mEdtResponse1.getText().toString().trim()) || TextUtils.isEmpty(mEdtResponse2.getText().toString().trim())) {
                    toast("请输入答案");
                    break;
                }
                if (TextUtils.isEmpty(mEdtInputOldPhone.getText().toString().trim())) {
                    toast("请输入旧手机号");
                    break;
                }
                if (TextUtils.isEmpty(mEdtInputPhone.getText().toString().trim())) {
                    toast("请输入手机号");
                    break;
                }
                if (TextUtils.isEmpty(mEdtInputCode.getText().toString().trim())) {
                    toast("请输入验证码");
                    break;
                }
                // Starts the chain with the first answer; the second answer and the phone change
                // go out only from the callbacks, one after another.
                reqCheckRequestion(1);
                break;
            case R.id.view_delete_old_phone :
                mEdtInputOldPhone.setText("");
                break;
            case R.id.view_delete_phone :
                mEdtInputPhone.setText("");
                break;
            case R.id.view_get_code :
                // Only the new number is needed to ask for a code. The countdown starts before the
                // request is sent, so the view stays disabled even when the request fails.
                if (TextUtils.isEmpty(mEdtInputPhone.getText().toString().trim())) {
                    toast("请输入手机号");
                    break;
                }
                startCountDownView();
                reqGetVerification();
                break;
        }
    }

    private void startCountDownView() {
        mViewGetCode.setEnabled(false);
        // The value is 61 because task decrements before it displays. Posted at once, the first
        // run shows 60, then 59 a second later, and so on down to 0; the run that reaches -1
        // re-enables the view, about 61 seconds after the tap.
        remainSeconds = 61;
        mViewGetCode.post(task);
    }

    private void stopCountDown() {
        // A value of -1 sends any queued run of task into the reset branch, which re-enables the
        // view and restores the label.
        remainSeconds = -1;
    }

    public void close() {
        stopCountDown();
        // Removing the callback stops a tick already posted with a delay from running after close.
        mViewGetCode.removeCallbacks(task);
    }

    /**
     * Seconds left in the countdown, shared by startCountDownView, stopCountDown and task.
     */
    int remainSeconds;

    Runnable task = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds < 0) {
                mViewGetCode.setEnabled(true);
                mTvGetCode.setText("获取验证码");
            } else {
                mTvGetCode.setText(remainSeconds + "秒后重试");
                // The task re-posts itself on the same view every second. The chain ends only when
                // remainSeconds drops below zero or close removes the callback.
                mViewGetCode.postDelayed(task, 1000);
            }
        }
    };

    /**
     * Tracks the request in flight per endpoint URL; each request method calls cancel with its URL
     * before sending and add after.
     */
    private RequestMap requestMap = RequestMap.newInstance();

    public void reqGetVerification() {

        String url = URLManager.getRequestURL(URLManager.Method_Get_Verification_Code);

        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", mEdtInputPhone.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(mContext) {
            @Override
            public void onFinished(JSONObject data) {
                super.onFinished(data);
                try {
                    // Turns JSON null values into empty strings before parsing; for example,
                    // {"code":null} becomes {"code":""}, so a null code reads as an empty string.
                    JSONObject jsonObject = new JSONObject(data.toString().replace(":null", ":\"\""));
                    // The value is not kept. getJSONObject and getString throw when data or code
                    // is missing, which skips the success toast.
                    jsonObject.getJSONObject("data").getString("code");
                    toast("获取验证码成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Shows the error reason text as received.
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                // A forced quit logs the user out through both MainActivity and GetUserInfoService
                // before the message shows; the other three request callbacks do the same.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);


        requestMap.add(url, request);

    }
    /**
     * Question ids and texts from the question-list reply, read with optString, so an absent key
     * gives an empty string.
     */
    private String question_id_1th;
    private String question_id_2th;
    private String question_1th;
    private String question_2th;
    private void reqQuestionList() {

        String url = URLManager.getRequestURL(URLManager.Method_Get_My_Secret_Question);

        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            // uid and token identify the signed-in session, and the check and bind requests send
            // them too.
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject data) {
                super.onFinished(data);
                try {
                    // Unlike the code request, this replaces only the quoted string "null" with
                    // "", so a question sent as "null" shows as blank.
                    JSONObject jsonObject = new JSONObject(data.toString().replaceAll("\"null\"", "\"\""));

                    // getJSONObject throws when data is missing or null, so the labels stay as
                    // they were.
                    JSONObject obj = jsonObject.getJSONObject("data");
                    question_id_1th = obj.optString("question_id_1th");
                    question_id_2th = obj.optString("question_id_2th");
                    question_1th = obj.optString("question_1th");
                    question_2th = obj.optString("question_2th");
                    mTvRequest1.setText(question_1th);
                    mTvRequest2.setText(question_2th);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                // A failed load shows no toast and leaves the labels unchanged.
                super.onFailed(error);
            }
            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);


        requestMap.add(url, request);

    }

    /**
     * step is 1 or 2 and picks both question_th and which answer field is sent. It is final so the
     * callback can read it to choose the next request.
     */
    private void reqCheckRequestion(final int step) {

        String url = URLManager.getRequestURL(URLManager.Method_Check_Secret_Question);

        // Both steps share this URL, so the cancel in step 2 runs from inside step 1's finished
        // callback.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            jsonObject.put("question_th", step);
            if (step == 1) {
                jsonObject.put("answer", mEdtResponse1.getText().toString().trim());
            } else {
                jsonObject.put("answer", mEdtResponse2.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject data) {
                super.onFinished(data);
                try {
                    JSONObject jsonObject = new JSONObject(data.toString().replaceAll("\"null\"", "\"\""));

                    // optJSONObject returns null instead of throwing when data is absent, so any
                    // step-1 reply that parses leads on to step 2.
                    JSONObject obj = jsonObject.optJSONObject("data");
                    if (step == 1) {
                        // Step 2 runs only after step 1 finishes, and a failure at either step
                        // shows its reason and ends the chain.
                        reqCheckRequestion(2);
                    } else {
                        // A reply with no data object passes the text "null"; the server decides.
                        reqChangePhone(String.valueOf(obj));
                    }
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
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);


        requestMap.add(url, request);

    }

    /**
     * reqStr is the second check's data object as text. It is sent as security, with change_model
     * set to security, together with both numbers and the code that was typed in.
     */
    private void reqChangePhone(String reqStr) {

        String url = URLManager.getRequestURL(URLManager.Method_Bind_Phone);

        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            jsonObject.put("user_name", mEdtInputPhone.getText().toString().trim());
            jsonObject.put("old_user_name", mEdtInputOldPhone.getText().toString().trim());
            jsonObject.put("identity_code", mEdtInputCode.getText().toString().trim());
            jsonObject.put("change_model", "security");
            jsonObject.put("security", reqStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject data) {
                super.onFinished(data);
                // A successful bind ends the session in the same way as onQuitApp.
                toast("验证成功");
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

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);


        requestMap.add(url, request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // close removes the pending countdown tick, so task does not touch the views once the
        // activity is destroyed.
        requestMap.clear();
        close();
    }

}
