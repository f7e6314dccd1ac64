/*
 * Shows the user's coin and score balances and a list of recharge amounts, and starts a recharge
 * paid through Alipay or WeChat. Balances are read from UserInfoUtil and re-fetched through
 * GetUserInfoService on pull-to-refresh, when the fragment is unhidden, on an EventBus code of 0,
 * and after an Alipay success. Tapping a row stores its index in lastPosition and opens a
 * PayDialog, and the chosen channel goes to reqRecharge. The server's reply there supplies the
 * payload handed to the payment SDK on a worker thread. Alipay results come back to the main
 * thread through mHandler, where parseResult fills resultStatus. Each request is kept in
 * requestMap under a key, so a repeat call cancels the earlier one first.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.AlertDialogUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.IncomeAndExpensesActivity;
import com.melrirex.dimension.dimension.me.model.WeChatInfo;
import com.melrirex.dimension.dimension.me.view.PayDialog;
import com.melrirex.dimension.dimension.other.LoginActivity;
import com.melrirex.dimension.dimension.other.StateManager;
import com.melrirex.dimension.dimension.supply.SupplyMoneyAdapter;
import com.melrirex.dimension.dimension.supply.SupplyMoneyBean;
import com.melrirex.dimension.dimension.supply.receive.ReceiveGiftActivity;
import com.melrirex.dimension.dimension.view.CustomLinearLayoutManager;
import com.melrirex.dimension.dimension.view.LPDialogFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyFragment extends FragmentBase implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Sets the what value on Alipay result messages sent from the pay thread to mHandler; the
     * handler ignores any other what.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final String TAG = "SupplyFragment";

    @Bind(R.id.rv_supply_money)
    RecyclerView mRvSupplyMoney;
    @Bind(R.id.tv_user_coin)
    TextView mTvUserCoin;
    @Bind(R.id.tv_user_score)
    TextView mTvUserScore;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    /**
     * Holds one pending request per key, either an endpoint URL or a fixed name. Each request
     * method cancels the entry under its key before adding the new request.
     */
    private RequestMap requestMap = RequestMap.newInstance();
    /**
     * Recharge options in server order. The list is created in onCreate and refilled in place, so
     * lastPosition always indexes into this same object.
     */
    private List<SupplyMoneyBean> supplyMoneyList;
    /**
     * WeChat API handle, created and registered in initWechat and used by sendPayRequest.
     */
    private IWXAPI api;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_supply;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reqGetUserCarInfo();
        }
    }

    @Override
    public void initView(@Nullable View view) {
        ButterKnife.bind(this, view);
        findViewById(R.id.img_receive_gift).setOnClickListener(this);
        findViewById(R.id.img_Integral_list).setOnClickListener(this);
        findViewById(R.id.fl_milk_tea_shop).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);

        initWechat();

        // Registered here and unregistered in onDestroy; messageEventBus receives the Integer
        // events.
        EventBus.getDefault().register(this);

        // Only pull-down refresh is used, which is why loadMore below is empty.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Every callback of reqGetUserCarInfo calls finishRefresh, so the refresh
                // indicator ends on success, failure and quit alike.
                reqGetUserCarInfo();
            }

            @Override
            public void loadMore() {

            }
        });
    }

    @Override
    public void initData() {
        // Shows the stored balances at once, before the recharge list arrives from the server.
        initUserView();
        getRechargeListData();
    }

    public void getRechargeListData() {
        String url = URLManager.getRequestURL(URLManager.Method_Recharge_list);
        // Cancels any earlier recharge-list request still pending under the same URL.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback  = new HttpRequestCallback(getContext()){
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Turns every string value "null" into an empty string before parsing. For
                    // example, {"name":"null"} becomes {"name":""}, while a bare JSON null is left
                    // as it is.
                    String json = jsonObject.toString().replaceAll("\"null\"", "\"\"");
                    JSONObject result = new JSONObject(json);
                    JSONArray array = result.optJSONArray("data");
                    // Saves the raw array text in shared preferences before the list is rebuilt
                    // from it.
                    SharePreferenceUtil.setRechargeInfo(getContext(), array.toString());
                    // Clearing and refilling keeps the same list object, which the pay dialog
                    // listeners index with lastPosition.
                    supplyMoneyList.clear();
                    supplyMoneyList.addAll(JsonUitl.stringToList(
                            array.toString(), SupplyMoneyBean.class));
                    initRvRecharge(supplyMoneyList);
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
                // When the server asks to quit, both the activity and the user-info service are
                // logged out, and then the server's message is shown.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url,jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }

    /**
     * Builds a new layout manager and a new adapter on every call, so each refresh replaces the
     * old adapter. The fragment is set as the new adapter's item click listener.
     */
    private void initRvRecharge(List<SupplyMoneyBean> supplyMoneyList) {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        mRvSupplyMoney.setLayoutManager(layoutManager);
        SupplyMoneyAdapter supplyMoneyAdapter = new SupplyMoneyAdapter(R.layout.item_supply_money, supplyMoneyList);
        mRvSupplyMoney.setAdapter(supplyMoneyAdapter);
        supplyMoneyAdapter.notifyDataSetChanged();
        supplyMoneyAdapter.setOnItemClickListener(this);
    }

    private void initWechat() {
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void reqGetUserCarInfo() {
        // Uses a fixed key because no URL is at hand here; a repeat call cancels the pending card
        // request first.
        String key = "UserCardRequest";
        requestMap.cancel(key);
        // Stays null if doGetUserCardInfo throws, and in that case null is stored under the key.
        Request request = null;
        try {
            request = GetUserInfoService.doGetUserCardInfo(getActivity(), new GetUserInfoService.GetUserCardRequestCallBack() {
                @Override
                public void onSuccess() {
                    mRefresh.finishRefresh();
                    // On success the stored user info is treated as updated, so the balances are
                    // redrawn from UserInfoUtil.
                    initUserView();
                }

                @Override
                public void onFailed(RequestError requestError) {
                    mRefresh.finishRefresh();
                    toast(requestError.getErrorReason());
                }

                @Override
                public void onQuit(String msg) {
                    mRefresh.finishRefresh();
                    GetUserInfoService.logout(getActivity());
                    MainActivity.goLogout(getActivity());
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadFinish() {
                    mRefresh.finishRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestMap.add(key, request);
    }

    /**
     * Reads the balances from UserInfoUtil; with no user info, both text views keep what they
     * already show.
     */
    public void initUserView() {
        UserInfoBean userInfo = UserInfoUtil.getUserInfo();
        if (userInfo != null) {
            mTvUserCoin.setText(userInfo.getUser_coin());
            mTvUserScore.setText(userInfo.getUser_score());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so the list exists before any network callback clears and fills it.
        supplyMoneyList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestMap.clear();
        // Stops EventBus delivery to this fragment, matching the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the last status parsed by parseResult. It is only overwritten when a result contains a
     * resultStatus part, so a result without one leaves the earlier value in place.
     */
    private String resultStatus;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    parseResult((String) msg.obj);
                    // Status 9000 counts as success and refreshes the balances. 8000, 6001 and
                    // 6002 each get their own message, and any other value gets a failure message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        reqGetUserCarInfo();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            toast("用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            toast("网络不给力，请稍后再试");
                        } else {
                            toast("订单支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * For example, "resultStatus={9000};memo={};result={}" splits into three parts. Only the first
     * starts with resultStatus, and gatValue turns it into "9000". An empty or null input leaves
     * resultStatus unchanged.
     */
    public void parseResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
            }
        }
    }

    private String gatValue(String content, String key) {
        // Returns the text after "key={" up to the last "}" in the part, so "resultStatus={6001}"
        // gives "6001". The part is expected to end with the closing brace.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set this StateManager flag. It is reset here, so the balances are
        // redrawn once for each time the flag is set.
        if (StateManager.getInstance().needRefreshSupplyView) {
            initUserView();
            StateManager.getInstance().needRefreshSupplyView = false;
        }
    }

    @Override
    public void onClick(View view) {
        // With an empty user id, any click only offers a login dialog. Button 1 opens the login
        // screen for a result, and any other button just dismisses the dialog.
        if (TextUtils.isEmpty(UserInfoUtil.getUserInfo().getId())) {
            Dialog dialog = LPDialogFactory.buildBackDialog(getActivity(), new LPDialogFactory.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 1:
                            getActivity().overridePendingTransition(R.anim.anim_slide_top_open, R.anim.anim_slide_bottom_close);
                            LoginActivity.startActivityForResult(getActivity(), MainActivity.REQUEST_LOGIN);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            switch (view.getId()) {
                case R.id.btn_recharge:
                    // A value of -1 means no amount has been picked yet.
                    if (lastPosition == -1) {
                        toast("请选择要充值的金额");
                    } else {
                        final PayDialog payDialog = new PayDialog(getContext());
                        payDialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
                            @Override
                            public void onPayItemClick(int channal) {
                                SupplyMoneyBean moneyBean = supplyMoneyList.get(lastPosition);
                                // Dialog channel 1 is sent as pay channel 2, which takes the
                                // WeChat branch in reqRecharge's pay runnable. Any other dialog
                                // channel becomes 1, the Alipay branch.
                                if (channal == 1) {
                                    reqRecharge(moneyBean.getId(), 2);
                                } else {
                                    reqRecharge(moneyBean.getId(), 1);
                                }
                            }
                        });
                        payDialog.show();
                    }
                    break;
                case R.id.img_Integral_list:
                    IncomeAndExpensesActivity.startActivity(getContext(), 1);
                    break;
                case R.id.img_receive_gift:
                    ActivityUtil.gotoActivity(getContext(), ReceiveGiftActivity.class);
                    break;
                case R.id.fl_milk_tea_shop:
                    AlertDialogUtil.showNoOptionDialog(getContext(), R.mipmap.ic_dialog_wait, "局 长 正 在 积 极 开 辟 新 天 地 敬 请 期 待 哦 ！");
                    break;
                default:
                    break;
            }
        }
    }


    //刷新送礼界面
    @Subscribe
    public void messageEventBus(Integer code) {
        // Only code 0 triggers a refresh; other Integer events are ignored.
        if (code == 0) {
            reqGetUserCarInfo();
        }
    }

    //充值请求
    private void reqRecharge(int moneyId, final int channal) {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Go_Recharge);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("token", LPApplicationLike.getUserToken());
            object.put("uid", LPApplicationLike.getCurrentUserId());
            // Carries the value chosen in the click handlers: 1 runs PayTask in the pay runnable,
            // and any other value goes to sendPayRequest.
            object.put("pay_channel", channal);
            object.put("device_type", 2);
            object.put("recharge_id", moneyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getContext()){
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Replaces every ":null" in the text, including those in nested objects, with
                    // an empty string before param is read.
                    String json = jsonObject.toString().replace(":null",":\"\"");
                    JSONObject jo = new JSONObject(json);
                    // param is the payment payload. The Alipay branch passes it unchanged to
                    // PayTask, and the WeChat branch parses it into WeChatInfo.
                    final String paramInfo = jo.getJSONObject("data").optString("param");
                    // Runs on a new thread so the PayTask.pay call does not run on the main
                    // thread. Its result string is then posted to mHandler for handling.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            if (channal == 1) {
                                PayTask alipay = new PayTask(getActivity());
                                String result = alipay.pay(paramInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                if (mHandler != null) {
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                WeChatInfo weixinpayDto = JsonUitl.stringToObject(paramInfo, WeChatInfo.class);
                                sendPayRequest(weixinpayDto);
                            }
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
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

        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    /**
     * 发起微信支付请求
     */

    public void sendPayRequest(WeChatInfo weixinpayDto) {

        PayReq req = new PayReq();

        req.appId = weixinpayDto.getAppid();

        req.partnerId = weixinpayDto.getPartnerid();

        req.prepayId = weixinpayDto.getPrepayid();

        req.nonceStr = weixinpayDto.getNoncestr();

        // The timestamp getter's value is turned into a String by concatenating it with an empty
        // string, because PayReq.timeStamp is text.
        req.timeStamp = weixinpayDto.getTimestamp() + "";

        req.packageValue = weixinpayDto.getPackageX();

        req.sign = weixinpayDto.getSign();
        // Hands the request to WeChat through the handle registered in initWechat; no outcome of
        // it is handled in this class.
        api.sendReq(req);

    }

    /**
     * Index into supplyMoneyList of the selected amount, or -1 before any pick. The btn_recharge
     * handler refuses to pay while it is -1.
     */
    private int lastPosition = -1;
    /**
     * Kept so that tapping another row does not open a second dialog while one is already showing.
     */
    PayDialog payDialog;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the already selected row skips the restyle, but it can still open the dialog
        // below.
        if (lastPosition != position) {
            // The old row goes back to the plain style and the new row gets the highlighted one; a
            // null view lookup is skipped and leaves that row's style unchanged.
            TextView tvLastRmbMoney = (TextView) adapter.getViewByPosition(mRvSupplyMoney, lastPosition, R.id.tv_rmb_money);
            if (tvLastRmbMoney != null) {
                tvLastRmbMoney.setTextColor(getResources().getColor(R.color.black));
                tvLastRmbMoney.setBackground(getResources().getDrawable(R.drawable.shape_bg_for_supply));
            }
            TextView tvRmbMoney = (TextView) adapter.getViewByPosition(mRvSupplyMoney, position, R.id.tv_rmb_money);
            if (tvRmbMoney != null) {
                tvRmbMoney.setTextColor(getResources().getColor(R.color.white));
                tvRmbMoney.setBackground(getResources().getDrawable(R.drawable.shape_bg_for_supply_hot));
            }
        }
        lastPosition = position;
        if (lastPosition != -1) {
            // A new dialog is built only when none is showing. Its listener reads lastPosition
            // when a channel is tapped, so it always uses the latest pick.
            if (payDialog == null || !payDialog.isShowing()) {
                payDialog = new PayDialog(getContext());
                payDialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
                    @Override
                    public void onPayItemClick(int channal) {
                        SupplyMoneyBean moneyBean = supplyMoneyList.get(lastPosition);
                        if (channal == 1) {
                            reqRecharge(moneyBean.getId(), 2);
                        } else {
                            reqRecharge(moneyBean.getId(), 1);
                        }
                    }
                });
                payDialog.show();
            }
        }
    }
}
