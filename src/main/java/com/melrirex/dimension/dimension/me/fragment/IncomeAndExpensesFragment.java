/*
 * Shows one category of point records in a pull-to-refresh list, and picks the category from the
 * position passed to instance. initView binds the views, builds the adapter over the shared mList,
 * wires refresh and load-more to reqConvertList, and starts a fresh load. reqConvertList posts
 * uid, token, type and page to the server. Its callback clears or appends mList, updates per_page
 * and the load-more flag, and switches the refresh layout between its numbered views. The inner
 * adapter picks one of six row layouts from each record's item type.
 */
package com.melrirex.dimension.dimension.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.ConvertRecordInfo;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细
 */

public class IncomeAndExpensesFragment extends FragmentBase {

    /**
     * This is the arguments key written by instance and read back in onCreate.
     */
    public static final String EXTRA_POSITION = "position";

    public static final String TAG_RECORD = "OrderListFragmentRecord";
    public static final String  TAG_ALL = "OrderListFragmentAll";
    public static final String  TAG_RECHARGE = "OrderListFragmentRecharge";
    public static final String  TAG_PAY = "OrderListFragmentPay";

    /**
     * mPosition stays 0 when there are no arguments. The switch in reqConvertList then keeps its
     * default type of 4.
     */
    private int mPosition;
    private RequestMap mRequestMap;
    /**
     * The adapter holds this same list, so the callback mutates it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<ConvertRecordInfo> mList;
    private MultipleItemQuickAdapter mAdapter;


    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;

    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Starts at 20 but is replaced by the server's per_page on every parsed response that has
     * one. It drives both the page number requested and the end-of-list check.
     */
    private int per_page  = 20 ;
    /**
     * Holds the in-flight request under its url, so the next request and onDestroy can reach it.
     */
    private RequestMap requestMap = RequestMap.newInstance();

    /**
     * Passing the position through arguments lets a fragment recreated by the system still find it
     * in onCreate.
     */
    public static IncomeAndExpensesFragment instance(int position){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION,position);

