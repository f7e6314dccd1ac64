/*
 * Shows one tab of a message list, fetched page by page from the server into a RecyclerView under
 * a pull-to-refresh layout. The position passed to instance() sets the form_user flag that goes
 * with each list request. Refresh and load-more both go through reqMessageList, which clears or
 * extends mList, the list the adapter draws from. Gift messages can be claimed through reqGetGift,
 * which then refetches the user's card info. Each request is stored in requestMap under a key, and
 * requestMap is cleared when the fragment is destroyed.
 */
package com.melrirex.dimension.dimension.me.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.time.TimeUtils;
import com.melrirex.dimension.dimension.base.util.AlertDialogUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.MessageInfo;
import com.melrirex.dimension.dimension.other.WebActivity;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表tab页面
 */
public class MessageListFragment extends FragmentBase {

    /**
     * Bundle key under which instance() stores the tab position and onCreate reads it back.
     */
    public static final String EXTRA_POSITION = "position";
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;

    private MultipleItemQuickAdapter mAdapter;
    /**
     * Backing list shared with mAdapter: reqMessageList clears or appends to it in place, and the
     * item click listener reads from it by adapter position.
     */
    private ArrayList<MessageInfo> mList;

    private RequestMap requestMap = RequestMap.newInstance();
    /**
     * Page size, used both to work out the next page number and to decide from a returned page's
     * length whether to keep load-more on.
     */
    private int per_page = 10; // 每页数量

    public static final String TAG_ABOUT_ME = "MessageListFragmentAboutMe";
    public static final String TAG_OFFICIAL = "MessageListFragmentOfficial";
    /**
     * Compared against mPosition. Only position 1 sends form_user as true; any other position,
     * including the default 0, sends false.
     */
    public static final int TYPE_ABOUT_ME = 1;
    public static final int TYPE_OFFICIAL = 2;
    private int mPosition;

