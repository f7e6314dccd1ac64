/*
 * Lets the user ask for a set of items to be shipped. It shows the items passed in as JSON and
 * lets the user pick a delivery address. It then submits a shipping order and pays for it through
 * Alipay or WeChat. onCreate binds views, registers with WeChat and parses the extras into mList
 * before it builds the adapter over that same list. The order number returned by the commit is
 * kept in order_sn, so a second press of the send button reopens the payment dialog instead of
 * committing again. The screen is closed by the Alipay result in mHandler, by an Integer EventBus
 * event or by the cancel button.
 */
package com.melrirex.dimension.dimension.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.AddressInfo;
import com.melrirex.dimension.dimension.me.model.SendDollInfo;
import com.melrirex.dimension.dimension.me.model.WeChatInfo;
import com.melrirex.dimension.dimension.me.view.PayDialog;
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

/**
 * 申请发货
 */
public class ApplySendActivity extends BaseActivity {

    /**
     * 支付宝
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Extras key for the JSON string that initData reads; the string holds an "apply_ids" array
     * and a "dolls" array of SendDollInfo entries.
     */
    public static final String EXTRAS_DOLL_INFO = "doll_info";

    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @Bind(R.id.tv_user_address)
    TextView mTvUserAddress;
    @Bind(R.id.view_chose_address)
    View mViewAddressInfo;
    @Bind(R.id.view_add_address)
    View mViewAddAddressTip;


    private SendListAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter in initView, so its contents are what the
     * RecyclerView shows.
     */
    private List<SendDollInfo> mList;
    /**
     * Text form of the apply_ids JSON array, sent as a single string field when committing.
     */
    private String applyIds;
    /**
     * Null until an address comes back from the address picker; the send button stops with a toast
     * while it is null.
     */
    private AddressInfo mAddressInfo;
    /**
     * Empty until reqCommit succeeds; once set, the send button skips the commit and goes straight
     * to the payment dialog.
     */
    private String order_sn;


    /**
     * Starts this screen for a result under reqCode, carrying infoStr under EXTRAS_DOLL_INFO; the
     * caller gets RESULT_OK after a payment attempt or an EventBus event closes the screen.
     */
    public static void startActivity(Activity activity, String infoStr, int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_DOLL_INFO, infoStr);
        ActivityUtil.gotoActivityForResult(activity, ApplySendActivity.class, bundle, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_apply_send);

        setTitleText("申请发货");

        // Views must be bound before initView, which uses mRecyclerView and mViewAddAddressTip.
        ButterKnife.bind(this);

        initWechat();

        // initData fills mList before initView hands that list to the adapter, so the first layout
        // already shows the items.
        initData();

        initView();

        // Registered last and unregistered in onDestroy, so messageEventBus only runs while the
        // activity is alive.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // The list is created even when extras are missing, so the adapter always gets a non-null,
        // possibly empty list.
        mList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String dollInfo = extras.getString(EXTRAS_DOLL_INFO);
            try {
                JSONObject obj = new JSONObject(dollInfo);
                applyIds = obj.optJSONArray("apply_ids").toString();
                JSONArray array = obj.optJSONArray("dolls");
                mList.addAll(JsonUitl.stringToList(array.toString(), SendDollInfo.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initWechat() {
        // api is used later by sendPayRequest, so this has to run before any WeChat payment.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mAdapter = new SendListAdapter(R.layout.item_my_goods_for_send, mList);
        mRecyclerView.setAdapter(mAdapter);

        // The address row and the add-address tip both open the address picker; the tip is reached
        // through its bound field, the others through findViewById.
        findViewById(R.id.view_chose_address).setOnClickListener(this);
        findViewById(R.id.tv_cancel_order).setOnClickListener(this);
        findViewById(R.id.btn_send_order).setOnClickListener(this);
        mViewAddAddressTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click first; the switch here only covers this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_chose_address:
            case R.id.view_add_address:
                //选择地址
                AddressManagerActivity.startActivity(this, 1, 9);
                break;
            case R.id.tv_cancel_order:
                finish();
                break;
            case R.id.btn_send_order:
                if (mAddressInfo == null) {
                    toast("请选择地址");
                    return;
                }
                if (TextUtils.isEmpty(order_sn))
                    //提交订单,申请发货
                    reqCommit();
                else
                    //支付
                    showPayDialog(order_sn);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled, so a cancelled picker leaves the current address as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    //地址选择 返回
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        mAddressInfo = (AddressInfo) extras.getSerializable("address_info");
                        // Swaps the add-address tip for the filled address block; the address line
                        // joins province, city, dist and content with no separators.
                        mViewAddAddressTip.setVisibility(View.GONE);
                        mViewAddressInfo.setVisibility(View.VISIBLE);
                        mTvUserName.setText(mAddressInfo.getName());
                        mTvUserPhone.setText(mAddressInfo.getPhone());
                        mTvUserAddress.setText(mAddressInfo.getProvince() + mAddressInfo.getCity() +
                                mAddressInfo.getDist() + mAddressInfo.getContent());

                    }
                    break;
            }
        }
    }

