/*
 * Shows the game rooms as a two-column grid under a banner header, keeps each room's status
 * current from a WebSocket feed, and sends taps, QR scans and the live ball to other screens. Room
 * data arrives by HTTP in reqGameList. Socket messages pass from the socket thread through handler
 * to the main thread, where status maps keyed by device mac are merged into the same mList the
 * adapter draws. onStart opens the socket and onStop closes it, and a closed socket reconnects up
 * to a limit. A logged-out user gets a login dialog instead of any game action.
 */
package com.melrirex.dimension.dimension.main.fragent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.banner.AroundGrabController;
import com.melrirex.dimension.dimension.banner.model.BannerInfo;
import com.melrirex.dimension.dimension.base.fragment.FragmentBase;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.GameRecordActivity;
import com.melrirex.dimension.dimension.game_live.GameRoomActivity;
import com.melrirex.dimension.dimension.live.LiveActivity;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.melrirex.dimension.dimension.me.view.PayGameDialog;
import com.melrirex.dimension.dimension.other.LoginActivity;
import com.melrirex.dimension.dimension.other.WebActivity;
import com.melrirex.dimension.dimension.view.LPDialogFactory;
import com.melrirex.dimension.dimension.view.MediaGridInset;
import com.melrirex.dimension.dimension.zxing.activity.CaptureActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;
import com.evsaza.httpvolly.log.LPLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：游戏
 */
public class GameFragment extends FragmentBase implements View.OnClickListener, AroundGrabController.AroundGrabView {


    public static final String TAG = "GameFragment";
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and initView and set back to
     * null by ButterKnife.unbind in onDestroyView, so callbacks that outlive the view check
     * mRefresh for null.
     */
    @Bind(R.id.view_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_refresh)
    PullToRefreshLayout mRefresh;
    @Bind(R.id.iv_game_ball)
    ImageView ivGameBall;

    /**
     * Backing list shared with mAdapter. reqGameList refills it, and setListStatus changes its
     * items in place before notifying the adapter.
     */
    private ArrayList<GameInfo> mList;
    private GameListAdapter mAdapter;
    /**
     * Tracks in-flight HTTP requests by method URL, so a new call of the same method cancels the
     * previous one. It is cleared in onDestroy.
     */
    private RequestMap requestMap = RequestMap.newInstance();


    //关于socket的定义
    private Handler mHandler = new Handler();
    /**
     * Static, so one client is shared by every instance of this fragment. initSocket and onStop
     * close the current client before replacing or dropping it.
     */
    public static WebSocketClient mSocketClient;
    /**
     * True only between onOpen and the next onClose or onError. Both send helpers skip sending
     * while it is false.
     */
    private boolean isConnectSocket;
    /**
     * Counts closes and errors since the last successful open. Reconnection stops once the count
     * is above 10.
     */
    private int mConnectCount = 0;
    /**
     * Holds the last connect task posted to mHandler, so onDestroy can remove it if it has not run
     * yet.
     */
    private Runnable mRunnable;
    /**
     * Holds the latest non-null common status map from the socket. It is reapplied after every
     * list load so freshly fetched rooms keep the live statuses.
     */
    private JSONObject mListStatus;


