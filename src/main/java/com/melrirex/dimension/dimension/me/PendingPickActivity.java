/*
 * Lets the user choose a store at which to collect the backpack items passed in by the caller,
 * then submits that pickup. onCreate starts location updates and builds the views. The store list
 * request waits for a location fix, sends the coordinates with each item's apply id, puts the
 * first store returned in a header panel and puts the rest in a list. Choosing the header or a row
 * sets mShopSelect and mSelectPostion and previews that store's dolls in a four-column grid. The
 * title bar button posts the chosen store and, once the reply has a data object, opens the order
 * list and finishes with RESULT_OK.
 */
package com.melrirex.dimension.dimension.me;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.adapter.LPListViewAdapter;
import com.melrirex.dimension.dimension.base.adapter.SimpleListViewAdapter;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.BackpackInfo;
import com.melrirex.dimension.dimension.me.model.ShopInfo;
import com.melrirex.dimension.dimension.rest.task.map.LocationService;
import com.melrirex.dimension.dimension.view.MediaGridInset;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店自提
 */

public class PendingPickActivity extends BaseActivity {

    /**
     * Key under which startActivity stores the item list and initData reads it back.
     */
    public static final String EXTRAS_DOLL_INFO = "doll_info";
    public static final String TAG_FOOT_VIEW = "tag_foot_view";

