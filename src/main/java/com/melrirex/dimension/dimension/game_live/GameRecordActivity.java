/*
 * Shows the signed-in user's game records as a paged pull-to-refresh list. setView builds the
 * adapter over mList and starts the first load. Refresh and load-more both go through reqGameList,
 * which posts uid, token and a page number; its callback refills mList, takes per_page from the
 * answer and decides whether more pages may load. requestMap keeps the request in flight per URL
 * so a new call first cancels the earlier one, and onDestroy clears it. An empty result shows the
 * empty view, while errors on an empty list show a tap-to-retry view.
 */
package com.melrirex.dimension.dimension.game_live;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.FundmentalActivity;
import com.melrirex.dimension.dimension.base.adapter.LPListViewAdapter;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.time.TimeUtils;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.GameRecordInfo;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordActivity extends FundmentalActivity implements View.OnClickListener {
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    @Bind(R.id.view_recycler_view)
    ListView mListView;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<GameRecordInfo> mList;
    LPListViewAdapter<GameRecordInfo> mAdapter;
    private RequestMap requestMap = RequestMap.newInstance();

    /**
     * Page size used to work out the next page number; it starts at 10 and is overwritten by
     * per_page from each answer.
     */
    private int per_page = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_game_record);
        setStatusBarContainerVisibility(false);
        // Must run after setContentView and before setView, which uses mRefresh and mListView.
        ButterKnife.bind(this);
        setView();
    }

    private void setView() {
        mList = new ArrayList<>();
        findViewById(R.id.img_back_for_game).setOnClickListener(this);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqGameList(true);
            }

            @Override
            public void loadMore() {
                reqGameList(false);
            }
        });

        mAdapter = new LPListViewAdapter<GameRecordInfo>(this, mList, mListView, R.layout.item_game_record_all) {
            @Override
            public void onConvert(LPViewHolder<GameRecordInfo> viewHolder, int position, GameRecordInfo mItem) {
                viewHolder.setText(R.id.tv_doll_name, mItem.getDoll_title());
                viewHolder.setText(R.id.tv_game_time, TimeUtils.formatTimeNormal14(Long.valueOf(mItem.getGame_start_time()) * 1000));
                if ("1".equals(mItem.getGame_result())) {
                    viewHolder.setViewBackground(R.id.tv_game_status, R.drawable.shape_game_record_success);
                    viewHolder.setText(R.id.tv_game_status, "成功");
                    viewHolder.setTextColor(R.id.tv_game_status, getResources().getColor(R.color.unit_text_main_tip_6));
                } else {
                    viewHolder.setViewBackground(R.id.tv_game_status, R.drawable.shape_game_record_failed);
                    viewHolder.setTextColor(R.id.tv_game_status, getResources().getColor(R.color.unit_text_main_tip_5));
                    viewHolder.setText(R.id.tv_game_status, "失败");
                }
                viewHolder.setImageUrl(R.id.img_doll_game, mItem.getDoll_img(), R.drawable.transparent);
            }
        };
        mListView.setAdapter(mAdapter);
        // First load runs as a refresh, so page 1 is requested.
        reqGameList(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_for_game:
                finish();
                break;
        }
    }

    private void reqGameList(final boolean isFresh) {
        String requestUrl = URLManager.getRequestURL(URLManager.METHOD_Game_List_Feed_Back);
        // Cancels any request still stored under this URL before a new one starts; it pairs with
        // requestMap.add at the end of the method.
        requestMap.cancel(requestUrl);
        final JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
            // A refresh always asks for page 1. Otherwise the next page is size / per_page + 1, so
            // 20 items with per_page 10 gives page 3, while fewer items than one page gives page 1
            // again.
            int pageNum = isFresh ? 1 : mList.size() / per_page == 0 ? 1 : mList.size() / per_page + 1;
            object.put("page", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // The spinner this call started is stopped before parsing, so it ends even if
                    // parsing throws.
                    if (isFresh) {
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }

                    // Every JSON null is turned into an empty string before parsing, so
                    // "doll_img":null becomes "doll_img":"" and fields read as "" rather than
                    // null.
                    JSONObject data = new JSONObject(jsonObject.toString().replace(":null", ":\"\""))
                            .getJSONObject("data");
                    per_page = data.optInt("per_page");
                    JSONArray array = data.getJSONArray("data");
                    if (isFresh) {
                        // The list is cleared only once the new page has been read, so a failed
                        // refresh, or an answer without its data, keeps the old items on screen.
                        mList.clear();
                    }
                    if (array != null) {
                        mList.addAll(JsonUitl.stringToList(array.toString(),
                                GameRecordInfo.class));
                    }
                    // A page shorter than per_page is taken as the last one and load-more is
                    // turned off; 7 items with per_page 10 stops paging, while exactly 10 leaves
                    // it on.
                    if (array != null && array.length() != per_page) {
                        mRefresh.setCanLoadMore(false);
                    } else {
                        mRefresh.setCanLoadMore(true);
                    }

                    mAdapter.notifyDataSetChanged();
                    // 2: empty view
                    if (mList == null || mList.size() <= 0) {
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error ends the spinner and, only when nothing is shown yet, switches
                    // to the retry view; a list that already has items stays as it is.
                    if (isFresh) {
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }

                    // 3: error view, tap to retry
                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View v = mRefresh.getView(3);
                        // Tapping the error view reloads from page 1.
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqGameList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError requestError) {
                // A network or server failure takes the same path as a parse error: the spinner
                // stops, and the retry view appears only on an empty list.
                super.onFailed(requestError);
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }

                if (mList.isEmpty() || mList.size() == 0) {
                    mRefresh.showView(3);
                    View v = mRefresh.getView(3);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqGameList(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                // The session must end: the user is logged out through MainActivity and
                // GetUserInfoService, then the server's message is shown.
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
                // Ends the matching spinner here too, so it stops whichever callback runs last.
                super.onLoadFinish();
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
            }
        };
        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        // The request is stored under its URL, so the next reqGameList call or onDestroy can reach
        // it.
        requestMap.add(requestUrl, request);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the stored requests as the screen goes away.
        requestMap.clear();
    }
}
