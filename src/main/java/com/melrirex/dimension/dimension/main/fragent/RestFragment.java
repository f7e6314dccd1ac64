/*
 * Runs the rest screen: a pull-to-refresh layout holding a live-preview countdown, a task wall and
 * a streamer wall, each filled from its own POST request. initView binds the views and wires the
 * pull, and both initData and each pull fetch only when the stored user has an id. Each request is
 * kept in requestMap under its URL: a repeat of that request cancels the one in flight, and
 * onDestroyView clears the map before unbinding the views. Taps on the task wall are routed by the
 * task's completion flag and by the first action name in its task_action to the gift screen, a
 * MainActivity tab or the profile editor.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.SelfMessageActivity;
import com.melrirex.dimension.dimension.rest.LiveForecastBean;
import com.melrirex.dimension.dimension.rest.LiverWallBean;
import com.melrirex.dimension.dimension.rest.RestLiveWallAdapter;
import com.melrirex.dimension.dimension.rest.RestTaskWallAdapter;
import com.melrirex.dimension.dimension.rest.RestTaskWallBean;
import com.melrirex.dimension.dimension.rest.task.TaskHallActivity;
import com.melrirex.dimension.dimension.supply.receive.ReceiveGiftActivity;
import com.melrirex.dimension.dimension.view.CustomLinearLayoutManager;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for both wall adapters and as the click listener for the two
 * "into" text views; both handlers switch on the clicked view's id.
 */
