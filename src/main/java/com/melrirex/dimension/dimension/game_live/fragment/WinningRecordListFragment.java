/*
 * Shows the winners for one room in a pull-to-refresh list, fetched page by page from a POST
 * endpoint. instance() stores the room id in the arguments, onCreate reads it, and initView builds
 * an adapter over mList and connects refresh and load-more to reqWinningRecordList. initData
 * starts the first refresh. Each response replaces or extends mList, and load-more is switched on
 * or off by comparing the page size and server total with the rows held. Failures show a
 * tap-to-retry error view only when nothing is listed yet.
 */
package com.melrirex.dimension.dimension.game_live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.adapter.LPListViewAdapter;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.game_live.model.WinningRecordInfo;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinningRecordListFragment extends FragmentBase {

    @Bind(R.id.view_recycler_view)
    ListView mListView;

    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;

    private RequestMap requestMap = RequestMap.newInstance();

    private List<WinningRecordInfo>   mList;

    LPListViewAdapter<WinningRecordInfo> mAdapter;

    static final String EXTRA_ROOM_ID = "position";

    private String mRoomId;

    /**
     * Rows per page, used both to compute the next page number and to judge whether a full page
     * came back.
     */
    private int per_page = 10;
    /**
     * The record count reported by the server, updated from each response's "total".
     */
    private int total = 1;

    public static WinningRecordListFragment instance(String mRoomId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ROOM_ID, mRoomId);
        WinningRecordListFragment fragment = new WinningRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_winning;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getString(EXTRA_ROOM_ID);
        }
    }

    @Override
    public void initView(@Nullable View v) {
        ButterKnife.bind(this,v);
        mList = new ArrayList<>();
        mAdapter = new LPListViewAdapter<WinningRecordInfo>(getActivity(),mList,null,R.layout.item_winning_record_list) {

            @Override
            public void onConvert(LPViewHolder<WinningRecordInfo> lpViewHolder, int position, WinningRecordInfo mItem) {
                lpViewHolder.setText(R.id.tv_user_name,mItem.getUser_nickname());
                lpViewHolder.setImageUrl(R.id.img_game_user_header, mItem.getUser_avatar(), R.mipmap.default_image_header);
                lpViewHolder.setText(R.id.tv_time, mItem.getUpdate_at());
            }
        };
        mListView.setAdapter(mAdapter);
        // Load-more stays off until the first response shows that more rows exist.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqWinningRecordList(true);
            }

            @Override
            public void loadMore() {
                reqWinningRecordList(false);
            }
        });
    }

    @Override
    public void initData() {
        reqWinningRecordList(true);
    }


    private void reqWinningRecordList(final boolean isFresh){
        String URL = URLManager.getRequestURL(URLManager.Method_Winning_Record_list);

        // The URL is passed to requestMap.cancel before a new request is built, and the new
        // request is added under the same key at the end.
        requestMap.cancel(URL);

        JSONObject msgParams = new JSONObject();

        try {
            msgParams.put("uid", LPApplicationLike.getCurrentUserId());
            msgParams.put("token", LPApplicationLike.getUserToken());
            // Refresh, or fewer than 10 rows held, asks for page 0. Otherwise the page is size/10
            // + 1, so 10 rows ask for page 2 and 20 rows ask for page 3.
            if (isFresh || mList.size() / per_page == 0) {
                msgParams.put("page", 0);
            } else {
                msgParams.put("page", mList.size() / per_page + 1);
            }

            msgParams.put("room_id",mRoomId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getActivity()) {
            @Override
            public void onFinished(JSONObject msg) {
                super.onFinished(msg);
                try {
                    // Turns every quoted "null" string value into an empty string before parsing,
                    // so such text fields display blank.
                    msg = new JSONObject(msg.toString().replaceAll("\"null\"", "\"\""));
                    JSONObject data = msg.optJSONObject("data");
                    // mList is cleared only when the refresh response arrives, so the old rows
                    // stay visible while loading.
                    if (isFresh) {
                        mList.clear();
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    mRefresh.showView(4);
                    // A response without "data" turns off load-more and adds nothing; on a refresh
                    // the list has just been emptied.
                    if (null == data) {
                        mRefresh.setCanLoadMore(false);
                    } else {
                        total = data.optInt("total");
                        JSONArray jsonArray = data.optJSONArray("list");
                        if (null != jsonArray) {
                            mList.addAll(JsonUitl.stringToList(jsonArray.toString(), WinningRecordInfo.class));
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when no rows are held after appending.
                            if (mList == null || mList.size() <= 0) {
                                // empty view
                                mRefresh.showView(2);
                            }
                        }
                        // Load-more stays on when there is no list array, when a full page came
                        // back, or when total exceeds the rows held. For example, total 25 with 20
                        // rows held stays on, while total 25 with 25 rows after a 5-row page turns
                        // it off.
                        if ((null == jsonArray || jsonArray.length() == per_page) || total > mList.size()) {
                            mRefresh.setCanLoadMore(true);
                        } else {
                            mRefresh.setCanLoadMore(false);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the spinner, and the retry view is shown only when there
                    // are no rows to keep on screen.
                    e.printStackTrace();
                    if (isFresh) {
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    if (mList.isEmpty() || mList.size() == 0) {
                        // error view, tap to retry
                        mRefresh.showView(3);
                        View errorView = mRefresh.getView(3);
                        errorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqWinningRecordList(true);
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailed(RequestError error) {
                // A request failure is handled like a parse error: stop the spinner and offer a
                // tap-to-retry refresh when the list is empty.
                super.onFailed(error);
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
                if (mList.isEmpty() || mList.size() == 0) {
                    mRefresh.showView(3);
                    View errorView = mRefresh.getView(3);
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqWinningRecordList(true);
                        }
                    });
                }
            }
            @Override
            public void onQuitApp(String msg) {
                // The session was rejected, so the user is logged out and shown the server's
                // message.
                super.onQuitApp(msg);
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(msg);
            }

            @Override
            public void onLoadFinish() {
                // The spinner is also stopped here, whatever path the response took.
                super.onLoadFinish();
                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
            }
        };
        Request request = HttpService.doPost(URL, msgParams, callback, true, true, true);
        requestMap.add(URL, request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the request map filled by reqWinningRecordList when the fragment is destroyed.
        requestMap.clear();
    }
}
