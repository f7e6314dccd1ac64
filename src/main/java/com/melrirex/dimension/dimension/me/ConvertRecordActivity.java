/*
 * Shows the records fetched from the convert-list endpoint in a pull-to-refresh list that pages
 * from the server. onCreate binds the views, attaches an adapter over the shared mList and starts
 * a fresh load. Pull-down and pull-up both call reqConvertList, whose callback replaces or appends
 * records and then decides whether more pages may load. requestMap tracks the live request by URL
 * and is cleared on destroy. MultipleItemQuickAdapter draws each record with one of two layouts,
 * chosen by the record's item type.
 */
package com.melrirex.dimension.dimension.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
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
 * 兑换记录
 */
public class ConvertRecordActivity extends BaseActivity {
    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;

    private RequestMap requestMap = RequestMap.newInstance();
    /**
     * The same mList instance is handed to the adapter in onCreate, so records added to mList
     * appear after notifyDataSetChanged.
     */
    private MultipleItemQuickAdapter mAdapter;
    private List<ConvertRecordInfo> mList;

    /**
     * Page size used to work out the next page number. Each response's per_page, when it has
     * one, replaces it.
     */
    private int per_page = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_convert_record);
        setTitleText("兑换记录");
        // Binding must come before any view is touched below, because the injected fields stay
        // null until then.
        ButterKnife.bind(this);
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MultipleItemQuickAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until the first response shows whether a full page came back.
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
        // The first load runs as a refresh, which asks for page 0 and starts from an empty list.
        reqConvertList(true);
    }

    /**
     * Fetches one page of records. isFresh asks for page 0 and replaces the list; otherwise the
     * next page is appended. Each callback also ends whichever spinner the pull started.
     */
    private void reqConvertList(final boolean isFresh){
        final String url = URLManager.getRequestURL(URLManager.Method_Convert_List);
        // Drops any request requestMap holds for this URL, because the new one is registered under
        // the same key at the end of the method.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            jsonObject.put("type",3);
            // The next page number comes from the count already held. With per_page 20, 40 records
            // give 40/20 + 1 = 3. Any count under 20 gives 0, the same page a refresh asks for.
            jsonObject.put("page",isFresh?0: (mList.size()/per_page == 0? 0:mList.size()/per_page+1));
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this){
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // The whole response is re-parsed after every quoted "null" string becomes an
                    // empty string, so text fields read as empty rather than as the word null.
                    JSONObject begin = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\""));
                    JSONObject dataObject = begin.optJSONObject("data");
                    // A refresh drops the old records before the new page is added; a load-more
                    // keeps them and appends.
                    if (isFresh) {
                        mList.clear();
                        mList.clear();
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    mRefresh.showView(4);
                    if (dataObject != null) {
                        // A response without per_page keeps the page size already known.
                        per_page = dataObject.optInt("per_page", per_page);
                        JSONArray array = dataObject.optJSONArray("list");
                        if (array != null) {
                            mList.addAll(JsonUitl.stringToList(array.toString(), ConvertRecordInfo.class));
                            mAdapter.notifyDataSetChanged();
                        }
                        // Load-more stays on only when the page came back exactly full. With
                        // per_page 20, 20 items allow another pull and 7 stop it. A missing list
                        // array falls to the else branch and leaves load-more on.
                        if (array != null && array.length() != per_page) {
                            mRefresh.setCanLoadMore(false);
                        } else {
                            mRefresh.setCanLoadMore(true);
                        }
                    } else {
                        // With no data object there is nothing more to page through.
                        mRefresh.setCanLoadMore(false);
                    }
                    // If nothing is held after this response, the content is replaced with view 2.
                    if (mList == null || mList.size() <= 0) {
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    // When parsing fails, the spinner ends. Only when no records are shown does
                    // view 3 appear, and a tap on it starts a fresh load.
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
                                reqConvertList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                // A request failure is handled like a parse failure. Records already shown stay
                // visible, and an empty list gets the tappable view 3.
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
                            reqConvertList(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                // Ends the spinner, then runs both logout paths and shows the server's message.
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
                // The spinner matching isFresh is also ended when loading finishes.
                super.onLoadFinish();
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
            }
        };
        Request request = HttpService.doPost(url,jsonObject,callback,true,true,true);
        // The request is kept under its URL so the next call's cancel and onDestroy's clear can
        // reach it.
        requestMap.add(url,request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the requests tracked for this screen once the activity is gone.
        requestMap.clear();
    }

    /**
     * Maps item type 1 to item_convert_record and type 2 to item_convert_record_img.
     * BaseMultiItemQuickAdapter reads the type from each record to pick the layout.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ConvertRecordInfo, BaseViewHolder> {
        public MultipleItemQuickAdapter(List data) {
            super(data);
            addItemType(1, R.layout.item_convert_record);
            addItemType(2, R.layout.item_convert_record_img);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConvertRecordInfo item) {
            // Both layouts must contain these shared views, because they are set before the
            // switch.
            helper.setText(R.id.tv_convert_way, item.getDescription());
            helper.setText(R.id.tv_pay_channel, item.getPay_channel());
            helper.setText(R.id.tv_spend_num, item.getGoods_price());
            helper.setText(R.id.tv_pay_time, item.getCreated_at());
            helper.setText(R.id.coin_given_type, item.getTitle());
            // Each branch fills the views only its layout has: the coin count for type 1, or the
            // goods name and image for type 2. Any other type gets only the shared fields.
            switch (helper.getItemViewType()){
                case 1:
                    helper.setText(R.id.tv_score_num, item.getCoin_given());
                    break;
                case 2:
                    helper.setText(R.id.tv_good_name, item.getGoods_name());
                    // Glide loads the goods image asynchronously into img_good with a cross-fade.
                    Glide.with(mContext).load(item.getGoods_img())
                            .crossFade().into((ImageView)helper.getView(R.id.img_good));
                    break;
            }
        }
    }
}