    /**
     * Receives any Integer posted on the default EventBus. A value of 0 opens the order list
     * through MyOrderActivity.startActivity with 2, and any other value opens it plainly. Either
     * way the screen returns RESULT_OK and closes.
     */
    @Subscribe
    public void messageEventBus(Integer code) {
        if (code == 0) {
            MyOrderActivity.startActivity(this, 2);
        } else {
            ActivityUtil.gotoActivity(this, MyOrderActivity.class);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 适配器
     */
    public class SendListAdapter extends BaseQuickAdapter<SendDollInfo, BaseViewHolder> {

        public SendListAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SendDollInfo item) {
            helper.setText(R.id.tv_doll_name, item.getProduct_name());
            helper.setText(R.id.tv_doll_num, "数量：  x " + item.getNum());
            switch (item.getOrigin()) {
                case "1":
                    //抓取
                    helper.setText(R.id.tv_doll_type, "抓取物品");
                    helper.setTextColor(R.id.tv_doll_type, getResources().getColor(R.color.unit_text_main_tip_3));
                    helper.setBackgroundRes(R.id.tv_doll_type, R.drawable.shape_get_doll_snatch);
                    break;
                case "2":
                    //兑换
                    helper.setText(R.id.tv_doll_type, "兑换物品");
                    helper.setTextColor(R.id.tv_doll_type, getResources().getColor(R.color.unit_text_main_tip_2));
                    helper.setBackgroundRes(R.id.tv_doll_type, R.drawable.shape_get_doll_convert);
                    break;
                case "3":
                    //任务
                    helper.setText(R.id.tv_doll_type, "任务奖励");
                    helper.setTextColor(R.id.tv_doll_type, getResources().getColor(R.color.unit_text_main_tip_4));
                    helper.setBackgroundRes(R.id.tv_doll_type, R.drawable.shape_get_award);
                    break;
                default:
                    //任务
                    helper.setText(R.id.tv_doll_type, "任务奖励");
                    helper.setTextColor(R.id.tv_doll_type, getResources().getColor(R.color.unit_text_main_tip_4));
                    helper.setBackgroundRes(R.id.tv_doll_type, R.drawable.shape_get_award);
                    break;
            }
            Glide.with(mContext).load(item.getProduct_img()).crossFade()
                    .into((ImageView) helper.getView(R.id.img_doll));
        }
    }


    /*******************
     * 支付宝
     ********************/
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler is created as a field during construction on the main thread, so
        // handleMessage runs there even though the Alipay result is posted from payThread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    //支付宝
                    parseResult((String) msg.obj);
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        toast("支付成功,你的礼包在向你飞奔过去");
                        MyOrderActivity.startActivity(ApplySendActivity.this, 2);
                    } else if (TextUtils.equals(resultStatus, "8000")) {//"正在处理中"
                        toast("支付结果确认中");
                        ActivityUtil.gotoActivity(ApplySendActivity.this, MyOrderActivity.class);
                    } else if (TextUtils.equals(resultStatus, "6001")) {//"用户中途取消"
                        toast("用户取消");
                        ActivityUtil.gotoActivity(ApplySendActivity.this, MyOrderActivity.class);
                    } else if (TextUtils.equals(resultStatus, "6002")) {//client_error;网络不给力
                        toast("网络不给力，请稍后再试");
                        ActivityUtil.gotoActivity(ApplySendActivity.this, MyOrderActivity.class);
                    } else {//"订单支付失败"
                        toast("订单支付失败");
                        ActivityUtil.gotoActivity(ApplySendActivity.this, MyOrderActivity.class);
                    }
                    break;
                default:
                    break;
            }
            // Every message, including unknown ones, ends with RESULT_OK and finish, whatever the
            // payment outcome.
            setResult(RESULT_OK);
            finish();
        }
    };
    /**
     * Last status found by parseResult; handleMessage reads it right after parsing.
     */
    private String resultStatus;

    /**
     * Splits the raw result on ';' and takes the value of the part that starts with resultStatus.
     * For example, "resultStatus={9000};memo={}" yields "9000". Empty or null input leaves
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

    /**
     * Returns the text between "key={" and the last '}' of content. For "resultStatus={9000}", the
     * prefix "resultStatus={" is 14 characters at index 0 and the last '}' is at 18, so
     * substring(14, 18) gives "9000".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }


    /***********************
     * 请求接口
     *****************************/
    private RequestMap requestMap = RequestMap.newInstance();

    /**
     * 1.提交订单申请发货
     */
    private void reqCommit() {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Mail_Commit);
        // cancel is called with the same URL the new request is added under at the end, so the
        // earlier commit request is the one it targets.
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
            object.put("address_id", mAddressInfo.getId());
            object.put("apply_ids", applyIds);
            object.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    // Stores the order number before the dialog is shown, so if the dialog is
                    // dismissed, a later press of the send button reuses it instead of committing
                    // again.
                    order_sn = obj.optString("order_sn");
                    showPayDialog(order_sn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }

            @Override
            public void onQuitApp(String msg) {
                super.onQuitApp(msg);
                // Logs the user out through both MainActivity and GetUserInfoService, then shows
                // the server's message.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                ApplySendActivity.this.toast(msg);
            }
        };
        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    /***********************
     * 弹出支付框
     ****************************/
    private void showPayDialog(final String id) {
        PayDialog payDialog = new PayDialog(this);
        payDialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
            @Override
            public void onPayItemClick(int type) {
                // Dialog choice 1 is sent as pay_channel 2 and takes the WeChat branch in
                // reqCommitPay. Any other choice is sent as pay_channel 1 and takes the Alipay
                // branch.
                if (type == 1) {
                    reqCommitPay(id, 2);
                } else {
                    reqCommitPay(id, 1);
                }
            }
        });
        payDialog.show();
    }

    /**
     * 2.申请发货--支付
     */
    private void reqCommitPay(String order_sn, int type) {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Mail_Commit_Pay);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
            object.put("order_sn", order_sn);
            object.put("pay_channel", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    // param is either the order string passed to PayTask.pay or JSON parsed into
                    // WeChatInfo, depending on the channel.
                    final String param = obj.optString("param");
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // type is the pay_channel sent above, so 1 runs Alipay and any other
                            // value runs WeChat.
                            if (type == 1) {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(ApplySendActivity.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(param, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // The Alipay result is handed to mHandler so that parsing, toasts
                                // and finish happen on the main thread.
                                if (mHandler != null) {
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                //微信
                                WeChatInfo info = JsonUitl.stringToObject(param, WeChatInfo.class);
                                // On the WeChat path no result is handled here, and this path does
                                // not finish the activity.
                                sendPayRequest(info);
                            }
                            // setResult runs on payThread for both channels.
                            setResult(RESULT_OK);
                        }
                    };
// 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }

            @Override
            public void onQuitApp(String msg) {
                super.onQuitApp(msg);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                ApplySendActivity.this.toast(msg);
            }
        };
        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    /*************************
     * 微信支付
     *****************************/
    private IWXAPI api;

    /**
     * Copies the server-provided WeChat payment fields into a PayReq and sends it through api,
     * which initWechat created. The timestamp is turned into a string because PayReq fields are
     * strings.
     */
    public void sendPayRequest(WeChatInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp() + "";
        req.packageValue = info.getPackageX();
        req.sign = info.getSign();
        api.sendReq(req);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still held in requestMap are cleared, and the EventBus registration from
        // onCreate is undone.
        requestMap.clear();
        EventBus.getDefault().unregister(this);
    }
}