public class RestFragment extends FragmentBase implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "RestFragment";
    /**
     * Keyed by request URL: each fetch cancels its URL's entry before sending and adds the new
     * request after, and onDestroyView clears the whole map.
     */
    private RequestMap requestMap = RequestMap.newInstance(); //网络请求

    /**
     * The callbacks show view 4 once data has parsed and show view 3, made tappable to retry, when
     * a wall has nothing to show.
     */
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;

    @Bind(R.id.rv_live_wall)
    RecyclerView rvLiveWall;

    @Bind(R.id.rv_task_wall)
    RecyclerView rvTaskWall;

    /**
     * Started only from the live-preview answer, with the milliseconds left until end_time.
     */
    @Bind(R.id.cv_live_lock)
    CountdownView cvLiveLock;
    /**
     * Both lists live on the fragment, not the view, and are the lists the callbacks clear and
     * fill; onItemClick indexes restTaskWallList by adapter position, which holds only while the
     * task adapter shows this list in the same order.
     */
    private List<RestTaskWallBean> restTaskWallList;
    private List<LiverWallBean.LiveInfoBean> liverWallBeanList;

    @Bind(R.id.tv_into_live_room)
    TextView tvIntoLiveRoom;

    @Bind(R.id.tv_into_task)
    TextView tvIntoTask;

    @Bind(R.id.ll_live_forecast)
    LinearLayout llLiveForecast;

    @Bind(R.id.iv_liver_forecast)
    ImageView ivLiverForecast;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_rest;
    }

    @Override
    public void initView(@Nullable View view) {
        // Must come before the listener setup below, which dereferences mRefresh; until this runs
        // every @Bind field is null.
        ButterKnife.bind(this, view);
        // A pull with no logged-in id only ends the spinner; otherwise it reruns all three fetches
        // through initData.
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                UserInfoBean userInfo = UserInfoUtil.getUserInfo();
                if (userInfo.getId() == null) {
                    mRefresh.finishRefresh();
                } else {
                    initData();
                }
            }

            @Override
            public void loadMore() {

            }
        });
        // Both go to onClick below, which picks the action by view id.
        findViewById(R.id.tv_into_live_room).setOnClickListener(this);
        findViewById(R.id.tv_into_task).setOnClickListener(this);


    }

    @Override
    public void initData() {
        UserInfoBean userInfo = UserInfoUtil.getUserInfo();
        if (userInfo.getId() != null) {
            initLiveClock();
            getTaskWallData(true);
            getLiverWallData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restTaskWallList = new ArrayList<>();
        liverWallBeanList = new ArrayList<>();
    }

    //init任务墙
    private void initRvTask(List<RestTaskWallBean> restTaskWallList) {
        // Builds a new layout manager and a new adapter on every successful task answer instead of
        // updating the old adapter; scrolling inside the list itself is turned off.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        rvTaskWall.setLayoutManager(layoutManager);
        RestTaskWallAdapter taskWallAdapter = new RestTaskWallAdapter(R.layout.item_task_wall, restTaskWallList);
        rvTaskWall.setAdapter(taskWallAdapter);
        taskWallAdapter.notifyDataSetChanged();
        // Taps go to this fragment's onItemClick, which tells the two walls apart by the clicked
        // view's id.
        taskWallAdapter.setOnItemClickListener(this);
    }


    //init主播墙
    private void initRvLive(List<LiverWallBean.LiveInfoBean> liverWallBeanList) {
        // Same setup as initRvTask, for the streamer wall: a fresh adapter each time, scrolling
        // inside the list turned off, and taps routed to onItemClick.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        rvLiveWall.setLayoutManager(layoutManager);
        RestLiveWallAdapter liveWallAdapter = new RestLiveWallAdapter(R.layout.item_live_wall, liverWallBeanList);
        rvLiveWall.setAdapter(liveWallAdapter);
        liveWallAdapter.notifyDataSetChanged();
        liveWallAdapter.setOnItemClickListener(this);
    }


    //设置锁闭着的倒计时
    private void initLiveClock() {
        // The countdown depends entirely on the preview answer, so this only starts that request.
        getLiveForecastData();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Works only because the clicked view reported for a row carries the item root id, cv_live
        // or ll_task.
        switch (view.getId()) {
            case R.id.cv_live://点击主播
                // position starts at zero, so a tap on the third row shows 3.
                toast("点击第" + (position + 1) + "个主播");
                break;
            case R.id.ll_task://点击任务
                RestTaskWallBean wallBean = restTaskWallList.get(position);
                // Only a value of exactly 1 opens ReceiveGiftActivity; any other value falls
                // through to the action routing.
                if (wallBean.getIs_success() == 1) {
                    ActivityUtil.gotoActivity(getContext(), ReceiveGiftActivity.class);
                } else {//去相对应的页面
                    String task_action = wallBean.getTask_action();
                    if (!TextUtils.isEmpty(task_action)) {
                        try {
                            // task_action must hold a JSON array, and only its first object is
                            // read: [{"action_name":"sign"}] switches MainActivity to the me tab.
                            // An empty array or text that is not an array throws JSONException,
                            // which is only logged, and an unknown name does nothing.
                            JSONArray array = new JSONArray(task_action);
                            JSONObject jsonObject = array.getJSONObject(0);
                            // optString gives an empty string for a missing key, so the switch
                            // never sees null and simply matches no case.
                            String action_name = jsonObject.optString("action_name");
                            switch (action_name) {
                                // The casts below assume the fragment is hosted by MainActivity;
                                // any other host throws ClassCastException.
                                case "sign"://签到
                                    ((MainActivity) getActivity()).switchFragment(R.id.me);
                                    break;
                                case "catch_doll"://抓娃娃
                                    ((MainActivity) getActivity()).switchFragment(R.id.game);
                                    break;
                                case "update_user_info"://信息完善
                                    ActivityUtil.gotoActivity(getContext(), SelfMessageActivity.class);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_into_task has a case; a click from any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_into_task: //进入任务大厅
                ActivityUtil.gotoActivity(getContext(), TaskHallActivity.class, null);
                break;
        }
    }

    /**
     * isRefresh decides whether the list is cleared before the new rows are added, and whether the
     * failure paths end the spinner; initData and the retry view both pass true.
     */
    private void getTaskWallData(final boolean isRefresh) {
        String url = URLManager.getRequestURL(URLManager.METHOD_TASK_WALL_LIST);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        // uid and token go in the POST body; a JSONException here is only logged, and the request
        // is sent with whatever was put so far.
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // The string value "null" in quotes becomes an empty string before parsing, so
                    // {"img":"null"} turns into {"img":""}; an unquoted JSON null is left as it
                    // is.
                    JSONObject jsonObject = new JSONObject(response.toString().replaceAll("\"null\"", "\"\""));
                    JSONArray data = jsonObject.optJSONArray("data");
                    // Clearing before addAll keeps the wall from doubling: without it, a second
                    // answer with 3 tasks would be added to the 3 already shown, giving 6 rows.
                    if(isRefresh){
                        restTaskWallList.clear();
                    }
                    mRefresh.showView(4);
                    mRefresh.finishRefresh();
                    // An answer without a list (data null or left out) is an empty wall.
                    List<RestTaskWallBean> taskWallBeanList = JsonUitl.stringToList(data == null ? "[]" : data.toString(), RestTaskWallBean.class);
                    restTaskWallList.addAll(taskWallBeanList);
                    // The adapter is rebuilt over the whole list as it now stands.
                    initRvTask(restTaskWallList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(isRefresh){
                        mRefresh.finishRefresh();
                    }
                    // The retry view appears only when no task is on screen; with rows already
                    // shown, a parse failure leaves them in place.
                    if (restTaskWallList.isEmpty()) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        // A tap on the retry view reruns the request as a refresh.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getTaskWallData(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // A network failure only ends the spinner; the wall keeps its old rows.
                if(isRefresh){
                    mRefresh.finishRefresh();
                }
            }

            @Override
            public void onQuitApp(String reason) {
                // Treated as a forced sign-out: logs out through MainActivity and the user-info
                // service, then shows the reason from the answer.
                super.onQuitApp(reason);
                if(isRefresh){
                    mRefresh.finishRefresh();
                }
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(reason);
            }

            @Override
            public void onLoadFinish() {
                super.onLoadFinish();
                // Ends the spinner whether or not isRefresh is set, unlike the guarded calls
                // above.
                mRefresh.finishRefresh();
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        // Stored after sending, so the next call for this URL, or onDestroyView, can cancel it.
        requestMap.add(url, request);
    }

    public void getLiveForecastData() {

        String url = URLManager.getRequestURL(URLManager.METHOD_LIVE_PREVIEW);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(getContext()) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString().replaceAll("\"null\"", "\"\""));
                    // getJSONObject throws when data is missing or not an object; the catch only
                    // logs, and unlike the walls no retry view is offered.
                    JSONObject data = jsonObject.getJSONObject("data");
                    LiveForecastBean liveForecast = JsonUitl.stringToObject(data.toString(), LiveForecastBean.class);
                    // replace removes every capital V from the image path before Glide loads it; a
                    // lowercase v is kept.
                    Glide.with(getContext()).load(liveForecast.getImg().replace("V", "")).into(ivLiverForecast);
                    long currentTimeMillis = System.currentTimeMillis();
                    // start_time and end_time are taken as seconds and multiplied by 1000 to match
                    // currentTimeMillis. With start 1000, end 4600 and now at 2,000,000 ms, now
                    // lies strictly between 1,000,000 and 4,600,000, so the countdown runs for
                    // 2,600,000 ms. Exactly at either bound, or outside them, start is not called.
                    if (currentTimeMillis > Long.valueOf(liveForecast.getStart_time()) * 1000
                            && currentTimeMillis < Long.valueOf(liveForecast.getEnd_time()) * 1000) {
                        cvLiveLock.start(Long.valueOf(liveForecast.getEnd_time()) * 1000 -
                                currentTimeMillis);
                    }
                    // Set on every answer, whether or not start ran above.
                    cvLiveLock.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            toast("直播时间到了");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }

            @Override
            public void onQuitApp(String reason) {
                super.onQuitApp(reason);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(reason);
            }
        };
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }

    private void getLiverWallData() {
        // Fills the streamer wall from the game room list; only uid is sent, with no token.
        String url = URLManager.getRequestURL(URLManager.Method_Game_list);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestCallback callback = new HttpRequestCallback(getActivity()) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);

                try {
                    JSONObject jsonObject = new JSONObject(response.toString().replaceAll("\"null\"", "\"\""));
                    // Here data must be an object: a missing GameRoomList inside it gives an empty
                    // wall, but a missing data throws into the catch.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Cleared on every parsed answer, so this wall is always replaced, never added
                    // to.
                    liverWallBeanList.clear();
                    mRefresh.showView(4);
                    mRefresh.finishRefresh();
                    JSONArray array = data.optJSONArray("GameRoomList");
                    // This local list of raw rooms has the same name as the field, so the field is
                    // reached through RestFragment.this.
                    List<LiverWallBean> liverWallBeanList = JsonUitl.stringToList(array == null ? "[]" : array.toString(), LiverWallBean.class);
                    for (LiverWallBean liverWallBean : liverWallBeanList) {
                        // Rooms whose live_info userId is an empty string are dropped, including
                        // ids that were the quoted "null" before the replacement above: 5 rooms
                        // with 2 empty ids give 3 rows.
                        if (!liverWallBean.getLive_info().getUserId().equals("")) {
                            RestFragment.this.liverWallBeanList.add(liverWallBean.getLive_info());
                        }
                    }
                    initRvLive(RestFragment.this.liverWallBeanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The retry view appears only when no streamer row is on screen.
                    if (liverWallBeanList.isEmpty() || liverWallBeanList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getLiverWallData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                // Unlike the task wall, a failure here also shows the error reason in a toast, and
                // shows the retry view when the wall is empty.
                super.onFailed(error);
                mRefresh.finishRefresh();
                Toast.makeText(getActivity(), error.getErrorReason(), Toast.LENGTH_SHORT).show();
                if (liverWallBeanList.isEmpty() || liverWallBeanList.size() == 0) {
                    mRefresh.showView(3);
                    View view = mRefresh.getView(3);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLiverWallData();
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String reason) {
                super.onQuitApp(reason);
                // Unlike the preview request, this sign-out also ends the spinner.
                mRefresh.finishRefresh();
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(reason);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, false, true);
        requestMap.add(url, request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending requests' answers would reach the views unbound here; a new view loads again.
        requestMap.clear();
        // Nulls the eight bound fields through the view binder; the two lists stay, since they
        // belong to the fragment rather than to the view.
        ButterKnife.unbind(this);
    }
}
