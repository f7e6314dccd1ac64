/*
 * Shows the user's score and a list of completed tasks whose gifts can be claimed. onCreate loads
 * the page through getReceiveGiftData, whose response fills mList and rebuilds the list's adapter.
 * A row tap calls getTaskGift, and a successful claim reloads the page so the score and list
 * refresh. Both requests register in requestMap under their URL, and each call cancels the
 * previous one at that URL. A quit-app callback from either request logs the user out and shows
 * the server message.
 */
package com.melrirex.dimension.dimension.supply.receive;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.view.CustomLinearLayoutManager;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveGiftActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Tracks in-flight requests by URL so a repeat call can cancel the older one and onDestroy can
     * clear them all.
     */
    private RequestMap requestMap = RequestMap.newInstance();
    @Bind(R.id.tv_receive_gift)
    TextView tvReceiveGift;
    @Bind(R.id.rv_receive_gift)
    RecyclerView rvReceiveGift;

    /**
     * The same list instance is handed to the adapter, so adapter positions index straight into it
     * in onItemClick.
     */
    private List<ReceiveGiftBean.CompleteBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_gift);
        // Binding must happen before the request starts, since the response callback writes to
        // tvReceiveGift and rvReceiveGift.
        ButterKnife.bind(this);
        setTitleText("礼物领取");
        mList = new ArrayList<>();

        getReceiveGiftData();

    }

    public void getReceiveGiftData() {

        String url = URLManager.getRequestURL(URLManager.METHOD_TASK_GET_GIFT_PAGE);

        // Cancelling first means a reload started while one is still running leaves only the
        // newest request to update the screen.
        requestMap.cancel(url);

        JSONObject jo = new JSONObject();

        try {
            jo.put("uid", LPApplicationLike.getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Every quoted "null" string value is turned into an empty string before
                    // parsing, so those fields reach the bean as empty text rather than the word
                    // null.
                    JSONObject js = new JSONObject(response.toString().replaceAll("\"null\"", "\"\""));
                    JSONObject jsonObject = js.optJSONObject("data");

                    // Clearing before addAll replaces the rows on each reload instead of appending
                    // duplicates.
                    mList.clear();
                    ReceiveGiftBean receiveGiftBean = JsonUitl.stringToObject(jsonObject.toString(), ReceiveGiftBean.class);
                    mList.addAll(receiveGiftBean.getComplete());
                    tvReceiveGift.setText(String.valueOf(receiveGiftBean.getUser().getUser_score()));
                    initReceiveGift(mList);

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
                // Logout runs before the toast, so the message still shows after the session has
                // been dropped.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url, jo, callback, true, true, true);
        requestMap.add(url, request);
    }

    /**
     * Each call makes a new layout manager and adapter over the given list, so a reload rebinds
     * the RecyclerView from scratch. Scrolling is switched off on the manager, so the list does
     * not scroll on its own.
     */
    private void initReceiveGift(List<ReceiveGiftBean.CompleteBean> list) {

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        manager.setScrollEnabled(false);
        rvReceiveGift.setLayoutManager(manager);

        ReceiveGiftAdapter receiveGiftAdapter = new ReceiveGiftAdapter(R.layout.item_receive_gift, list);
        rvReceiveGift.setAdapter(receiveGiftAdapter);
        receiveGiftAdapter.notifyDataSetChanged();

        // The listener is set on each new adapter; taps reach onItemClick with the row's position.
        receiveGiftAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up task_id and user_task_id for the tapped row in mList, which holds the same rows
        // the adapter shows.
        getTaskGift(mList.get(position).getTask_id(), mList.get(position).getUser_task_id());
    }

    /**
     * Sends uid, task_id, user_task_id and the user token to claim one task's gift. A success
     * shows a toast and then calls getReceiveGiftData, so the claimed task and the new score come
     * from the server rather than being changed here.
     */
    public void getTaskGift(int task_id, int user_task_id) {

        String url = URLManager.getRequestURL(URLManager.METHOD_TASK_TASK_GIFT);

        requestMap.cancel(url);

        JSONObject jo = new JSONObject();

        try {
            jo.put("uid", LPApplicationLike.getCurrentUserId());
            jo.put("task_id", task_id);
            jo.put("user_task_id", user_task_id);
            jo.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                toast("领取成功");
                getReceiveGiftData();
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // Failure shows the server's error reason; the list is left as it was.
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

        Request request = HttpService.doPost(url, jo, callback, true, false, true);
        requestMap.add(url, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestMap has tracked both requests of this screen by URL since they were started.
        requestMap.clear();
    }
}