    @Bind(R.id.view_list_view)
    ListView mListView;
    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_select_goods)
    ImageView mImgSelect;
    @Bind(R.id.tv_shop_name)
    TextView mTvShopName;
    @Bind(R.id.tv_address_detail)
    TextView mTvAddressDetail;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_dist)
    TextView mTvDist;
    @Bind(R.id.view_address_detail)
    View mViewAddressDetail;

    /**
     * Holds outstanding requests by URL, so a new send to a URL first cancels the earlier one, and
     * onDestroy can drop all of them.
     */
    private RequestMap requestMap = RequestMap.newInstance();
    /**
     * Stores shown in the list view; the first store the server returns is removed from here and
     * kept in mInfo for the header.
     */
    private ArrayList<ShopInfo> mList;
    /**
     * Every doll of the selected store, from which the shown subset is filled.
     */
    private List<ShopInfo.DollsBean> mAllList;
    private List<BackpackInfo> mDollsList;
    LPListViewAdapter<ShopInfo> mAdapter;
    private PickDollAdapter mDollsAdapter;
    /**
     * Backing list of mDollsAdapter; setDollsView and the footer click edit it in place and then
     * notify the adapter, so it must not be replaced.
     */
    private ArrayList<ShopInfo.DollsBean> list;
    private View footView;
    private LocationService locService;
    /**
     * Set by the first location fix; until then reqShopList only records that a request is
     * pending.
     */
    private boolean isLocation = false;
    /**
     * -1 means no store is chosen, 100 marks the header store, and any other value is the index in
     * mList of the chosen row.
     */
    private int mSelectPostion = -1;
    private ShopInfo mInfo;
    private ShopInfo mShopSelect;

    private double currentLatitude;
    private double currentLongitude;
    /**
     * True while a store list request is waiting for a location or for its reply; the location
     * listener sends the request while it is set.
     */
    private boolean isRequest;

    /**
     * Opens the picker for a result, passing the items to be collected as a parcelable list.
     */
    public static void startActivity(Activity activity, ArrayList<BackpackInfo> list, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRAS_DOLL_INFO, list);
        ActivityUtil.gotoActivityForResult(activity, PendingPickActivity.class, bundle,
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_pending_pick);
        ButterKnife.bind(this);
        setTitleText("门店自提");
        showRightTextBtn("确定");
        setRightTextButtonClickListener(this);
        // Location starts before setView, because the store list request that setView makes is
        // deferred until the listener receives a fix.
        initLocation();
        initData();
        setView();
    }

    private void initData() {
        mList = new ArrayList<>();
        mDollsList = new ArrayList<>();
        mAllList = new ArrayList<>();
        list = new ArrayList<>();
        // Without extras, mDollsList stays empty; without the key it becomes null. reqShopList
        // allows for both.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDollsList = bundle.getParcelableArrayList(EXTRAS_DOLL_INFO);
        }
    }

    private void setView() {
        mImgSelect.setOnClickListener(this);
        footView = LayoutInflater.from(this).inflate(R.layout.view_foot_doll_pick, null);
        int spacing = this.getResources().getDimensionPixelOffset(R.dimen.dp_750_48);
        // Four columns match the four dolls shown before "show more" is tapped.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new MediaGridInset(4, spacing, false));

        mDollsAdapter = new PickDollAdapter(R.layout.item_pick_doll, list);
        mAdapter = new LPListViewAdapter<ShopInfo>(this, mList, mListView, R.layout.item_shop) {
            @Override
            public void onConvert(LPViewHolder<ShopInfo> helper, int position, ShopInfo item) {
                helper.setText(R.id.tv_shop_name, item.getStore_name());
                helper.setText(R.id.tv_address_detail, "地址：" + item.getAddress());
                helper.setText(R.id.tv_dist, item.getDist());
                helper.setSelect(R.id.view_select_shop, item.isSelect());
                // Hides the divider under the last row only: with 3 stores, positions 0 and 1 show
                // it and position 2 does not.
                helper.setVisible(R.id.view_divider_pick_doll, mList.size() - 1 == position ? View.GONE : View.VISIBLE);
            }
        };

        mAdapter.addClickEvent(R.id.view_select_shop, new SimpleListViewAdapter.OnClickEvent<ShopInfo>() {
            @Override
            public void onViewClick(View view, ShopInfo item, int position) {
                // Clears the mark on the previously chosen row; 100 is skipped because it marks
                // the header, not an index into mList.
                if (mSelectPostion != -1 && mSelectPostion != 100)
                    mList.get(mSelectPostion).setSelect(false);

                if (mSelectPostion == 100) {
                    mImgSelect.setSelected(false);
                }

                // Tapping the row that is already chosen deselects it; tapping another row makes
                // it the only choice and previews its dolls.
                if (view.isSelected()) {
                    view.setSelected(false);
                    item.setSelect(false);
                    mSelectPostion = -1;
                    if (mShopSelect.getId().equals(item.getId())) mShopSelect = null;
                } else {
                    item.setSelect(true);
                    view.setSelected(true);
                    mShopSelect = item;
                    mSelectPostion = position;
                }
                // Deselecting leaves the previous doll preview in place, since setDollsView only
                // runs when a store is chosen.
                if (mShopSelect != null) setDollsView();
                mAdapter.notifyDataSetChanged();
            }
        });
        mListView.setAdapter(mAdapter);

        footView.findViewById(R.id.view_show_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the dolls from index 4 onward; with 7 dolls the preview grows from 4 to
                // 7 and the footer is hidden.
                for (int i = 4; i < mAllList.size(); i++) {
                    list.add(mAllList.get(i));
                }
                footView.setVisibility(View.GONE);
                mDollsAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mDollsAdapter);
        // Sends at once if a location is already known; otherwise it marks the request as pending
        // for the location listener.
        reqShopList(true);
    }

    /**
     * Rebuilds the doll preview from mShopSelect, which callers set first. With 6 dolls the grid
     * shows indexes 0 to 3 plus a footer that reveals 4 and 5; with 4 or fewer, all are shown and
     * no footer is added.
     */
    private void setDollsView() {
        mAllList.clear();
        list.clear();
        // Removing footers first keeps the footer from being added twice when the shop is chosen
        // again. "Show more" hid it, so it is shown again for the new preview.
        mDollsAdapter.removeAllFooterView();
        footView.setVisibility(View.VISIBLE);
        mAllList.addAll(mShopSelect.getDolls());
        if (mAllList.size() > 4) {
            list.add(mAllList.get(0));
            list.add(mAllList.get(1));
            list.add(mAllList.get(2));
            list.add(mAllList.get(3));
            mDollsAdapter.addFooterView(footView, 0);
        } else {
            list.addAll(mAllList);
        }
        mDollsAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header with the first store from the reply and makes it the default choice; does
     * nothing when the reply had no stores.
     */
    private void initShop() {
        if (mInfo != null) {
            mTvShopName.setText(mInfo.getStore_name());
            mTvAddressDetail.setText("地址：" + mInfo.getAddress());
            mTvTime.setText("营业时间：" + mInfo.getBusiness_hours());
            mTvDist.setText(mInfo.getDist());
            mImgSelect.setSelected(true);
            mShopSelect = mInfo;
            // 100 tells the row and header handlers that the header store is the one chosen.
            mSelectPostion = 100;
            setDollsView();
        }
    }

    private void initLocation() {
        locService = ((LPApplicationLike) getApplication()).locationService;
        locService.registerListener(listener);
        locService.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Title bar confirm button: submitting needs a chosen store.
            case R.id.right_title_text_btn:
                if (mShopSelect == null) {
                    toast("请选择店铺");
                    return;
                }
                reqCommit();
                break;
            case R.id.view_select_goods:
                // Header toggle. Selecting it clears any list row choice, so only one shop is
                // marked at a time, and shows the header shop's dolls.
                if (mImgSelect.isSelected()) {
                    mImgSelect.setSelected(false);
                    mShopSelect = null;
                    mSelectPostion = -1;
                } else {
                    mImgSelect.setSelected(true);
                    // While the header is unselected, mSelectPostion is -1 or a row index, so this
                    // clears that row's mark.
                    if (mSelectPostion != -1){
                        mList.get(mSelectPostion).setSelect(false);
                        mAdapter.notifyDataSetChanged();
                    }
                    mShopSelect = mInfo;
                    mSelectPostion = 100;
                    setDollsView();
                }
                break;

        }
    }

    /**
     * Posts the chosen store and its apply ids as a pickup order.
     */
    private void reqCommit() {
        String url = URLManager.getRequestURL(URLManager.Method_Mail_Commit);
        // Cancels any earlier commit still in flight to the same URL before the new one is stored
        // under that key.
        requestMap.cancel(url);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", LPApplicationLike.getCurrentUserId());
            json.put("token", LPApplicationLike.getUserToken());
            json.put("store_id", mShopSelect.getId());
            json.put("type", 1);
            json.put("apply_ids", mShopSelect.getApply_ids());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {

            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Throws when the reply has no data object, which skips the navigation below;
                    // the value itself is not used.
                    jsonObject.getJSONObject("data");

                    // Opens the order list, then reports RESULT_OK to the caller and closes this
                    // screen.
                    MyOrderActivity.startActivity(PendingPickActivity.this, 1);
                    setResult(RESULT_OK);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }

            @Override
            public void onQuitApp(String errString) {
                super.onQuitApp(errString);
                // The user is logged out and shown the server's message.
                MainActivity.goLogout(this.getContext());
                GetUserInfoService.logout(getContext());
                PendingPickActivity.this.toast(errString);
            }
        };

        Request request = HttpService.doPost(url, json, callback, true, true, true);
        requestMap.add(url, request);
    }

    /**
     * Sends the location and the apply id of every passed-in item, and fills the store list from
     * the reply. Without a location fix it only sets isRequest and returns.
     */
    private void reqShopList(boolean isFresh) {
        if (!isLocation) {
            isRequest = true;
            return;
        }
        String url = URLManager.getRequestURL(URLManager.Method_Shop_List);
        requestMap.cancel(url);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", LPApplicationLike.getCurrentUserId());
            json.put("token", LPApplicationLike.getUserToken());
            JSONObject point = new JSONObject();
            point.put("long", currentLongitude);
            point.put("lat", currentLatitude);
            // Both point and apply_ids are sent as JSON text inside the body rather than as nested
            // JSON values.
            json.put("point", point.toString());
            JSONArray array = new JSONArray();
            if (mDollsList != null && !mDollsList.isEmpty()) {
                for (int i = 0; i < mDollsList.size(); i++) {
                    array.put(mDollsList.get(i).getApply_id());
                }
            }
            json.put("apply_ids", array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {

            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                isRequest = false;
                try {
                    // Every :null in the reply text becomes an empty string before parsing, so
                    // fields with no value parse as "" instead of null.
                    JSONArray arry = new JSONObject(jsonObject.toString().replace(":null", ":\"\"")).getJSONArray("data");
                    if (arry != null && arry.length() > 0) {
                        mList.addAll(JsonUitl.stringToList(arry.toString(), ShopInfo.class));
                        mViewAddressDetail.setVisibility(View.VISIBLE);
                        // The first store goes to the header and out of the list; with 3 stores,
                        // the list keeps the other 2.
                        mInfo = mList.get(0);
                        mList.remove(0);
                    }
                    // Runs even when no store came back; initShop then does nothing because mInfo
                    // is still null.
                    initShop();
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Clearing isRequest stops later location fixes from resending after a failure.
                isRequest = false;
                PendingPickActivity.this.toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String errString) {
                super.onQuitApp(errString);
                isRequest = false;
                MainActivity.goLogout(this.getContext());
                GetUserInfoService.logout(getContext());
                PendingPickActivity.this.toast(errString);
            }
        };

        Request request = HttpService.doPost(url, json, callback, true, true, true);
        requestMap.add(url, request);
    }

    /**
     * Each fix updates the coordinates, but a fix sends the store list only while a request is
     * pending, so fixes after a reply leave the list alone.
     */
    BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            isLocation = true;
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            if (isRequest) reqShopList(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener before stopping the application's location service, then clears
        // outstanding requests.
        locService.unregisterListener(listener);
        locService.stop();
        requestMap.clear();
    }

    /**
     * Grid adapter for the doll preview; its data is the activity's list field, which the activity
     * edits in place.
     */
    public class PickDollAdapter extends BaseQuickAdapter<ShopInfo.DollsBean, BaseViewHolder> {

        public PickDollAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopInfo.DollsBean item) {
            // The count badge shows only when more than one of a doll is held. num arrives as
            // text, so "3" shows 3 and "1" hides the badge.
            if (Integer.parseInt(item.getNum()) > 1) {
                helper.setText(R.id.tv_doll_num, item.getNum());
                helper.setVisible(R.id.tv_doll_num, true);
            } else {
                helper.setVisible(R.id.tv_doll_num, false);
            }
            Glide.with(mContext).load(item.getProduct_img()).crossFade()
                    .into((LPNetworkRoundedImageView) helper.getView(R.id.img_doll_pick));
        }
    }
}
