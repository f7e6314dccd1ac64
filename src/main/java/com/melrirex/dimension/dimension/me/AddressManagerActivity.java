/*
 * Lists the signed-in user's addresses in a pull-to-refresh list, then either returns a tapped
 * address to the caller or opens it for editing. startActivity passes the mode, initData reads it,
 * and initView builds the list and sends the first request. reqAddressList posts uid and token;
 * its callback refills the shared mList and switches the refresh layout between its views. A
 * RESULT_OK from AddAddressActivity under code 4 or 5 triggers a fresh reload.
 */
package com.melrirex.dimension.dimension.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.fragment.ScoreMallFragment;
import com.melrirex.dimension.dimension.me.model.AddressInfo;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 描 述：地址管理
 * <p/>
 */
public class AddressManagerActivity extends BaseActivity {

    /**
     * Extra keys: the mode read by initData, and the chosen address sent back in the result
     * Intent.
     */
    public static final String EXTRAS_TYPE = "activity_type";
    public static final String EXTRAS_ADDRESS_INFO = "address_info";

    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;

    private AddressListAdapter mAdapter;
    private List<AddressInfo> mList;

    private RequestMap requestMap = RequestMap.newInstance();

    /**
     * Mode 1 makes a tap return the address and finish; any other value, including the default 0
     * without extras, opens the editor.
     */
    private int mType = 0;

    /**
     * Started for a result so a type 1 caller receives the picked address under reqCode.
     */
    public static void startActivity(Activity activity, int type, int reqCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRAS_TYPE, type);
        ActivityUtil.gotoActivityForResult(activity, AddressManagerActivity.class, bundle, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_address_manager);
        // Binding must follow setContentView, since the bound ids live in that layout; initData
        // precedes initView so mType is set before any tap.
        ButterKnife.bind(this);

        setTitleText("地址管理");

        initData();
        initView();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt(EXTRAS_TYPE);
        }
    }

    private void initView() {
        findViewById(R.id.view_add_address).setOnClickListener(this);

        // The adapter holds this same list instance, so later clear and addAll calls need only
        // notifyDataSetChanged.
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AddressListAdapter(R.layout.item_address_manager, mList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Pick mode returns the tapped entry as a Serializable extra with RESULT_OK;
                // otherwise the editor opens with code 5, which onActivityResult treats as an
                // edit.
                if (mType == 1) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EXTRAS_ADDRESS_INFO, (Serializable) mList.get(position));
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    AddAddressActivity.startActivity(AddressManagerActivity.this, mList.get(position), 5);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Only pull-down refresh is used, so loadMore stays empty; every list request here passes
        // isRefresh true.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                reqAddressList(true);
            }

            @Override
            public void loadMore() {
            }
        });

        reqAddressList(true);
    }

    /**
     * Walks the support fragments in order, returning the first ScoreMallFragment whose mPosition
     * equals index, or null.
     */
    private ScoreMallFragment findFragmentByIndex(int index) {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (int i = 0; i < list.size(); i++) {
            Fragment fragment = list.get(i);
            if (fragment instanceof ScoreMallFragment) {
                ScoreMallFragment mallFragment = (ScoreMallFragment) list.get(i);
                if (mallFragment != null && mallFragment.mPosition == index) {
                    return mallFragment;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_add_address:
                AddAddressActivity.startActivity(this, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the list untouched; only RESULT_OK for code 4 or
        // 5 reloads it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4://添加地址
                case 5://编辑地址
                    reqAddressList(true);
                    break;
            }
        }
    }

    /**
     * 地址列表
     */
    private void reqAddressList(final boolean isRefresh) {
        // The request URL doubles as the tag: requestMap cancels an earlier list request under it
        // before sending, and stores the new one under it afterwards.
        String tag = URLManager.getRequestURL(URLManager.Method_Address_list);
        requestMap.cancel(tag);

        // Body holds the current user id and token; a JSONException is only printed, so the
        // request still goes out.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback httpRequestCallback = new HttpRequestCallback(AddressManagerActivity.this) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Quoted "null" values become empty strings before parsing, so {"city":"null"}
                    // arrives as {"city":""}. A parse failure here throws before the list is
                    // cleared, keeping old entries.
                    JSONObject object = new JSONObject(response.toString().replaceAll("\"null\"", "\"\""));
                    // A refresh replaces the list rather than appending, and stops the pull
                    // indicator.
                    if (isRefresh) {
                        mList.clear();
                        mRefresh.finishRefresh();
                    }
                    mRefresh.showView(4);
                    // A user with no addresses may get no data array; the list then stays empty.
                    JSONArray array = object.optJSONArray("data");
                    if (array != null) {
                        List<AddressInfo> list = JsonUitl.stringToList(array.toString(), AddressInfo.class);
                        mList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // View 4 is shown first; view 2 overrides it whenever the list is still empty,
                    // e.g. a response with no data array.
                    if (mList == null || mList.size() <= 0) {
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // View 3 with a retry tap appears only when nothing is listed, so a failed
                    // reload leaves existing entries visible.
                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqAddressList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Same handling as a parse failure, plus a toast with the error reason.
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
                toast(error.getErrorReason());
                if (mList.isEmpty() || mList.size() == 0) {
                    mRefresh.showView(3);
                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqAddressList(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                // Stops the pull, runs both logout helpers with this context, then toasts the
                // message.
                super.onQuitApp(message);
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }

            @Override
            public void onLoadFinish() {
                super.onLoadFinish();
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
            }
        };

        // The returned Request is kept in requestMap so the next list call can cancel it by tag.
        Request request = HttpService.doPost(tag, object, httpRequestCallback, true, true, true);
        requestMap.add(tag, request);
    }

    public class AddressListAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

        public AddressListAdapter(int layoutResId, List<AddressInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressInfo item) {
            helper.setText(R.id.tv_user_name, item.getName());
            helper.setText(R.id.tv_user_phone, item.getPhone());
            // Parts are joined without separators: province A, city B, dist C, content D gives
            // ABCD; empty parts simply drop out.
            helper.setText(R.id.tv_user_address, item.getProvince() + item.getCity() + item.getDist() + item.getContent());
            // Only the exact string YES shows the default badge; any other value, including null,
            // hides it.
            boolean isDefault = "YES".equals(item.getIs_default());
            helper.setVisible(R.id.view_default_tip, isDefault);
        }
    }

}