    /**
     * Keeps the position in the arguments Bundle rather than a field, so it is still there when
     * the framework re-creates the fragment through its no-argument constructor.
     */
    public static MessageListFragment instance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION, position);
        MessageListFragment singleFragment = new MessageListFragment();
        singleFragment.setArguments(bundle);
        return singleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, mPosition stays 0, which matches neither type constant.
        if (bundle != null) {
            mPosition = bundle.getInt(EXTRA_POSITION);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void initView(@Nullable View view) {
        // Binding must come first, because mRefresh and mRecyclerView stay null until ButterKnife
        // fills them from the inflated view.
        ButterKnife.bind(this, view);
        mList = new ArrayList<>();

        // Load-more stays off until a list response returns a full page and turns it back on.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqMessageList(true);
            }

            @Override
            public void loadMore() {
                reqMessageList(false);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new MultipleItemQuickAdapter(mList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from mList, the same list the adapter displays. Only items
                // of type "url" with a non-empty url open WebActivity, with the message title
                // passed along.
                MessageInfo item = mList.get(position);
                if ("url".equals(item.getType()) && !TextUtils.isEmpty(item.getUrl())) {
                    WebActivity.startActivity(getActivity(), item.getUrl(), item.getTitle());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The first load takes the refresh path, so page 1 is requested and any entries are
        // replaced.
        reqMessageList(true);
    }

    /**
     * 消息列表
     *
     * @param isFresh
     */
    private void reqMessageList(final boolean isFresh) {
        String reqKey = URLManager.getRequestURL(URLManager.Method_Message_list);
        // Cancels through requestMap the request kept under this key before the new one is stored
        // under the same key at the end. A refresh and a load-more therefore do not both stay
        // pending.
        requestMap.cancel(reqKey);

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uid", LPApplicationLike.getCurrentUserId());
            jsonParam.put("token", LPApplicationLike.getUserToken());
            jsonParam.put("form_user", mPosition == TYPE_ABOUT_ME);
            // Pages are 1-based. Load-more asks for the page after the full pages already held.
            // For example, with 25 items, 25 / 10 = 2, so page 3 is requested.
            int tempPage = 1;
            if (!isFresh) {
                if (mList.size() / per_page == 0) {
                    //当集合中的总量不足一页时，走刷新逻辑
                    tempPage = 1;
                } else {
                    tempPage = mList.size() / per_page + 1;
                }
            }
            jsonParam.put("page", tempPage);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields added before the failure.
            e.printStackTrace();
        }

        HttpRequestCallback callBack = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jo) {
                super.onFinished(jo);
                try {
                    // Any JSON value that is the quoted string "null" becomes an empty string
                    // before parsing. convert's empty check on send_time then shows "0" for it
                    // instead of trying to parse the text.
                    JSONObject json = new JSONObject(jo.toString().replaceAll("\"null\"", "\"\""));
                    JSONObject data = json.optJSONObject("data");

                    // A refresh drops the current entries before the new page is added, while
                    // load-more keeps them and appends.
                    if (isFresh) {
                        mList.clear();
                        mList.clear();
                        mRefresh.finishRefresh();

                    } else {
                        mRefresh.finishLoadMore();
                    }
                    mRefresh.showView(4);

                    if (data != null) {
                        JSONArray array = data.optJSONArray("data");
                        if (array != null) {
                            // New entries go into the shared mList, and the whole adapter is
                            // redrawn.
                            mList.addAll(JsonUitl.stringToList(array.toString(), MessageInfo.class));
                            mAdapter.notifyDataSetChanged();
                        }

                        // A page of exactly per_page items keeps load-more on, and a page of any
                        // other length turns it off. For example, 4 items returned for page 2
                        // means page 3 is never asked for.
                        if (array != null && array.length() != per_page) {
                            mRefresh.setCanLoadMore(false);
                        } else {
                            mRefresh.setCanLoadMore(true);
                        }

                    } else {
                        // A response with no data object ends paging.
                        mRefresh.setCanLoadMore(false);
                    }
                    // If the list is still empty after the update, the layout switches to view 2.
                    if (mList == null || mList.size() <= 0)
                        mRefresh.showView(2);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isFresh) {
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    // View 3 appears only when nothing is displayed yet, so a failed load-more
                    // over existing entries leaves them visible. Tapping that view starts a full
                    // refresh.
                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqMessageList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError rError) {
                super.onFailed(rError);

                if (isFresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
                // The network-failure path uses the same retry view 3 as a response that cannot be
                // parsed.
                if (mList.isEmpty() || mList.size() == 0) {
                    mRefresh.showView(3);

                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqMessageList(true);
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

                // The server reported the session as ended, so both logout calls run and the
                // server's message is shown as a toast.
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

        Request request = HttpService.doPost(reqKey, jsonParam, callBack, true, true, true);
        requestMap.add(reqKey, request);
    }

    /**
     * 领取礼物
     */
    private void reqGetGift(final MessageInfo info) {
        // This key differs from the list request's key, so claiming a gift never cancels a pending
        // list load, and a list load never cancels a claim.
        String reqKey = URLManager.getRequestURL(URLManager.Method_Message_Get_Gift);
        requestMap.cancel(reqKey);

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uid", LPApplicationLike.getCurrentUserId());
            jsonParam.put("token", LPApplicationLike.getUserToken());
            // mid is the message's id, so a gift is claimed per message.
            jsonParam.put("mid", info.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callBack = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject jo) {
                super.onFinished(jo);


                // Marks the gift as claimed on the item itself, which is in mList. The redraw then
                // shows the claimed label and clears the button listener without refetching the
                // list.
                info.setGift_is_achieve("1");
                mAdapter.notifyDataSetChanged();

                MessageInfo.GiftBean giftBean = info.getGift();
                // The dialog text puts the gift's score between <br> breaks. For example, a score
                // of 50 reads " 获 得 50积 分 <br> ...".
                String message = " 获 得 " + giftBean.getScore() + "积 分 <br> 快 去「我 的 背 包」查 看 吧~ <br>";
                AlertDialogUtil.showNoOptionDialog(getContext(), R.mipmap.icon_success_tip_dialog, message, "领取成功啦 !!!");

                //重新获取用户数据
                reqGetUserCarInfo();
            }

            @Override
            public void onFailed(RequestError rError) {
                super.onFailed(rError);
                toast(rError.getErrorReason());
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);

                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(reqKey, jsonParam, callBack, true, true, true);
        requestMap.add(reqKey, request);
    }

    /**
     * 重新获取用户信息（to用来更新积分）
     */
    private void reqGetUserCarInfo() {
        // Fixed key, so a repeat claim cancels a pending card-info request before starting
        // another.
        String reqKey = "GetUserRequest";
        requestMap.cancel(reqKey);

        Request request = null;
        try {
            // Only onQuit has an effect here: it logs out through both paths and shows the
            // message. Success, failure and load-finish do nothing.
            request = GetUserInfoService.doGetUserCardInfo(getContext(), new GetUserInfoService.GetUserCardRequestCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(RequestError rError) {
                }

                @Override
                public void onQuit(String message) {
                    GetUserInfoService.logout(getActivity());
                    MainActivity.goLogout(getActivity());
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadFinish() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestMap.add(reqKey, request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears requestMap, the store where each request from this fragment was kept under its
        // key.
        requestMap.clear();
    }

    /**
     * 多个条目混合adapter
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> {

        public MultipleItemQuickAdapter(List data) {
            super(data);

            // The item type of each MessageInfo selects one of these four layouts. convert
            // switches on the same numbers to fill the views each layout holds.
            addItemType(1, R.layout.item_message_list);
            addItemType(2, R.layout.item_message_img_list);
            addItemType(3, R.layout.item_message_link_list);
            addItemType(4, R.layout.item_message_gift_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MessageInfo item) {
            // send_time is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
            // 1500000000000. An empty value shows "0"; a non-numeric one makes Long.parseLong throw.
            helper.setText(R.id.tv_message_time, TextUtils.isEmpty(item.getSend_time()) ? "0" : TimeUtils.formatTimeNormal14(Long.parseLong(item.getSend_time()) * 1000));
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.tv_content, item.getMessage());
                    break;

                case 2:
                    // Image items and link items both load item.getImage() into img_content, but
                    // only link items also set a title.
                    Glide.with(mContext).load(item.getImage()).crossFade().into((ImageView) helper.getView(R.id.img_content));
                    break;

                case 3:
                    Glide.with(mContext).load(item.getImage()).crossFade().into((ImageView) helper.getView(R.id.img_content));
                    helper.setText(R.id.tv_message_title, item.getTitle());
                    break;

                case 4:
                    // Gift state "1" means claimed; any other value, including an empty one, shows
                    // the claim button. The listener is cleared on purpose, because a recycled
                    // view may still carry one bound to an earlier unclaimed item.
                    if ("1".equals(item.getGift_is_achieve())) {
                        helper.setText(R.id.btn_get_gift, "已领取");
                        helper.getView(R.id.btn_get_gift).setOnClickListener(null);
                    } else {
                        helper.setText(R.id.btn_get_gift, "立即领取");
                        // The click captures this item, so reqGetGift marks the same object in
                        // mList once the claim succeeds.
                        helper.getView(R.id.btn_get_gift).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqGetGift(item);
                            }
                        });
                    }

                    break;
            }
        }
    }
}