        IncomeAndExpensesFragment fragment = new IncomeAndExpensesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null){
            mPosition = bundle.getInt(EXTRA_POSITION);
        }

    }



    @Override
    public int getContentLayout() {
        return R.layout.fragment_income_and_expenses;
    }

    @Override
    public void initView(@Nullable View view) {

        // Binding must come before any use of mRefresh or mRecyclerView, because both stay null
        // until then.
        ButterKnife.bind(this, view);

        mRequestMap = RequestMap.newInstance();
        mList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter wraps mList itself, so rows appear once the callback fills the list and
        // notifies.
        mAdapter = new MultipleItemQuickAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);


        // Load-more stays off until a response shows that more pages may exist.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqConvertList(true);
            }

            @Override
            public void loadMore() {
                reqConvertList(false);
            }
        });

        reqConvertList(true);


    }

    @Override
    public void initData() {

    }

    /**
     * isFresh selects page 0 and clearing the list, versus appending the next page. It also
     * decides which spinner each callback stops.
     */
    private void reqConvertList(final boolean isFresh) {

        String url = URLManager.getRequestURL(URLManager.Method_Convert_List);
        // The request built below is added under this same url key.
        requestMap.cancel(url);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            int type = 4 ;
            // Maps the position to the request type: 1 gives 4, 2 gives 1, 3 gives 2, 4 gives 3,
            // and any other value keeps 4.
            switch (mPosition){
                case 1:
                    type = 4 ;
                    break;
                case 2:
                    type = 1 ;
                    break;
                case 3:
                    type = 2 ;
                    break;
                case 4:
                    type = 3 ;
                    break;
            }
            jsonObject.put("type", type);
            // A refresh sends 0. For load-more with per_page 20, 40 rows give 40/20+1 = 3, and 10
            // rows give 10/20 = 0, so page 0 is sent.
            jsonObject.put("page", isFresh || mList.size() / per_page == 0 ? 0 : mList.size() / per_page + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback captures isFresh, so each response is handled for the kind of load that
        // sent it.
        HttpRequestCallback callback = new HttpRequestCallback(getContext()){
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);

                try {

                    // Replaces every "null" string value with an empty string before re-parsing.
                    // Text fields then get empty text instead of that literal.
                    JSONObject data = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\"")).optJSONObject("data");


                    // A refresh drops the old rows before the new page is added. A load-more keeps
                    // them and appends.
                    if (isFresh) {
                        mList.clear();
                        mList.clear();
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    // View 4 is shown for every parsed response. It is replaced by view 2 below
                    // only when no rows exist.
                    mRefresh.showView(4);
                    if (data != null) {
                        // A response without per_page keeps the page size already known.
                        per_page = data.optInt("per_page", per_page);
                        JSONArray jsonArray = data.optJSONArray("list");
                        if (jsonArray != null) {
                            mList.addAll(JsonUitl.stringToList(jsonArray.toString(), ConvertRecordInfo.class));
                            mAdapter.notifyDataSetChanged();
                        }
                        // With per_page 20, a list of 13 turns load-more off and a list of 20
                        // turns it on. If data has no list, load-more is turned on.
                        if(null != jsonArray && jsonArray.length() != per_page){
                            mRefresh.setCanLoadMore(false);
                        }else{
                            mRefresh.setCanLoadMore(true);
                        }
                    } else {
                        mRefresh.setCanLoadMore(false);
                    }
                    // Only a result with no rows at all, after a refresh or an empty append, shows
                    // view 2.
                    if (mList == null || mList.size() <= 0) {
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isFresh) {
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    // The retry view appears only when nothing is loaded, so a failed load-more
                    // keeps the rows already shown.
                    if (mList.isEmpty()||mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqConvertList(true);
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

                if (mList.isEmpty()||mList.size() == 0) {
                    mRefresh.showView(3);
                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqConvertList(true);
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


        // Storing the request under its url lets the next reqConvertList call and onDestroy reach
        // it.
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);

    }

    //按记录类型选择条目布局
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ConvertRecordInfo, BaseViewHolder> {

        /**
         * Each record's item type selects one of these six layouts by the number given to
         * addItemType.
         */
        public MultipleItemQuickAdapter(List data) {
            super(data);

            addItemType(1, R.layout.item_convert_record);
            addItemType(2, R.layout.item_convert_record_img);
            addItemType(3, R.layout.item_recharge_coin);
            addItemType(4, R.layout.item_recharge_sign);
            addItemType(5, R.layout.item_consume_record_score);
            addItemType(6, R.layout.item_consume_record_coin);

        }

        @Override
        protected void convert(BaseViewHolder helper, ConvertRecordInfo item) {
            // These three fields are set for every layout before the type-specific fields.
            helper.setText(R.id.tv_pay_channel,item.getPay_channel())
                    .setText(R.id.tv_pay_time,item.getCreated_at()).
                    setText(R.id.coin_given_type,item.getTitle());
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.tv_spend_num, item.getGoods_price())
                            .setText(R.id.tv_score_num,item.getCoin_given()).setText(R.id.tv_convert_way,item.getDescription());
                    break;
                case 2:
                    helper.setText(R.id.tv_spend_num, item.getGoods_price())
                            .setText(R.id.tv_good_name,item.getGoods_name()).setText(R.id.tv_convert_way,item.getDescription());
                    // Glide loads the goods image with a cross-fade into img_good, using the
                    // adapter's context.
                    Glide.with(mContext).load(item.getGoods_img()).crossFade().into((ImageView)helper.getView(R.id.img_good));
                    break;
                case 3:
                    // An empty pay channel, or one containing the checked text, picks the first
                    // label pair, otherwise the second. The pay-way row is hidden only when the
                    // channel is empty.
                    helper.setText(R.id.tv_get_way,TextUtils.isEmpty(item.getPay_channel())||item.getPay_channel().contains("奖励") ?"奖励金额":"充值金额")
                            .setText(R.id.tv_convert_status,TextUtils.isEmpty(item.getPay_channel())||item.getPay_channel().contains("奖励") ?"领取成功":"充值成功")
                            .getView(R.id.view_pay_way).setVisibility(TextUtils.isEmpty(item.getPay_channel())?View.GONE:View.VISIBLE);
                    // The price is shown with a currency sign in front, and the time goes into
                    // tv_spend_time.
                    helper.setText(R.id.tv_score_num, "￥"+item.getGoods_price()).setText(R.id.tv_spend_time,item.getCreated_at());
                    break;
                case 4:
                    helper.setText(R.id.tv_score_num, item.getCoin_given())
                            .setText(R.id.tv_spend_time,item.getCreated_at());
                    break;
                case 5:
                    helper.setText(R.id.tv_spend_time, item.getCreated_at())
                            .setText(R.id.tv_score_num,item.getGoods_price()).setText(R.id.tv_convert_way,item.getDescription());
                    break;
                case 6:
                    helper.setText(R.id.tv_spend_time, item.getCreated_at())
                            .setText(R.id.tv_score_num,"￥"+item.getGoods_price()).setText(R.id.tv_convert_way,item.getDescription());
                    break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestMap.clear();
    }

}
