/*
 * Shows one tab of the user's orders: reqOrderList posts a payment_status derived from mPosition
 * and a page number, then fills mList, which MultipleItemQuickAdapter renders with one of two row
 * layouts. Row buttons post requests that cancel or complete an order, open a tracking page or
 * commit a payment, and each request is kept in requestMap under its URL. A committed payment
 * hands the server's param string to Alipay's PayTask on a new thread, whose result returns
 * through mHandler, or to WeChat through sendPayRequest. initView must run before any request,
 * since it binds the views, creates mList and registers for the EventBus Integer that triggers a
 * reload.
 */
package com.melrirex.dimension.dimension.me.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.OrderInfo;
import com.melrirex.dimension.dimension.me.model.WeChatInfo;
import com.melrirex.dimension.dimension.me.view.PayDialog;
import com.melrirex.dimension.dimension.other.WebActivity;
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

public class OrderListFragment extends FragmentBase {

    /**
     * Argument key under which instance stores the int position that onCreate reads back into
     * mPosition.
     */
    public static final String EXTRA_POSITION = "position";
    public static final String OBLIGATION_POSITION = "obligation"; //待付款
    public static final String PENDING_SEND_POSITION = "pending_send"; //待发货
    public static final String IN_TRANSIT_POSITION = "in_transit"; //待收货
    public static final String PENDING_PICK_POSITION = "pending_pick"; //待自提
    public static final String FINISHED_POSITION = "finished"; //已完成

    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;

    /**
     * mAdapter is built on mList itself, so every change to mList is followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private MultipleItemQuickAdapter mAdapter;
    private List<OrderInfo> mList;
    private int mPosition;
    /**
     * Set to the clicked order only when the pay dialog reports type 1; each non-success Alipay
     * result sets it back to null.
     */
    private OrderInfo mOrderInfo;
    private IWXAPI api;

