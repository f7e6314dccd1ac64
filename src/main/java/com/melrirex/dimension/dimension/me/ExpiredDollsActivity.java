/*
 * Lists the user's expired goods in a pull-to-refresh view that pages from the server. onCreate
 * binds the views and hands off to initView, which attaches an adapter over the shared mList,
 * starts a fresh load and wires pull-down and pull-up to reqBackpackList. That method posts a page
 * request, and its callback replaces or appends records and decides whether more pages may load.
 * requestMap keeps the request by URL and is cleared on destroy. BackpackAdapter draws each record
 * as a date plus one inflated row per product detail.
 */
package com.melrirex.dimension.dimension.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.image.LPNetworkImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.ExpiresGoodInfo;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过期娃娃
 */
public class ExpiredDollsActivity extends BaseActivity {
    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    private RequestMap requestMap = RequestMap.newInstance();
    private BackpackAdapter mAdapter;
    /**
     * This list is handed to the adapter in initView, so records added here show after
     * notifyDataSetChanged.
     */
    private List<ExpiresGoodInfo> mList;

    /**
     * Used to compute the next page; overwritten by per_page from each response that has one.
     */
    private int per_page = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_expired_dolls);
        // Binding comes before initView, which uses the injected views.
        ButterKnife.bind(this);
        setTitleText("过期商品");
        initView();
    }

    private void initView(){
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new BackpackAdapter(R.layout.item_expired_doll,mList);
        mRecyclerView.setAdapter(mAdapter);
        // The first load starts before the refresh listener is attached; the listener only serves
        // later pulls.
        reqBackpackList(true);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqBackpackList(true);
            }

            @Override
            public void loadMore() {
                reqBackpackList(false);
            }
        });
    }


    /**
     * 过期商品列表
     */
    public void reqBackpackList(final boolean isFresh){
        // Fetches one page. A refresh asks for page 1 and replaces mList; a load-more asks for the
        // next page and appends. Either way, the callback ends the spinner the pull started.
        final String url = URLManager.getRequestURL(URLManager.Method_Expirex_Goods);
        // Drops any request requestMap holds for this URL, because the new one is registered under
        // the same key below.
        requestMap.cancel(url);

        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            // Pages here count from 1. With per_page 20, 20 held records give 20/20 + 1 = 2 and 40
            // give 3. Fewer than 20 give 1, the refresh page again.
            jsonObject.put("page",isFresh?1:(mList.size()/per_page == 0? 1:mList.size()/per_page + 1));
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this){
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Every quoted "null" string in the response becomes an empty string before
                    // re-parsing, so text fields read as empty.
                    JSONObject begin = new JSONObject(jsonObject.toString().replaceAll("\"null\"","\"\""));
                    JSONObject dataObject = begin.optJSONObject("data");
                    // A refresh clears old records before the new page is added; a load-more only
                    // stops its spinner and keeps them.
                    if (isFresh){
                        mList.clear();
                        mRefresh.finishRefresh();
                    }else{
                        mRefresh.finishLoadMore();
                    }
                    mRefresh.showView(4);
                    if (dataObject != null){
                        // A response without per_page keeps the page size already known.
                        per_page = dataObject.optInt("per_page", per_page);
                        JSONArray array = dataObject.optJSONArray("list");
                        if (array != null){
                            mList.addAll(JsonUitl.stringToList(array.toString(),ExpiresGoodInfo.class));
                            mAdapter.notifyDataSetChanged();
                        }

                        // Another page is allowed only when this one came back exactly full. With
                        // per_page 20, 20 items keep load-more on and 12 turn it off. A null list
                        // array falls to the else branch and keeps it on.
                        if (array != null && array.length() != per_page){
                            mRefresh.setCanLoadMore(false);
                        }else{
                            mRefresh.setCanLoadMore(true);
                        }
                    }else{
                        // With no data object, paging stops.
                        mRefresh.setCanLoadMore(false);
                    }

                    // If the list is still empty after this response, view 2 replaces the content.
                    if(mList == null||mList.size() <=0 ){
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    // When parsing fails, the spinner ends. Only when the list is empty does view
                    // 3 appear, and a tap on it restarts a fresh load. Records already shown stay.
                    e.printStackTrace();
                    if (isFresh){
                        mRefresh.finishRefresh();
                    }else {
                        mRefresh.finishLoadMore();
                    }
                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqBackpackList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                // A failure first shows its reason as a toast, then gets the same spinner and view
                // 3 handling as a parse failure.
                super.onFailed(error);
                toast(error.getErrorReason());
                if (isFresh){
                    mRefresh.finishRefresh();
                }else {
                    mRefresh.finishLoadMore();
                }
                if (mList.isEmpty() || mList.size() == 0) {
                    mRefresh.showView(3);
                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqBackpackList(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                // The session has ended: stop the spinner, run both logout paths and show the
                // server's message.
                super.onQuitApp(message);
                if (isFresh){
                    mRefresh.finishRefresh();
                }else {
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
                if (isFresh){
                    mRefresh.finishRefresh();
                }else {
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
        requestMap.clear();
    }

    /**
     * Builds one row per expired record from item_expired_doll; convert fills in its contents.
     */
    public class BackpackAdapter extends BaseQuickAdapter<ExpiresGoodInfo, BaseViewHolder>{

        public BackpackAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpiresGoodInfo item) {
            helper.setText(R.id.tv_doll_time,item.getExpired_date());
            LinearLayout view =	helper.getView(R.id.view_content);
            // Row views are recycled, so the container is emptied first; otherwise children from
            // the previously bound record would remain.
            view.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The container is reset to full width, wrapping height and vertical stacking each
            // time it is bound.
            view.setLayoutParams(lp);
            view.setOrientation(LinearLayout.VERTICAL);
            List<ExpiresGoodInfo.DetailBean> detail = item.getDetail();
            // A null detail list leaves the container empty after the clear above.
            if (detail != null) {
                for (int i = 0; i < detail.size(); i++) {
                    ExpiresGoodInfo.DetailBean bean = detail.get(i);
                    View childView = View.inflate(ExpiredDollsActivity.this, R.layout.view_expired_doll_detail, null);
                    LPNetworkImageView	imgDoll =  (LPNetworkImageView) childView.findViewById(R.id.img_doll);
                    TextView tvDollName = (TextView) childView.findViewById(R.id.tv_doll_name);
                    imgDoll.setImageUrl(bean.getProduct_img());
                    tvDollName.setText(bean.getProduct_name());
                    // Each child gets height 0 and weight 1, so the detail rows share the
                    // container's height by equal weight.
                    LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1.0f);
                    childView.setLayoutParams(childLp);
                    view.addView(childView);
                }
            }
        }
    }

}
