/*
 * Shows the user's backpack as a paged list in which items can be selected, and sends the
 * selection to be converted to score, picked or mailed. initView fills the header from the stored
 * user info, wires the clicks and asks for page 1. reqBackpackList then fills mList on refresh or
 * load-more. The adapter's select handler keeps mSelectList and the shared type field in step: the
 * first pick fixes type to that item's doll_type, which dims the other items and sets which of the
 * three action views work. Convert, mailing and the pick screen's result each clear the selection
 * and reload from page 1.
 */
package com.melrirex.dimension.dimension.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.FundmentalActivity;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.BackpackInfo;
import com.melrirex.dimension.dimension.me.view.ConvertScoreTipDialog;
import com.melrirex.dimension.dimension.other.StateManager;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBackpackActivity extends FundmentalActivity implements View.OnClickListener {
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.img_user_header)
    LPNetworkRoundedImageView mImgHeader;
    @Bind(R.id.tv_coin)
    TextView mTvCoin;
    @Bind(R.id.tv_score)
    TextView mTvScore;
    @Bind(R.id.view_convert_score)
    View mViewConvertScore;
    @Bind(R.id.view_pick_goods)
    View mViewPickGoods;
    @Bind(R.id.view_apply_send)
    View mViewSend;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;

    /**
     * Page size used to work out the next page number. It is replaced by the server's per_page
     * after each list response whose data carries one.
     */
    private int per_page = 20;
    /**
     * Items shown in the list, in server order; refresh replaces it and load-more appends. Its
     * size drives the next page number.
     */
    private List<BackpackInfo> mList;
    /**
     * Items the user has ticked, in tick order. Their apply_id values are what convert and mailing
     * send, and the whole list is passed to the pick screen.
     */
    private ArrayList<BackpackInfo> mSelectList;
    private BackpackAdapter mAdapter;
    /**
     * Holds the in-flight request for each URL, so each request method can cancel its own earlier
     * call before starting a new one.
     */
    private RequestMap requestMap = RequestMap.newInstance();

    private String type = "-2";  // doll_type of the current selection, "-2" when nothing is selected
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_my_backpack);
        // ButterKnife.bind must run after setContentView, because it looks the views up in the
        // layout that call inflates.
        setStatusBarContainerVisibility(false);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Fills the header, wires the clicks, sets up the list and requests page 1. It runs once, from
     * onCreate.
     */
    private void  initView() {

        UserInfoBean userInfo = UserInfoUtil.getUserInfo();
        String user_avatar = userInfo.getUser_avatar();
        // The default avatar is set first, so a user with no avatar URL still gets an image; a
        // non-empty URL then replaces it.
        mImgHeader.setImageResource(R.mipmap.default_image_header);
        if(!TextUtils.isEmpty(user_avatar)) {
            mImgHeader.setImageUrl(user_avatar);
        }
        mTvCoin.setText(userInfo.getUser_coin() );
        mTvScore.setText(userInfo.getUser_score());
        mTvUserName.setText(LPApplicationLike.getNickName());

        // The three action views get their listener here, and setIsClick sets or removes it again
        // each time the selection's type changes.
        findViewById(R.id.img_back_for_backpack).setOnClickListener(this);
        findViewById(R.id.img_expired).setOnClickListener(this);
        mViewConvertScore.setOnClickListener(this);
        mViewPickGoods.setOnClickListener(this);
        mViewSend.setOnClickListener(this);

        mSelectList = new ArrayList<>();
        mList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new BackpackAdapter(R.layout.item_my_backpack,mList);
        mRecyclerView.setAdapter(mAdapter);
        // Page 1 is requested before the refresh listener is attached, so the first load doesn't
        // depend on a pull gesture.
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
     * Back and expired are always handled. The three actions show a toast and stop when nothing is
     * selected, so the requests below always get at least one apply_id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_for_backpack:
                finish();
                break;
            case R.id.img_expired:
                ActivityUtil.gotoActivity(this,ExpiredDollsActivity.class);
                break;
            case R.id.view_convert_score:
                if(mSelectList == null || mSelectList.isEmpty()){
                    toast("请先选择物品");
                    return;
                } else {
                    showDialog();
                }
                break;
            case R.id.view_pick_goods:
                if(mSelectList == null || mSelectList.isEmpty()){
                    toast("请先选择物品");
                    return;
                } else {
                    // The code 11 comes back in onActivityResult, where a RESULT_OK reloads the
                    // list.
                    PendingPickActivity.startActivity(this,mSelectList,11);
                }
                break;
            case R.id.view_apply_send:
                if(mSelectList == null || mSelectList.isEmpty()){
                    toast("请先选择物品");
                    return;
                } else {
                    reqMailList();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Convert is sent only after the dialog's right button is pressed; dismissing the dialog any
     * other way sends nothing.
     */
    private void showDialog() {
        ConvertScoreTipDialog tipDialog = new ConvertScoreTipDialog(this);
        tipDialog.setOnRightClickListener(new ConvertScoreTipDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                reqConvert();
            }
        });
        tipDialog.show();
    }

    /**
     * Writes the selection type onto every loaded item and redraws the whole list. The redraw is
     * what makes convert() dim or re-enable each row for the new type.
     */
    public void setInfoSelectType(String selectType){
        for ( int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect_type(selectType);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets which actions work for the selected type by changing both the alpha and the listener,
     * since alpha alone would still let a dimmed view be clicked. Type 1 enables all three
     * actions.
     */
    private void setIsClick(String dollType){
        switch (dollType) {
            case "1":
                mViewConvertScore.setAlpha(1.0f);
                mViewPickGoods.setAlpha(1.0f);
                mViewSend.setAlpha(1.0f);
                mViewConvertScore.setOnClickListener(this);
                mViewPickGoods.setOnClickListener(this);
                mViewSend.setOnClickListener(this);
                break;
            // Convert is dimmed here but keeps its listener, so it can still be clicked at half
            // alpha.
            case "2":
                mViewConvertScore.setAlpha(0.5f);
                mViewPickGoods.setAlpha(1.0f);
                mViewSend.setAlpha(1.0f);
                mViewConvertScore.setOnClickListener(this);
                mViewPickGoods.setOnClickListener(this);
                mViewSend.setOnClickListener(this);
                break;
            // No action works for this type: all three views lose their listener.
            case "3":
                mViewConvertScore.setAlpha(0.5f);
                mViewPickGoods.setAlpha(0.5f);
                mViewSend.setAlpha(0.5f);
                mViewConvertScore.setOnClickListener(null);
                mViewPickGoods.setOnClickListener(null);
                mViewSend.setOnClickListener(null);
                break;
            // Only picking works for this type; for example, selecting an item of doll_type 4
            // leaves just the pick view clickable.
            case "4":
                mViewConvertScore.setAlpha(0.5f);
                mViewPickGoods.setAlpha(1.0f);
                mViewSend.setAlpha(0.5f);
                mViewConvertScore.setOnClickListener(null);
                mViewPickGoods.setOnClickListener(this);
                mViewSend.setOnClickListener(null);
                break;
            // This covers -2 (nothing selected) and any unknown type, and restores all three
            // actions.
            default:
                mViewConvertScore.setAlpha(1.0f);
                mViewPickGoods.setAlpha(1.0f);
                mViewSend.setAlpha(1.0f);
                mViewConvertScore.setOnClickListener(this);
                mViewPickGoods.setOnClickListener(this);
                mViewSend.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list and selection unchanged.
        if(resultCode == RESULT_OK) {
            // Mailing was submitted, so the mailed items are dropped locally, then the list
            // reloads from page 1 as after a convert.
            if(requestCode == 8) {// 申请邮寄
                mList.removeAll(mSelectList);
                mSelectList.clear();
                type = "-2";
                mAdapter.notifyDataSetChanged();
                reqBackpackList(true);
            } else if(requestCode == 11) { // 挑选物品
                 // Picking doesn't touch the local lists here; the reload from page 1 clears the
                 // selection and resets type in its refresh branch.
                 reqBackpackList(true);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(StateManager.getInstance().needRefreshUserInfoView) {
        }
    }

    /**
     * Posts the list request. isFresh picks page 1 and replaces the list; otherwise it asks for
     * the page after the items already loaded and appends. Each outcome ends the matching refresh
     * or load-more indicator.
     */
    public void reqBackpackList(final boolean isFresh) {
        String url = URLManager.getRequestURL(URLManager.Method_Backpack_List);
        // A new list call drops any list call still pending, so a refresh and a load-more never
        // both land in mList.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            int page = 1;
            // The next page follows from whole pages already loaded. For example, with per_page 20
            // and 45 items, 45 / 20 = 2, so page 3 is asked for. With fewer items than per_page,
            // the division gives 0 and page stays 1. Load-more is then already turned off, because
            // a short page disables it.
            if(!isFresh && (mList.size() / per_page != 0)){
                page = (mList.size() / per_page)+1;
            }
            jsonObject.put("page", page);
            jsonObject.put("is_expired", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this){
            @Override
            public void onFinished(JSONObject object) {
                super.onFinished(object);
                try {
                    // The string value "null" is turned into an empty string before parsing, so
                    // fields sent as "null" are read as empty text. A response with no data object
                    // gives null here.
                    JSONObject data =new JSONObject(object.toString().replaceAll("\"null\"","\"\"")).optJSONObject("data");
                    // On refresh, the list, the selection and type are all reset before the new
                    // page is added, so no stale selection survives a reload.
                    if(isFresh){
                        mList.clear();
                        mSelectList.clear();
                        mRefresh.finishRefresh();
                        type = "-2";
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    mRefresh.showView(4);
                    if(data != null) {
                        // A response without per_page keeps the page size already known.
                        per_page = data.optInt("per_page", per_page);
                        JSONArray list = data.optJSONArray("list");
                        if(list != null){
                            mList.addAll(JsonUitl.stringToList(list.toString(),BackpackInfo.class));
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page whose length differs from per_page is taken as the last one. For
                        // example, 12 items with per_page 20 turns load-more off, while exactly 20
                        // keeps it on. A missing list leaves load-more on.
                        if(list != null && list.length() != per_page){
                            mRefresh.setCanLoadMore(false);
                        } else {
                            mRefresh.setCanLoadMore(true);
                        }
                    } else {
                        mRefresh.setCanLoadMore(false);
                    }
                    // After the page is merged, an empty list switches the layout to its empty
                    // view.
                    if(mList == null || mList.size() <= 0){
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(isFresh){
                        mRefresh.finishRefresh();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    // An error only replaces the screen when nothing is loaded yet. Its view
                    // reloads page 1 when tapped, and items already shown stay put after a failed
                    // load-more.
                    if(mList.isEmpty() || mList.size() == 0){
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reqBackpackList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
                if(isFresh){
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
                if(mList.isEmpty() || mList.size() == 0){
                    mRefresh.showView(3);
                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reqBackpackList(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String result) {
                super.onQuitApp(result);
                if(isFresh){
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(result);
            }

            @Override
            public void onLoadFinish() {
                super.onLoadFinish();
                if(isFresh){
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
            }
        };
        Request request = HttpService.doPost(url, jsonObject,
                callback, true, true, true);

        requestMap.add(url,request);
    }
    /**
     * Sends the selected apply_ids to be converted. It runs only from the confirm dialog, which
     * onClick opens only when something is selected.
     */
    private void reqConvert() {
        String url = URLManager.getRequestURL(URLManager.Method_Convert_Score);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < mSelectList.size(); i++){
                jsonArray.put(mSelectList.get(i).getApply_id());
            }
            // Only a selection of type 1 is sent as exchange type 1; every other type, including
            // 2, is sent as 2.
            if("1".equals(type)){
                jsonObject.put("exchange_type", "1");
            } else {
                jsonObject.put("exchange_type", "2");

            }
            // The ids go as the text of a JSON array, not as a nested array.
            jsonObject.put("apply_id", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this){
            @Override
            public void onFinished(JSONObject object) {
                super.onFinished(object);
                // On success the converted items are removed locally and the selection resets.
                // The server's pages have moved up, so the list then reloads from page 1 (a page
                // counted from the shorter list would be fetched again).
                mList.removeAll(mSelectList);
                mSelectList.clear();
                type = "-2";
                mAdapter.notifyDataSetChanged();
                reqBackpackList(true);
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String result) {
                super.onQuitApp(result);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(result);
            }
        };
        Request request = HttpService.doPost(url, jsonObject,
                callback, true, true, true);

        requestMap.add(url,request);
    }
    /**
     * Asks the server for the mailing details of the selected items and opens the send screen with
     * them; nothing is removed locally until that screen returns RESULT_OK under code 8.
     */
    private void reqMailList() {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Mail_List);

        requestMap.cancel(requestUrl);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < mSelectList.size(); i++){
                jsonArray.put(mSelectList.get(i).getApply_id());
            }
            // The key here is apply_ids, whereas convert uses apply_id; both carry the array as
            // text.
            jsonObject.put("apply_ids", jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this){

            @Override
            public void onFinished(JSONObject object) {
                super.onFinished(object);
                try {
                    // getJSONObject throws when data is missing or null, so the send screen opens
                    // only with the mailing details.
                    JSONObject data =new JSONObject(object.toString().replaceAll("\"null\"","\"\"")).getJSONObject("data");
                    // The data is passed to ApplySendActivity as a JSON string, with code 8 so its
                    // result is handled in onActivityResult.
                    ApplySendActivity.startActivity(MyBackpackActivity.this,data.toString(),8);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String result) {
                super.onQuitApp(result);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(result);
            }
        };

        Request request = HttpService.doPost(requestUrl, jsonObject,
                callback, true, true, true);
        requestMap.add(requestUrl,request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the requests still held in requestMap, so none is kept for the closed screen.
        requestMap.clear();
    }

    /**
     * Draws each backpack item. It is an inner class because its click handler updates the
     * activity's mSelectList and type and calls setIsClick and setInfoSelectType.
     */
    public class BackpackAdapter extends BaseQuickAdapter<BackpackInfo, BaseViewHolder> {

        public BackpackAdapter(int layoutResId,
                               List<BackpackInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BackpackInfo item) {

            helper.setText(R.id.tv_doll_name,item.getProduct_name());
            helper.setText(R.id.tv_doll_sell,item.getProduct_sell());
            helper.setText(R.id.tv_expiry_date,"有效期至："+item.getExpired_time());
            // The checkbox state is taken from the item rather than the recycled view, so a reused
            // row never shows another item's tick.
            helper.getView(R.id.view_select_goods).setSelected(item.isSelect());

            switch (item.getOrigin()) { // 1.抓取物品列表 2. 兑换物品列表 3.任务奖励列表
                case "1":
                    helper.setText(R.id.tv_doll_type,"抓取物品");
                    helper.setTextColor(R.id.tv_doll_type,getResources().getColor(R.color.unit_text_main_tip_3));
                    helper.setBackgroundRes(R.id.tv_doll_type,R.drawable.shape_get_doll_snatch);
                    break;
                case "2":
                    helper.setText(R.id.tv_doll_type,"兑换物品");
                    helper.setTextColor(R.id.tv_doll_type,getResources().getColor(R.color.unit_text_main_tip_2));
                    helper.setBackgroundRes(R.id.tv_doll_type,R.drawable.shape_get_doll_convert);
                    break;
                case "3":
                    helper.setText(R.id.tv_doll_type,"任务奖励");
                    helper.setTextColor(R.id.tv_doll_type,getResources().getColor(R.color.unit_text_main_tip_4));
                    helper.setBackgroundRes(R.id.tv_doll_type,R.drawable.shape_get_award);
                    break;
                // Any origin other than 1 and 2 gets the same label, color and background as
                // origin 3.
                default:
                    helper.setText(R.id.tv_doll_type,"任务奖励");
                    helper.setTextColor(R.id.tv_doll_type,getResources().getColor(R.color.unit_text_main_tip_4));
                    helper.setBackgroundRes(R.id.tv_doll_type,R.drawable.shape_get_award);
                    break;
            }
            Glide.with(mContext).load(item.getProduct_img())
                    .crossFade().into((ImageView) helper.getView(R.id.img_doll));

            // A row can be selected when nothing is selected yet (-2) or when it shares the chosen
            // doll_type. For example, with type 2 chosen, a type 2 row stays fully visible and
            // clickable, and a type 1 row falls to the dimmed branch below.
            if(type.equals(item.getDoll_type()) || "-2".equals(type)) {
                helper.setAlpha(R.id.view_item,1.0f);
                helper.setOnClickListener(R.id.view_select_goods, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(item.isSelect()) {
                            item.setSelect(false);
                            view.setSelected(false);
                            // When the last item is unticked, type goes back to -2, all actions
                            // are restored and every row becomes selectable again.
                            mSelectList.remove(item);
                            if (mSelectList.size() <= 0) {
                                type = "-2";
                                setIsClick(type);
                                setInfoSelectType(type);
                            }

                        }  else {
                            item.setSelect(true);
                            view.setSelected(true);
                            mSelectList.add(item);
                            // Only the first tick fixes the type; later ticks can only reach rows
                            // of the same type, so type stays unchanged.
                            if ("-2".equals(type)) {
                                // nothing selected yet
                                type = item.getDoll_type();
                                setIsClick(type);
                                setInfoSelectType(type);
                            }
                        }
                    }
                });

            } else {
                // A row of another type is forced to unselected, loses its click listener and is
                // dimmed, so it can't join the current selection.
                item.setSelect(false);
                helper.setAlpha(R.id.view_item,0.5f);
                helper.setOnClickListener(R.id.view_select_goods,null);
            }
        }
    }
}