    /**
     * Runs on the main thread and receives socket events posted from the socket thread. what 0
     * carries a message string, and what 1 carries the client that closed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String result = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Codes 707 and 708 reload the whole list, and 721 stores the fd value in the
                    // application object. Any other code only updates statuses below.
                    int code = jsonObject.optInt("code");
                    switch (code) {
                        case 707:
                        case 708:
                            reqGameList(true);
                            break;
                        case 721:
                            final int fd = jsonObject.optInt("fd");
                            LPApplicationLike.getInstance().setFd(fd);
                            break;
                    }

                    //设置列表的状态
                    JSONObject jObjectCommon = jsonObject.optJSONObject("common");
                    // A message without common keeps the previous map, and setListStatus still
                    // runs, so every message at least redraws the list.
                    if (jObjectCommon != null) {
                        mListStatus = jObjectCommon;
                    }
                    setListStatus(mListStatus);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                //重连机制：只为当前的连接重连；onStop关闭或已被替换的连接不再重连
                if (mConnectCount <= 10 && msg.obj == mSocketClient) {
                    initSocket();
                }
            }
        }
    };
    /**
     * Banner entries in page order. The page click listener indexes into this list, so it must
     * hold the same items as the banner pages.
     */
    private List<BannerInfo> mBannerList;
    private AroundGrabController mController;
    private RequestMap mRequestMap;
    private MZBannerView mBanner;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_game;
    }


    @Override
    public void initView(@Nullable View contentView) {
        ButterKnife.bind(this, contentView);
        mBannerList = new ArrayList<>();
        //进行点击事件监听
        findViewById(R.id.img_game_scan).setOnClickListener(this);
        findViewById(R.id.img_game_record).setOnClickListener(this);
        findViewById(R.id.iv_game_ball).setOnClickListener(this);

        mRequestMap = RequestMap.newInstance();
        mList = new ArrayList<>();
        // Two columns, and the inset decoration gets the same span count of 2 so its spacing
        // matches the grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new MediaGridInset(2, 0, true));

        // The banner lives in a header view added to the adapter, so it scrolls with the grid
        // instead of staying fixed.
        final View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_game, null);
        mBanner = (MZBannerView) headView.findViewById(R.id.banner);
        mBanner.setIndicatorVisible(false);

        mBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                WebActivity.startActivity(getActivity(), mBannerList.get(i).getBanner_url(), mBannerList.get(i).getBanner_title());
            }
        });

        mAdapter = new GameListAdapter(R.layout.item_game_list, mList);
        mAdapter.addHeaderView(headView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The room is read from mList by the clicked position. A user with an empty id
                // gets the logout/login dialog instead, and a room with status 0 only shows a
                // toast.
                final GameInfo gameInfo = mList.get(position);
                if (TextUtils.isEmpty(UserInfoUtil.getUserInfo().getId())) {
                    Dialog dialog = LPDialogFactory.buildBackDialog(getActivity(), new LPDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int which) {
                            dialog.dismiss();
                            // Only button 1 acts: it logs out locally, plays the slide transition
                            // and opens login for a result with MainActivity.REQUEST_LOGIN. Other
                            // buttons only close the dialog.
                            switch (which) {
                                case 1:
                                    MainActivity.goLogout(getContext());
                                    GetUserInfoService.logout(getContext());
                                    getActivity().overridePendingTransition(R.anim.anim_slide_top_open,
                                            R.anim.anim_slide_bottom_close);
                                    LoginActivity.startActivityForResult(getActivity(), MainActivity.REQUEST_LOGIN);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    if (gameInfo != null) {
                        if (gameInfo.getStatus() == 0) {
                            toast("正在上货中");
                        } else {
                            //游戏中点击
                            isNeedPay(gameInfo);
                        }
                    }
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Only pull-to-refresh is used. Load-more is switched off, so loadMore stays empty.
        mRefresh.setCanLoadMore(false);
        mRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh reloads both the banner, through mController, and the room list.
                // mController is created in initData, so that must have run first.
                mController.init("Game");
                reqGameList(true);
            }

            @Override
            public void loadMore() {

            }
        });
        //判断是否显示直播的小球
        showLiveBall();

    }

    //判断游戏是否需要支付，选择游戏模式
    private void isNeedPay(final GameInfo gameInfo) {
        // The balances are read once when the dialog is built, so a balance change while the
        // dialog is open is not seen.
        UserInfoBean userInfoBean = UserInfoUtil.getUserInfo();
        final String user_score = userInfoBean.getUser_score();
        final String user_coin = userInfoBean.getUser_coin();

        // A room whose live action is startLive makes the player pick a currency. Any other action
        // enters the room directly through the two-argument start call.
        if ("startLive".equals(gameInfo.getLiveInfo().getAction())) {
            final PayGameDialog payGameDialog = new PayGameDialog(getContext());
            payGameDialog.setOnPayClickListener(new PayGameDialog.OnPayTypeClickListener() {
                @Override
                public void onPayItemClick(String type) {
                    if ("user_score".equals(type)) {
                        // The empty check comes first, so Double.valueOf never sees an empty
                        // string. Example: a user_score of 0.4 shows the shortage toast, while 0.5
                        // enters with mode user_score.
                        if (TextUtils.isEmpty(user_score) || user_score == null || Double.valueOf(user_score) < 0.5) {
                            toast("次元币的数量不足");
                        } else {
                            //进入游戏大厅
                            GameRoomActivity.startActivity(getContext(), gameInfo, 0, "user_score");
                        }
                    } else if ("user_coin".equals(type)) {
                        // Coin needs at least 1: a balance of 0.9 is refused, and 1 enters the
                        // room with user_coin.
                        if (TextUtils.isEmpty(user_coin) || user_coin == null || Double.valueOf(user_coin) < 1) {
                            toast("矿的数量不足");
                        } else {
                            //进入游戏大厅
                            GameRoomActivity.startActivity(getContext(), gameInfo, 0, "user_coin");
                        }
                    }
                    // The dialog is dismissed after any pick, whether the room was entered or a
                    // shortage toast was shown.
                    payGameDialog.dismiss();
                }
            });
            payGameDialog.show();
        } else {
            //进入游戏大厅
            GameRoomActivity.startActivity(getContext(), gameInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab restored hidden can be shown before its view exists; initView then shows the ball.
        if (!hidden && getView() != null) {
            showLiveBall();
        }
    }

    //显示直播小球方法
    private void showLiveBall() {
        final UserInfoBean userInfoBean = UserInfoUtil.getUserInfo();
        if (userInfoBean != null && userInfoBean.getId() != null && !TextUtils.isEmpty(userInfoBean.getId())
                && !TextUtils.isEmpty(userInfoBean.getIs_liver())) {
            // The ball is visible only for a logged-in user whose is_liver is exactly 1. Every
            // other case, including missing user info, hides it.
            if (UserInfoUtil.getUserInfo().getIs_liver().equals("1")) {
                ivGameBall.setVisibility(View.VISIBLE);
                return;
            }
        }
        ivGameBall.setVisibility(View.GONE);
    }


    /**
     * Binds one room cell: its name, the coins it needs, its image, and one of three status badges
     * chosen by status.
     */
    public class GameListAdapter extends BaseQuickAdapter<GameInfo, BaseViewHolder> {

        public GameListAdapter(int layoutResId, @Nullable List<GameInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameInfo item) {
            helper.setText(R.id.tv_doll_name, item.getDoll_name());
            helper.setText(R.id.tv_need_coin_game, item.getNeed_coin());
            // Status 0 shows the view_game_no badge, 1 and any unknown value show the free badge,
            // and 2 and 3 show the in-game badge. All three badges are set every time, so a
            // recycled cell never keeps an old badge.
            switch (item.getStatus()) {
                case 0:
                    helper.setVisible(R.id.view_game_free, false);
                    helper.setVisible(R.id.view_game_ing, false);
                    helper.setVisible(R.id.view_game_no, true);
                    break;
                case 1:
                    helper.setVisible(R.id.view_game_free, true);
                    helper.setVisible(R.id.view_game_ing, false);
                    helper.setVisible(R.id.view_game_no, false);
                    break;
                case 2:
                case 3:
                    helper.setVisible(R.id.view_game_free, false);
                    helper.setVisible(R.id.view_game_ing, true);
                    helper.setVisible(R.id.view_game_no, false);
                    break;
                default:
                    helper.setVisible(R.id.view_game_free, true);
                    helper.setVisible(R.id.view_game_ing, false);
                    helper.setVisible(R.id.view_game_no, false);
                    break;
            }
            LPNetworkRoundedImageView imgDoll = helper.getView(R.id.img_doll_game);
            imgDoll.setImageUrl(item.getDoll_img());
        }
    }

    /**
     * Merges a mac-to-status map into mList: every room whose mac equals a key takes that key's
     * integer status. Keys that match no room are ignored.
     */
    private void setListStatus(JSONObject jsonObject) {
        if (jsonObject != null) {
            int status;
            String mac;
            Iterator iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                mac = (String) iterator.next();
                // optInt gives 0 for a value that is not a number, and the adapter shows 0 as the
                // view_game_no badge.
                status = jsonObject.optInt(mac);
                // Every room is scanned for each key, so two rooms that share a mac both change.
                for (int i = 0; i < mList.size(); i++) {
                    GameInfo gameInfo = mList.get(i);
                    if (mac.equals(gameInfo.getMac())) { //设备相等
                        gameInfo.setStatus(status);
                    }
                }
            }

        }

        // Runs even for a null map, so the adapter redraws after every list reload.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the banner pages from mBannerList and restarts autoplay. It runs each time
     * setBannerData receives a list.
     */
    private void initBanner() {
        mBanner.setPages(mBannerList, new MZHolderCreator<MyViewHolder>() {
            @Override
            public MyViewHolder createViewHolder() {
                return new MyViewHolder();
            }
        });
        mBanner.setFocusable(true);
        mBanner.start();
    }


    /**
     * createView inflates the page and keeps its image view, and onBind then loads the entry's
     * banner into that view, so createView must run first.
     */
    class MyViewHolder implements MZViewHolder<BannerInfo> {
        LPNetworkRoundedImageView image;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_for_game, null);
            image = (LPNetworkRoundedImageView) view.findViewById(R.id.item_img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerInfo data) {
            // 数据绑定
            image.setImageUrl(data.getBanner());
        }
    }

    @Override
    public void initData() {
        // Passes this fragment as the AroundGrabView that receives the controller's results. The
        // banner load and the first list load start together.
        mController = new AroundGrabController(getContext(), this, 2);
        mController.init("Game");
        reqGameList(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        //socket进行连接
        initSocket();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner autoplay pauses while the fragment is out of the foreground and starts again in
        // onResume.
        mBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.start();
    }

    /*
     * 连接服务器
     */
    private void initSocket() {
        // The connect work is posted to mHandler instead of running inline. It closes any previous
        // client first, so this code keeps only one client at a time.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSocketClient != null) {
                        mSocketClient.close();
                        mSocketClient = null;
                    }
                    // The address comes from the socket_url string resource. A malformed value
                    // raises URISyntaxException, which is only printed, leaving mSocketClient
                    // null.
                    mSocketClient = new WebSocketClient(new URI(LPApplicationLike.getContext().getString(R.string.socket_url)), new Draft_10()) {
                        @Override
                        public void onOpen(ServerHandshake handshakedata) {

                            Log.i("game_socket_log", "打开通道" + handshakedata.getHttpStatus());
                            // A successful open resets the retry count and marks the socket usable
                            // before the two requests go out, because both send only while
                            // isConnectSocket is true.
                            mConnectCount = 0;
                            isConnectSocket = true;
                            //获取连接信息
                            setIdentifySocket();
                            //获取房间信息
                            setGetRoomInfoSocket();
                        }

                        //服务器返回的消息
                        @Override
                        public void onMessage(String message) {
                            Log.i("game_socket_log", "接收消息" + message);
                            // Socket callbacks run on the client's own thread, so the text is
                            // handed to handler, which parses it and updates the list on the main
                            // thread.
                            handler.obtainMessage(0, message).sendToTarget();
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            Log.i("game_socket_log", "通道关闭" + reason + "remote" + remote);
                            mConnectCount++;
                            isConnectSocket = false;
                            // Passes this client so handler can check whether the closed
                            // connection is still the current one before it reconnects.
                            handler.obtainMessage(1, this).sendToTarget();
                        }

                        @Override
                        public void onError(Exception ex) {
                            // Errors count toward the retry limit but post no reconnect
                            // themselves; only onClose triggers a reconnect.
                            mConnectCount++;
                            isConnectSocket = false;
                            Log.i("game_socket_log", ex.getMessage() + "");
                        }
                    };
                    mSocketClient.connect();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.post(mRunnable);

    }

    //发送获取连接信息的消息
    private void setIdentifySocket() {
        // Builds a getConnectInfo request of type 2cy_doll. While the socket is not open, the
        // request is silently dropped.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "2cy_doll");
            jsonObject.put("action", "getConnectInfo");
            if (isConnectSocket) {
                mSocketClient.send(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views as soon as the content view exists. onDestroyView undoes this with
        // unbind.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    //房间信息
    private void setGetRoomInfoSocket() {
        // Same shape as the connect-info request, with the current user id added, asking for room
        // info.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "2cy_doll");
            jsonObject.put("action", "getRoomInfo");
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            if (isConnectSocket) {
                mSocketClient.send(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求游戏场列表
     */
    private void reqGameList(final boolean isRefresh) {
        // The URL also serves as the key in requestMap, so a repeated call cancels the previous
        // list request if it is still pending.
        String method = URLManager.getRequestURL(URLManager.Method_Game_list);
        requestMap.cancel(method);
        final JSONObject params = new JSONObject();
        try {
            params.put("uid", LPApplicationLike.getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final HttpRequestCallback httpRequestCallback = new HttpRequestCallback(getActivity()) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                try {
                    // Quoted null strings are turned into empty strings before parsing, so fields
                    // sent as the text null arrive empty instead of holding the word null.
                    final String result = response.toString().replaceAll("\"null\"", "\"\"");
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jObject = jsonObject.getJSONObject("data");
                    // Only a refresh clears mList. With isRefresh false, the new rooms would be
                    // appended.
                    if (isRefresh) {
                        mList.clear();
                    }
                    // mRefresh is null once the view is unbound, so a reply that arrives after
                    // onDestroyView changes nothing but the cleared list.
                    if (mRefresh != null) {
                        mRefresh.showView(4);
                        mRefresh.finishRefresh();
                        JSONArray roomArray = jObject.optJSONArray("GameRoomList");
                        // A missing GameRoomList is treated as an empty array, which gives an
                        // empty list and the empty state 2 below.
                        final List<GameInfo> roomList = JsonUitl.stringToList(roomArray == null ? "[]" : roomArray.toString(), GameInfo.class);
                        mList.addAll(roomList);
                        // Reapplies the last socket statuses, so they override the statuses in the
                        // freshly fetched data.
                        setListStatus(mListStatus);
                        if (mList == null || mList.size() <= 0) {
                            mRefresh.showView(2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On bad JSON, error state 3 is shown only when nothing is listed, and tapping
                    // it retries with a full refresh. A non-empty list stays on screen.
                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqGameList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                if (mRefresh != null) {
                    // A failure toasts the reason and, as with a parse error, falls back to the
                    // retryable state 3 only when the list is empty.
                    if (isRefresh) {
                        mRefresh.finishRefresh();
                    }
                    Toast.makeText(getActivity(), error.getErrorReason(), Toast.LENGTH_SHORT).show();
                    if (mList.isEmpty() || mList.size() == 0) {
                        mRefresh.showView(3);
                        View view = mRefresh.getView(3);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reqGameList(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onQuitApp(String reason) {
                super.onQuitApp(reason);
                if (isRefresh) {
                    mRefresh.finishRefresh();
                }
            }
        };

        // The request is registered under its URL so onDestroy and later calls can cancel it.
        final Request request = HttpService.doPost(method, params, httpRequestCallback, true, false, true);
        requestMap.add(method, request);
    }


    /**
     * Messages from the controller are ignored here.
     */
    @Override
    public void showToast(String msg) {
    }

    @Override
    public void setBannerData(List<BannerInfo> mList) {
        // A null list hides the banner. Any other list, even an empty one, shows the banner and
        // replaces mBannerList before the pages are rebuilt.
        if (mList == null) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBannerList.clear();
            mBannerList.addAll(mList);
            initBanner();
        }
    }

    @Override
    public void onClick(View v) {
        //首先判断用户的登陆状态
        if (TextUtils.isEmpty(UserInfoUtil.getUserInfo().getId())) {
            Dialog dialog = LPDialogFactory.buildBackDialog(getActivity(), new LPDialogFactory.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case 1:
                            MainActivity.goLogout(getContext());
                            GetUserInfoService.logout(getContext());
                            getActivity().overridePendingTransition(R.anim.anim_slide_top_open,
                                    R.anim.anim_slide_bottom_close);
                            LoginActivity.startActivityForResult(getActivity(), MainActivity.REQUEST_LOGIN);
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            switch (v.getId()) {
                case R.id.img_game_scan: //游戏扫码
                    startQrCode();
                    break;
                case R.id.img_game_record:
                    //进入游戏记录页面
                    ActivityUtil.gotoActivity(getContext(), GameRecordActivity.class);
                    break;
                case R.id.iv_game_ball: //直播小球
                    ActivityUtil.gotoActivity(getContext(), LiveActivity.class);
                    break;
            }
        }

    }

    //扫码先进行权限申请
    private void startQrCode() {
        //检查相机权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 11003);
        } else {
            // With permission granted, the scanner opens with request code 11002, which
            // onActivityResult matches. Without it, code 11003 asks for the camera, and
            // onRequestPermissionsResult calls back into this method.
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, 11002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with code 11002 is handled; any other result is ignored.
        if (requestCode == 11002 && resultCode == Activity.RESULT_OK) {  //扫码
            String code = data.getExtras().getString("qr_scan_result");
            String id = "";
            // Two QR formats give a room id. Text containing h5 must be METHOD_H5_SERVICE followed
            // by index/ and the id. Any other text must be the request URL for / followed by id=
            // and the id. Example: PREFIXindex/42, where PREFIX equals METHOD_H5_SERVICE, gives id
            // 42, while a different prefix leaves id empty.
            if (code.contains("h5")) {
                String[] codes = code.split("index/");
                if (codes.length >= 2 && codes[0].equals(URLManager.METHOD_H5_SERVICE)) {
                    // Only the part after the first separator is taken; anything after a second
                    // separator is dropped.
                    id = codes[1];
                }
            } else {
                String[] codes = code.split("id=");
                if (codes.length >= 2 && codes[0].equals(URLManager.getRequestURL("/"))) {
                    id = codes[1];
                }
            }

            // An unrecognised code leaves id empty and sends no request, but the raw code is still
            // logged.
            if (!TextUtils.isEmpty(id)) {
                reqRoomInfoFromCode(id);
            }

            LPLog.print("code", code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11003: //调用相机
                // A grant calls startQrCode again, which now passes the permission check and opens
                // the scanner. A denial or an empty result array shows the settings hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    toast("请至权限中心打开本应用的相机访问权限");
                }
                break;
        }
    }


    private void reqRoomInfoFromCode(final String roomId) {
        // Cancels a lookup from an earlier scan if it is still pending, before this one is sent.
        final String method = URLManager.getRequestURL(URLManager.Method_RoomInfoFromCode);
        requestMap.cancel(method);
        JSONObject params = new JSONObject();
        try {
            params.put("uid", LPApplicationLike.getCurrentUserId());
            params.put("room_id", roomId);
            params.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Context context = getContext();
        HttpRequestCallback httpRequestCallback = new HttpRequestCallback(context) {

            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                final String result = response.toString().replaceAll("\"null\"", "\"\"");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jObject = jsonObject.getJSONObject("data");
                    GameInfo gameInfo = JsonUitl.stringToObject(jObject.toString(), GameInfo.class);
                    // The scanned room goes through isNeedPay, the same entry path as tapping a
                    // room in the list.
                    isNeedPay(gameInfo);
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
            public void onQuitApp(String reason) {
                // Unlike reqGameList, this callback does not call super on the quit signal; it
                // logs the user out and shows the reason.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(reason);
            }
        };
        Request request = HttpService.doPost(method, params, httpRequestCallback, true, true, true);
        requestMap.add(method, request);
    }


    @Override
    public void onStop() {
        super.onStop();
        // handler runs on the main thread, so by the time it handles the close message from this
        // client, mSocketClient is already null and the current-client check blocks a reconnect
        // after a stop.
        if (mSocketClient != null) {
            mSocketClient.close();
            mSocketClient = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the connect task if it is still queued, then cancels the tracked requests in
        // both maps.
        mHandler.removeCallbacks(mRunnable);
        mRequestMap.clear();
        requestMap.clear();
    }
}