    /**
     * The int position is later compared against R.id values such as R.id.view_obligation in
     * reqOrderList, not against the string constants above.
     */
    public static OrderListFragment instance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION, position);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mPosition keeps 0, which matches no case in reqOrderList, so
        // payment_status stays 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt(EXTRA_POSITION);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(@Nullable View view) {
        // Binding comes first because the lines after it use mRecyclerView and mRefresh; the
        // EventBus registration here is paired with the unregister in onDestroy.
        ButterKnife.bind(this, view);
        initWechat();
        EventBus.getDefault().register(this);
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MultipleItemQuickAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more starts disabled and is switched by each order-list reply; the pull-down
        // refresh always asks for page 1 again.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqOrderList(true);
            }

            @Override
            public void loadMore() {

            }
        });
    }

    private void initWechat() {
        // The same id string is passed to createWXAPI and registerApp, and sendPayRequest later
        // sends through this api.
        api = WXAPIFactory.createWXAPI(getContext(), "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
    }

    @Override
    public void initData() {
        reqOrderList(true);
    }

    //支付宝返回的结果解析
    public void parseResult(String rawResult) {
        // rawResult is split on semicolons and only the part starting with resultStatus updates
        // the field; an empty or null string leaves resultStatus as the last call set it.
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
     * Returns the text between key={ and the last closing brace, e.g. content resultStatus={6001}
     * with key resultStatus gives 6001.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * Every req method passes its URL to cancel before posting and then adds the new request under
     * that URL; onDestroy clears the map.
     */
    private RequestMap requestMap = RequestMap.newInstance();

    /**
     * EventBus delivers Integer events here; only 0 triggers a fresh reload and any other value is
     * ignored.
     */
    @Subscribe
    public void messageEventBus(Integer code) {
        if (code == 0) {
            reqOrderList(true);
        }
    }


    /**
     * Posts the order-list request and merges the reply into mList; isFresh true replaces the
     * list, false appends the next page.
     */
    private void reqOrderList(final boolean isFresh) {
        String url = URLManager.getRequestURL(URLManager.Method_order_list);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            int payment_status = 1;
            // mPosition is matched against tab view ids and mapped to the server's payment_status:
            // obligation 1, pending send 3, in transit 4, pending pick 6, finished 5.
            switch (mPosition) {
                case R.id.view_obligation:
                    payment_status = 1;
                    break;
                case R.id.view_pending_send:
                    payment_status = 3;
                    break;
                case R.id.view_in_transit:
                    payment_status = 4;
                    break;
                case R.id.view_pending_pick:
                    payment_status = 6;
                    break;
                case R.id.view_finished:
                    payment_status = 5;
                    break;
            }
            jsonObject.put("payment_status", payment_status);
            // Page is 1 for a refresh or while fewer than per_page items are loaded; otherwise it
            // is mList.size() / per_page + 1, e.g. 40 items with per_page 20 asks for page 3, and
            // 45 items also gives page 3.
            jsonObject.put("page", (isFresh || mList.size() / per_page == 0) ? 1 : mList.size() / per_page + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each callback method ends the refresh or load-more gesture that matches isFresh, so the
        // indicator does not stay on screen.
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Quoted "null" values become empty strings before the reply is parsed again,
                    // so string fields read from the list get empty text instead of the word null.
                    JSONObject data = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\"")).optJSONObject("data");
                    // A refresh empties mList before the new page is added.
                    if (isFresh) {
                        mList.clear();
                        mList.clear();
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    // State 4 is shown on every parsed reply, before the empty check below can
                    // switch to state 2.
                    mRefresh.showView(4);
                    if (data != null) {
                        // per_page from the reply replaces the default 20 and drives the next page
                        // number and the more-pages check.
                        per_page = data.optInt("per_page");
                        JSONArray jsonArray = data.optJSONArray("list");
                        if (jsonArray != null) {
                            mList.addAll(JsonUitl.stringToList(jsonArray.toString(), OrderInfo.class));
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page shorter than per_page means no more pages and load-more is turned
                        // off; a full page, or a reply without a list, turns it on.
                        if (jsonArray != null && jsonArray.length() != per_page) {
                            mRefresh.setCanLoadMore(false);
                        } else {
                            mRefresh.setCanLoadMore(true);
                        }
                    } else {
                        mRefresh.setCanLoadMore(false);
                    }

                    // An empty list after the merge switches the layout to state 2.
                    if (mList == null || mList.size() <= 0) {
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    // A parse failure is handled like a network failure: the gesture ends and,
                    // only when nothing is loaded, state 3 is shown with a tap that retries a
                    // fresh load.
                    e.printStackTrace();
                    if (isFresh) {
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }


                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqOrderList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }

                if (mList.isEmpty() || mList.size() == 0) {
                    mRefresh.showView(3);
                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqOrderList(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }

            @Override
            public void onLoadFinish() {
                super.onLoadFinish();
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
            }
        };
        // The request is stored in requestMap under its URL so a later call for the same URL and
        // onDestroy can reach it.
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }

    /**
     * Posts order_sn for cancellation; on success the same OrderInfo is removed from mList and the
     * rows are redrawn, on failure the error reason is toasted.
     */
    private void reqCancelOrder(final OrderInfo info) {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Cancel_Order);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
            object.put("order_sn", info.getOrder().getOrder_sn());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                mList.remove(info);
                mAdapter.notifyDataSetChanged();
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
     * Same flow as reqCancelOrder against Method_Complete_Order; it is reached from the confirm
     * button of type 2 rows.
     */
    private void reqCompleteOrder(final OrderInfo info) {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Complete_Order);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
            object.put("order_sn", info.getOrder().getOrder_sn());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                mList.remove(info);
                mAdapter.notifyDataSetChanged();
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
     * what value marking the Alipay result message that the pay thread sends to mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    private String resultStatus;

    /**
     * Bound to the Looper of the thread that constructs the fragment; it receives the Alipay
     * result string from the background pay thread so parsing, toasts and the reload run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // parseResult must run first because the checks below read the resultStatus
                    // field it sets.
                    parseResult((String) msg.obj);
                    // 9000 toasts and reloads page 1 while keeping mOrderInfo; 8000, 6001, 6002
                    // and any other value each clear mOrderInfo and show their own toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功,你的礼包在向你飞奔过去");
                        reqOrderList(true);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            mOrderInfo = null;
                            toast("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            mOrderInfo = null;
                            toast("用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            toast("网络不给力，请稍后再试");
                            mOrderInfo = null;
                        } else {
                            toast("订单支付失败");
                            mOrderInfo = null;
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Asks the server for payment parameters for order_sn; type 1 sends the returned param string
     * to Alipay, any other type parses it as WeChatInfo for WeChat.
     */
    private void reqCommitPay(String order_sn, final int type) {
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
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // getJSONObject throws when data is absent, so no payment starts; a missing
                    // param gives an empty string.
                    final String param = jsonObject.getJSONObject("data").optString("param");
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow returns, which is why this
                            // runs on a new thread; its result string is posted to mHandler with
                            // SDK_PAY_FLAG.
                            if (type == 1) {
                                PayTask alipay = new PayTask(getActivity());
                                String result = alipay.pay(param, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                if (mHandler != null) {
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                // The WeChat branch also runs on the pay thread and calls
                                // sendPayRequest from there.
                                WeChatInfo info = JsonUitl.stringToObject(param, WeChatInfo.class);
                                sendPayRequest(info);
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
     * Fetches a tracking page URL for order_sn and opens it in WebActivity; a reply without data
     * is caught and nothing opens.
     */
    private void reqGetExpress(String order_sn) {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Get_Express);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
            object.put("order_sn", order_sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    String url = jsonObject.getJSONObject("data").optString("url");
                    WebActivity.startActivity(getActivity(), url, "物流信息");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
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

        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    // 调用微信支付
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

    /**
     * Clears requestMap and removes the EventBus subscription made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestMap.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page size used until the first order-list reply sets it from per_page.
     */
    private int per_page = 20;


    /**
     * Renders an OrderInfo with the layout of its item type: type 1 rows show address, items,
     * logistics and the cancel and pay buttons, type 2 rows show store, track code and a confirm
     * button.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<OrderInfo, BaseViewHolder> {

        /**
         * Type 1 and type 2 are mapped to their layouts; BaseMultiItemQuickAdapter picks the
         * layout from each item's own type value.
         */
        public MultipleItemQuickAdapter(List data) {
            super(data);
            addItemType(1, R.layout.item_order_obigation_send);
            addItemType(2, R.layout.item_order_pending_pick);
        }


        @Override
        protected void convert(BaseViewHolder helper, final OrderInfo item) {
            final OrderInfo.OrderBean order = item.getOrder();
            switch (helper.getItemViewType()) {
                case 1:
                    // tv_sender_name text and color are set for every row here so the status 5
                    // override below does not stay on a recycled row.
                    helper.setText(R.id.tv_send_time, order.getCreate_at());
                    helper.setText(R.id.tv_sender_name, "收件人" + order.getName());
                    helper.setTextColor(R.id.tv_sender_name, getResources().getColor(R.color.unit_text_tv_title_1));
                    helper.setText(R.id.tv_order_sn, "订单号：" + order.getOrder_sn());
                    helper.setText(R.id.tv_logistics_channel, "" + order.getLogistics());
                    helper.setText(R.id.tv_logistics_detail, "" + order.getLogistics_num());
                    helper.setText(R.id.tv_address_name, order.getName() + "    " + order.getPhone());
                    helper.setText(R.id.tv_address_detail, order.getProvince() + "省" + order.getCity() + "市" + order.getDist() + order.getAddress());
                    List<OrderInfo.DetailBean> detail = item.getDetail();
                    LinearLayout view = helper.getView(R.id.view_order_list);
                    // Child views from an earlier bind are removed before one child per DetailBean
                    // is inflated; a null detail list leaves the container empty.
                    view.removeAllViews();
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    view.setOrientation(LinearLayout.VERTICAL);
                    if (detail != null) {
                        for (int i = 0; i < detail.size(); i++) {
                            OrderInfo.DetailBean bean = detail.get(i);
                            View childView = View.inflate(getContext(), R.layout.item_order_child, null);

                            LPNetworkRoundedImageView imgDoll = (LPNetworkRoundedImageView) childView.findViewById(R.id.img_doll);
                            TextView tvDollName = (TextView) childView.findViewById(R.id.tv_doll_name);
                            TextView tvDollNum = (TextView) childView.findViewById(R.id.tv_doll_num);

                            imgDoll.setImageUrl(bean.getDoll_img());
                            tvDollName.setText(bean.getDoll_title());
                            tvDollNum.setText("x " + bean.getNum());
                            // Height 0 with weight 1 shares the container's height equally among
                            // the child rows.
                            childView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                            view.addView(childView);
                        }
                    }
                    // Status 1 shows the operation area and hides logistics info, 3 hides both, 4
                    // and 5 show logistics info, and 5 also replaces the sender text and color;
                    // for 2 or any other value both views keep the visibility of the row's last
                    // bind.
                    switch (order.getPayment_status()) {
                        case "1":
                            helper.getView(R.id.view_logistics_operation).setVisibility(View.VISIBLE);
                            helper.getView(R.id.view_logistics_info).setVisibility(View.GONE);
                            break;
                        case "3":
                            helper.getView(R.id.view_logistics_operation).setVisibility(View.GONE);
                            helper.getView(R.id.view_logistics_info).setVisibility(View.GONE);
                            break;
                        case "4":
                            helper.getView(R.id.view_logistics_operation).setVisibility(View.GONE);
                            helper.getView(R.id.view_logistics_info).setVisibility(View.VISIBLE);
                            break;
                        case "5":
                            helper.getView(R.id.view_logistics_operation).setVisibility(View.GONE);
                            helper.getView(R.id.view_logistics_info).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_sender_name, "已收货");
                            helper.setTextColor(R.id.tv_sender_name, getResources().getColor(R.color.unit_text_main_tip));
                            break;
                        case "2":
                            break;

                    }

                    //物流详情
                    helper.getView(R.id.btn_logistics_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reqGetExpress(order.getOrder_sn());
                        }
                    });
                    //取消订单
                    helper.getView(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reqCancelOrder(item);
                        }
                    });
                    //去付款
                    helper.getView(R.id.btn_go_pay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dialog type 1 commits with pay channel 2, the WeChat path in
                            // reqCommitPay, and remembers the order in mOrderInfo; any other type
                            // commits with channel 1, the Alipay path.
                            PayDialog dialog = new PayDialog(getContext());
                            dialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
                                @Override
                                public void onPayItemClick(int type) {
                                    if (type == 1) {
                                        mOrderInfo = item;
                                        reqCommitPay(order.getOrder_sn(), 2);
                                    } else {
                                        reqCommitPay(order.getOrder_sn(), 1);
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });

                    break;
                case 2:
                    // Type 2 rows take the picker name from the app's nickname and the avatar from
                    // UserInfoUtil's stored user info.
                    OrderInfo.OrderBean orderBean = item.getOrder();
                    helper.setText(R.id.tv_order_sn, "订单号：" + orderBean.getOrder_sn());
                    UserInfoBean userInfo = UserInfoUtil.getUserInfo();
                    helper.setText(R.id.tv_picker_name, LPApplicationLike.getNickName());
                    View itemView = helper.getView(R.id.view_item);
                    helper.setText(R.id.tv_piece_code, orderBean.getTrack_code());

                    // Status 5 shows the finished state and removes the button's click listener;
                    // any other status restores the active colors, the avatar and a listener that
                    // calls reqCompleteOrder, so both branches set every property the other
                    // changes.
                    if ("5".equals(orderBean.getPayment_status())) {
                        helper.setText(R.id.tv_picker_name, "已自提");
                        helper.setTextColor(R.id.tv_picker_name, getResources().getColor(R.color.unit_text_main_tip));
                        helper.getView(R.id.img_user_header).setVisibility(View.GONE);
                        helper.setText(R.id.btn_pick_good, "已失效");
                        helper.setTextColor(R.id.btn_pick_good, getResources().getColor(R.color.white));
                        itemView.findViewById(R.id.btn_pick_good).setOnClickListener(null);
                        helper.setBackgroundRes(R.id.btn_pick_good, R.drawable.shape_btn_bg_not_click);
                    } else {
                        helper.setTextColor(R.id.tv_picker_name, getResources().getColor(R.color.unit_text_tv_title_1));
                        helper.getView(R.id.img_user_header).setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(userInfo.getUser_avatar()).crossFade().into((ImageView) helper.getView(R.id.img_user_header));
                        helper.setText(R.id.btn_pick_good, "确认自提");
                        helper.setTextColor(R.id.btn_pick_good, getResources().getColor(R.color.unit_bg_btn_execute));
                        helper.setBackgroundRes(R.id.btn_pick_good, R.drawable.shape_btn_bg_small_radius_execute);
                        itemView.findViewById(R.id.btn_pick_good).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqCompleteOrder(item);
                            }
                        });
                    }
                    // getStore is read without a null check, so type 2 rows need a store in the
                    // reply.
                    OrderInfo.StoreBean store = item.getStore();
                    helper.setText(R.id.tv_address_name, store.getStore_name());
                    helper.setText(R.id.tv_address_detail, store.getAddress());
                    List<OrderInfo.DetailBean> detailPick = item.getDetail();
                    // Same rebuild as the type 1 item list, but with the text-only child layout.
                    LinearLayout viewDetail = (LinearLayout) itemView.findViewById(R.id.view_good_detail);
                    viewDetail.removeAllViews();
                    LinearLayout.LayoutParams lpDetail = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewDetail.setLayoutParams(lpDetail);
                    viewDetail.setOrientation(LinearLayout.VERTICAL);
                    if (detailPick != null) {
                        for (int i = 0; i < detailPick.size(); i++) {
                            OrderInfo.DetailBean bean = detailPick.get(i);
                            View childView = View.inflate(getContext(), R.layout.item_order_pick_child, null);
                            TextView tvDollName = (TextView) childView.findViewById(R.id.tv_doll_name);
                            TextView tvDollNum = (TextView) childView.findViewById(R.id.tv_doll_num);

                            tvDollName.setText(bean.getDoll_title());
                            tvDollNum.setText("x " + bean.getNum());
                            childView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                            viewDetail.addView(childView);
                        }
                    }
                    break;
            }
        }
    }
}
