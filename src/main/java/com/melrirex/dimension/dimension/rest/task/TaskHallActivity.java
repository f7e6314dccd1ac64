/*
 * Shows a task hall with common, time-limited and position-based task lists plus a banner
 * carousel. The first two lists and the banner come from one POST request, and the position list
 * comes from a second POST. onCreate registers a location listener that only stores latitude and
 * longitude, then fires both requests. Because of that order, the position request sends whatever
 * coordinates are stored at that moment, which stay 0.0 until the first fix arrives. Each response
 * refills the activity's backing lists, rebuilds an adapter over them and switches the
 * pull-to-refresh layout's state views; a failure shows an error view that re-requests when
 * tapped. Tapping a finished common or time-limited row posts a reward claim, and a successful
 * claim reloads both requests.
 */
package com.melrirex.dimension.dimension.rest.task;

import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.melrirex.dimension.dimension.other.WebActivity;
import com.melrirex.dimension.dimension.rest.task.map.LocationService;
import com.melrirex.dimension.dimension.rest.task.map.StoreAddressActivity;
import com.melrirex.dimension.dimension.view.CustomLinearLayoutManager;
import com.melrirex.dimension.dimension.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskHallActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind, which assigns
     * them directly, so they must stay non-private.
     */
    @Bind(R.id.rv_common_task)
    RecyclerView rvCommonTask;
    @Bind(R.id.rv_position_task)
    RecyclerView rvPositionTask;
    @Bind(R.id.rv_time_limit_task)
    RecyclerView rvTimeLimitTask;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    @Bind(R.id.task_banner)
    Banner taskBanner;
    /**
     * The adapters receive these same list instances, and onItemClick indexes into them by row
     * position, so their contents must match what each list displays.
     */
    private List<TaskHallBean> commonTaskHallBeans;
    private List<TaskHallBean> timeLimitTaskHallBeans;
    private ArrayList<TaskPositionBean> taskPositionBeans;

    /**
     * Written only by the location listener; both remain 0.0 until a fix is received.
     */
    private double latitude;
    private double longitude;

    /**
     * Parallel lists filled in step from the banner entries, so index i in each refers to the same
     * banner; the banner click handler relies on this to pair a URL with its title.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerUrl = new ArrayList<>();
    private List<String> bannerTitle = new ArrayList<>();
    /**
     * Tracks in-flight requests by URL; each fetch cancels any earlier request to the same
     * endpoint before sending a new one.
     */
    private RequestMap requestMap = RequestMap.newInstance();
    private LocationService locService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_hall);
        // Binding must happen before initView, which uses mRefresh.
        ButterKnife.bind(this);
        setTitleText("任务大厅");
        // Creating the lists before any request starts means the callbacks and onItemClick never
        // find them null.
        commonTaskHallBeans = new ArrayList<>();
        timeLimitTaskHallBeans = new ArrayList<>();
        taskPositionBeans = new ArrayList<>();
        /***
         * 获取经纬度
         */

        locService = ((LPApplicationLike) getApplication()).locationService;
        //注册监听
        locService.registerListener(listener);
        locService.start();// 定位SDK

        initView();
        // initData runs right after location starts, so the first position request usually carries
        // 0.0 coordinates.
        initData();
    }

    /**
     * Only records coordinates and does not trigger a new request; updated coordinates reach the
     * server on the next refresh.
     */
    BDAbstractLocationListener listener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            /**
             * 此处可以拿到定位的地址
             */
            latitude = location.getLatitude();  //纬度
            longitude = location.getLongitude();  //经度
        }
    };


    /**
     * Both fetches run as refreshes, so their lists are cleared before being refilled. This method
     * serves the initial load, pull-to-refresh and the reload after a claim.
     */
    private void initData() {
        getTaskHallData(true);
        getPositionTaskData(true);
    }

    private void initView() {
        // Only pull-to-refresh reloads data; the load-more callback does nothing.
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initData();
            }

            @Override
            public void loadMore() {
            }
        });
    }

    private void initBanner(List<String> bannerImages, final List<String> bannerUrl, final List<String> bannerTitle) {
        //设置banner样式
        taskBanner.setBannerStyle(1);
        //设置图片加载器
        taskBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        taskBanner.setImages(bannerImages);
        //设置banner动画效果
        taskBanner.setBannerAnimation(Transformer.DepthPage);
        //设置轮播时间
        taskBanner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        taskBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        taskBanner.start();
        taskBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the parallel lists; the title passed on is the banner's id as
                // text, as filled in getTaskHallData.
                WebActivity.startActivity(TaskHallActivity.this, bannerUrl.get(position), bannerTitle.get(position));
            }
        });

    }

    /**
     * Each call builds a new layout manager and a new adapter over the given list, so every
     * response replaces the adapter instead of updating the old one; scrolling is turned off on
     * the custom layout manager.
     */
    private void initRvCommonTask(List<TaskHallBean> commonTaskList) {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(false);
        rvCommonTask.setLayoutManager(layoutManager);
        CommonTaskAdapter commonTaskAdapter = new CommonTaskAdapter(R.layout.item_common_task, commonTaskList);
        rvCommonTask.setAdapter(commonTaskAdapter);
        commonTaskAdapter.notifyDataSetChanged();
        // Row clicks from all three lists go to this activity's onItemClick, which tells the lists
        // apart by the clicked view's id.
        commonTaskAdapter.setOnItemClickListener(this);
    }

    /**
     * Same setup as the common list, for position tasks.
     */
    private void initRvPositionTask(List<TaskPositionBean> taskPositionList) {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(false);
        rvPositionTask.setLayoutManager(layoutManager);
        PositionTaskAdapter positionTaskAdapter = new PositionTaskAdapter(R.layout.item_position_task, taskPositionList);
        rvPositionTask.setAdapter(positionTaskAdapter);
        positionTaskAdapter.notifyDataSetChanged();
        positionTaskAdapter.setOnItemClickListener(this);
    }

    /**
     * Same setup as the common list, using TimeLimitTaskAdapter.
     */
    private void initRvTimeLimitTask(List<TaskHallBean> timeLimitTaskList) {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(false);
        rvTimeLimitTask.setLayoutManager(layoutManager);
        TimeLimitTaskAdapter timeLimitTaskAdapter = new TimeLimitTaskAdapter(R.layout.item_time_limit_task, timeLimitTaskList);
        rvTimeLimitTask.setAdapter(timeLimitTaskAdapter);
        timeLimitTaskAdapter.notifyDataSetChanged();
        timeLimitTaskAdapter.setOnItemClickListener(this);
    }

    /**
     * Fetches the common tasks, time-limited tasks and banners in one request. isRefresh controls
     * whether the old entries are cleared before the new ones are added and which loading
     * indicator is closed.
     */
    public void getTaskHallData(final boolean isRefresh) {
        String url = URLManager.getRequestURL(URLManager.METHOD_TASK_HALL_LIST);
        // Cancels any request to this endpoint that is still pending, so only the latest response
        // fills the lists.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Replaces every quoted "null" in the response text with an empty string and
                    // reparses it, so {"a":"null"} becomes {"a":""}; a bare JSON null is left
                    // unchanged.
                    JSONObject object = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\""));
                    JSONObject data = object.getJSONObject("data");
                    Log.d("TaskHallActivity", "jsonObject:" + data);
                    // All five lists are cleared before any array is read, so a JSONException
                    // further on can leave some of them empty or only partly filled.
                    if (isRefresh) {
                        commonTaskHallBeans.clear();
                        timeLimitTaskHallBeans.clear();
                        bannerTitle.clear();
                        bannerImages.clear();
                        bannerUrl.clear();
                    }
                    /**
                     * 展示refresh刷新
                     */
                    mRefresh.showView(4);
                    mRefresh.finishRefresh();
                    JSONArray common = data.getJSONArray("common");
                    // Parsed entries are appended, then a new adapter is built over the same list.
                    commonTaskHallBeans.addAll(JsonUitl.stringToList(common.toString(), TaskHallBean.class));
                    initRvCommonTask(commonTaskHallBeans);

                    JSONArray timeLimit = data.getJSONArray("time_limit");
                    timeLimitTaskHallBeans.addAll(JsonUitl.stringToList(timeLimit.toString(), TaskHallBean.class));
                    initRvTimeLimitTask(timeLimitTaskHallBeans);

                    JSONArray banner = data.getJSONArray("banner");
                    List<BannerBean> bannerBeans = JsonUitl.stringToList(banner.toString(), BannerBean.class);
                    // Each banner adds its id, image URL and link at the same index of the three
                    // lists, keeping them aligned.
                    for (BannerBean bannerBean : bannerBeans) {
                        bannerTitle.add(bannerBean.getId() + "");
                        bannerImages.add(bannerBean.getBanner_url());
                        bannerUrl.add(bannerBean.getLink_url());
                    }
                    // initBanner is called with these same list instances on every response.
                    initBanner(bannerImages, bannerUrl, bannerTitle);

                    //当读不到Json对象显示page_null
                    if (commonTaskHallBeans == null || timeLimitTaskHallBeans == null) {
                        mRefresh.showView(2);
                    }
                } catch (JSONException e) {
                    // The error view appears only when either task list ended up empty; for
                    // example, if both arrays parsed but "banner" was missing, no error view is
                    // shown.
                    e.printStackTrace();
                    //当出现异常Json的时候显示page_error
                    if (commonTaskHallBeans.isEmpty() || timeLimitTaskHallBeans.isEmpty()) {
                        mRefresh.showView(3);
                        //page_error界面的点击重试
                        View page_error = mRefresh.getView(3);
                        page_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying runs as a refresh, so the lists are cleared again
                                // before they are refilled.
                                getTaskHallData(true);
                            }
                        });
                    }
                }
            }


            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                // The refresh indicator is stopped here only for refresh calls; the failure reason
                // is shown as a toast.
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
                toast(requestError.getErrorReason());
                //当连接出现错误的时候显示page_error
                if (commonTaskHallBeans.isEmpty() || timeLimitTaskHallBeans.isEmpty()) {
                    mRefresh.showView(3);
                    //page_error界面的点击重试
                    View page_error = mRefresh.getView(3);
                    page_error.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getTaskHallData(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                // A quit signal from the callback runs both logout routines and then shows the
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
                // Closes whichever indicator matches the call type: refresh when isRefresh is
                // true, otherwise load-more.
                super.onLoadFinish();
                if (isRefresh) {
                    mRefresh.finishRefresh();
                } else {
                    mRefresh.finishLoadMore();
                }
            }

        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        // The request is stored under its URL so the next call to this endpoint can cancel it.
        requestMap.add(url, request);
    }

    /**
     * Fetches position-based tasks, sending the stored coordinates as strings.
     */
    public void getPositionTaskData(final boolean isRefresh) {
        String url = URLManager.getRequestURL(URLManager.METHOD_TASK_POSITION_TASK);
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            // These are the latest values the listener stored, or "0.0" before any fix has
            // arrived.
            jsonObject.put("lat", String.valueOf(latitude));
            jsonObject.put("lon", String.valueOf(longitude));
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Same "null"-to-empty replacement as the task hall response; here "data" is
                    // read as an array.
                    JSONObject object = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\""));
                    JSONArray data = object.getJSONArray("data");
                    if (isRefresh) {
                        taskPositionBeans.clear();
                    }
                    /**
                     * 展示refresh刷新
                     */
                    mRefresh.showView(4);
                    mRefresh.finishRefresh();

                    taskPositionBeans.addAll(JsonUitl.stringToList(data.toString(), TaskPositionBean.class));
                    initRvPositionTask(taskPositionBeans);
                    // The location label shows the first entry's store name; an empty result
                    // leaves the label's previous text in place.
                    if (taskPositionBeans.size() > 0)
                        tvLocation.setText(taskPositionBeans.get(0).getStore_name());

                } catch (JSONException e) {
                    // The error view is shown only when no position tasks are held.
                    e.printStackTrace();
                    //当出现异常Json的时候显示page_error
                    if (taskPositionBeans.isEmpty()) {
                        mRefresh.showView(3);
                        //page_error界面的点击重试
                        View page_error = mRefresh.getView(3);
                        page_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPositionTaskData(true);
                            }
                        });
                    }
                }
            }


            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
                toast(requestError.getErrorReason());
                //当连接出现错误的时候显示page_error
                if (taskPositionBeans.isEmpty()) {
                    mRefresh.showView(3);
                    //page_error界面的点击重试
                    View page_error = mRefresh.getView(3);
                    page_error.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying runs as a refresh of the position list only.
                            getPositionTaskData(true);
                        }
                    });
                }
            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        requestMap.add(url, request);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_common:
                if (Integer.valueOf(commonTaskHallBeans.get(position).getSchedule().split("/")[0]) >= Integer.valueOf(commonTaskHallBeans.get(position).getSchedule().split("/")[1])) {
                    getTaskGift(commonTaskHallBeans.get(position).getTask_id(), commonTaskHallBeans.get(position).getUser_task_id());
                }
                break;
            case R.id.ll_time_limit:
                if (Integer.valueOf(timeLimitTaskHallBeans.get(position).getSchedule().split("/")[0]) >= Integer.valueOf(timeLimitTaskHallBeans.get(position).getSchedule().split("/")[1])) {
                    getTaskGift(timeLimitTaskHallBeans.get(position).getTask_id(), timeLimitTaskHallBeans.get(position).getUser_task_id());
                }
                break;

            default:
                // Position-task rows and any other ids reach this branch and do nothing.
                break;
        }
    }

    /**
     * Claims a finished task's reward. On success it shows a toast and reloads both requests
     * through initData, so progress and rewards are refreshed.
     */
    public void getTaskGift(int taskId, int userTaskId) {
        String url = URLManager.getRequestURL(URLManager.METHOD_TASK_TASK_GIFT);
        // A claim still pending on this endpoint is cancelled before the new claim is sent.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("task_id", taskId);
            jsonObject.put("user_task_id", userTaskId);
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                toast("领取成功");
                initData();
            }


            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                toast(requestError.getErrorReason());

            }

            @Override
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };

        Request request = HttpService.doPost(url, jsonObject, callback, true, false, true);
        requestMap.add(url, request);
    }

    @OnClick({R.id.ll_location})
    public void onViewClicked(View view) {
        // The location row opens the store address screen with the position tasks currently held.
        switch (view.getId()) {
            case R.id.ll_location:
                StoreAddressActivity.startActivity(this, taskPositionBeans);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the location service from calling back into this activity and
        // writing its fields once the activity is destroyed.
        locService.unregisterListener(listener); //注销掉监听
        locService.stop(); //停止定位服务
    }
}
