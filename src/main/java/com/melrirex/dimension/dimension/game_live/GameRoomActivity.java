/*
 * Shows a live game room where the user pays to play a remote doll-grabbing game. A video view
 * sits on top, and a bottom panel swaps between start, queue and direction-control views; below
 * them a pager holds detail and winning-record tabs. Game actions go as JSON over a WebSocket.
 * Incoming messages pass to a main-thread handler, are forwarded on EventBus and are turned into
 * view changes by setGameView. HTTP calls through HttpService fetch the game token, the queue
 * length, recharge orders and the coin balance. Every send is gated by a shared connect flag set
 * in onOpen, and start, direction and grab messages carry the gameToken that reqDollServiceTip
 * stores.
 */
package com.melrirex.dimension.dimension.game_live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.FundmentalNewActivity;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.AlertDialogUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.SDViewUtil;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.fragment.GameDetailFragment;
import com.melrirex.dimension.dimension.game_live.fragment.WinningRecordListFragment;
import com.melrirex.dimension.dimension.game_live.model.GameQueueInfo;
import com.melrirex.dimension.dimension.game_live.model.MessageEvent;
import com.melrirex.dimension.dimension.game_live.view.GameFailedTipDialog;
import com.melrirex.dimension.dimension.game_live.view.GameQueueTipDialog;
import com.melrirex.dimension.dimension.game_live.view.GameSuccessTipDialog;
import com.melrirex.dimension.dimension.game_live.view.SnatchGameFreeView;
import com.melrirex.dimension.dimension.game_live.view.SnatchOperationView;
import com.melrirex.dimension.dimension.game_live.view.SnatchQueueView;
import com.melrirex.dimension.dimension.game_live.view.SnatchVideoClickListener;
import com.melrirex.dimension.dimension.game_live.view.SnatchVideoView;
import com.melrirex.dimension.dimension.live.model.LiverInfoBean;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.MyBackpackActivity;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.melrirex.dimension.dimension.me.model.WeChatInfo;
import com.melrirex.dimension.dimension.me.view.PayForGameDialog;
import com.melrirex.dimension.dimension.me.view.PayGameDialog;
import com.melrirex.dimension.dimension.other.StateManager;
import com.melrirex.dimension.dimension.view.FloatWindowView;
import com.melrirex.dimension.dimension.view.LPDialogFactory;
import com.melrirex.dimension.dimension.view.PageSlidingTabStrip;
import com.melrirex.dimension.dimension.window.FloatWindowLiveService;
import com.melrirex.dimension.dimension.window.RealTimeLivePlayHelper;
import com.melrirex.dimension.dimension.window.utils.RtEnv;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yhao.floatwindow.FloatWindow;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the gesture listener of its own detector and as the touch listener of mViewAll,
 * so swipes over the page reach onFling.
 */
public class GameRoomActivity extends FundmentalNewActivity implements View.OnClickListener,
        SnatchVideoClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    @Bind(R.id.view_scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.fl_doll_bg)
    FrameLayout flDollBg;
    @Bind(R.id.view_frame_top)
    FrameLayout mFrameLiveTop;
    @Bind(R.id.view_frame_bottom)
    FrameLayout mFrameLiveBottom;
    @Bind(R.id.view_game_detail)
    View mViewGameDetail;
    @Bind(R.id.view_all)
    View mViewAll;

    @Bind(R.id.record_status_viewpager)
    ViewPager goodsStatusPager;
    @Bind(R.id.tabStrip_record_manage)
    PageSlidingTabStrip mTabStrip;

    @Bind(R.id.tv_game_status)
    TextView mTvGameStatus;
    @Bind(R.id.tv_user_amount)
    TextView mTvUserAmount;
    @Bind(R.id.ll_game_detail)
    LinearLayout llGameDetail;
    @Bind(R.id.view_title)
    LinearLayout viewTitle;

    /**
     * The failure and success dialogs are created once and reused. The queue dialog is rebuilt
     * whenever it is not showing.
     */
    GameFailedTipDialog failedTipDialog;
    GameSuccessTipDialog successTipDialog;
    GameQueueTipDialog queueDialog;
    private GameQueueInfo queueInfo;
    public String swich = "live";

    private SnatchVideoView mSnatchVideoView;
    private SnatchOperationView mSnatchOperation;
    private SnatchGameFreeView mStartGameView;
    private SnatchQueueView mSnatchQueue;

    /**
     * Intent extra keys shared by the startActivity overloads and initView.
     */
    private static final String EXTRA_TYPE = "game_type";
    private static final String EXTRA_INFO = "game_info";
    private static final String EXTRA_PAY_TYPE = "game_pay_type";
    /**
     * Pay type sent with enter_room, and left out of it when empty. It starts from the intent
     * extra and is replaced when the user picks a pay type in isNeedPay.
     */
    private String mPayType;

    private String mImgDetail;
    private GameInfo mInfo;

    /**
     * Static and public, so the connection is not tied to one instance. Each reconnect replaces it
     * with a new client, and onDestroy closes it and sets it to null.
     */
    public static WebSocketClient mSocketClient;
    /**
     * Token returned by the doll-service request. It is sent with start_game, each direction and
     * go_catch, and handed to RockerGameActivity. It is null until the first successful
     * reqDollServiceTip.
     */
    private String gameToken;
    public static final int TYPE_PLAY_ROCKER = 1;
    /**
     * A value of 1 (TYPE_PLAY_ROCKER) makes the start action ask about rocker mode. It is reset to
     * 0 when that mode is declined or launched, so later starts skip the question.
     */
    private int mType;
    private FrameLayout flWindowLive;
    private FloatWindowView cardView;
    private RealTimeLivePlayHelper realTimeLivePlayHelper;
    /**
     * True while the last queue change named this user as the current player. It blocks leaving
     * the room and enables the left swipe into rocker mode.
     */
    private boolean isPlayGame;
    private IWXAPI api;
    public static final int SDK_PAY_FLAG = 2;

    /**
     * Status parsed from the latest Alipay result string; the handler reads it right after
     * parseResult.
     */
    private String resultStatus;
    /**
     * Pager pages, in the same order as titles: index 0 is the detail page and index 1 the winning
     * records.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"娃娃详情", "抓中记录"};

    private RequestMap requestMap = RequestMap.newInstance();
    /**
     * Number of socket closes since the last successful open. onOpen resets it to 0, and the
     * handler stops reconnecting once it goes past 10.
     */
    private int mConnectCount = 0;
    /**
     * Connect task posted on the main handler. onDestroy removes it so a pending connect does not
     * run after the room is gone.
     */
    private Runnable mRunnable;

    /**
     * Fling thresholds in pixels and pixels per second. A horizontal swipe needs more than 240 px.
     * A vertical swipe needs more than 50 px and more than 50 px/s. The horizontal minimum
     * velocity of 0 only rules out a release with no horizontal speed.
     */
    private static final int FLING_MIN_DISTANCE = 240;
    private static final int FLING_MIN_VELOCITY = 0;
    private static final int FLING_MIN_VERICAL_DISTANCE = 50;
    private GestureDetector detector;

    /**
     * Set when the pay-type dialog is opened so repeated 707 messages do not open another one. It
     * is cleared only by codes 708, 710 or 713.
     */
    private boolean isShowPay = false;

    /**
     * Uses type 0 and an empty pay type, so the room starts in normal mode and enter_room carries
     * no pay_type.
     */
    public static void startActivity(Context context, GameInfo info) {
        startActivity(context, info, 0, "");
    }

    /**
     * type 1 (TYPE_PLAY_ROCKER) makes starting a round ask about rocker mode. patType becomes the
     * pay_type sent when entering the room.
     */
    public static void startActivity(Context context, GameInfo info, int type, String patType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_INFO, info);
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putString(EXTRA_PAY_TYPE, patType);
        ActivityUtil.gotoActivity(context, GameRoomActivity.class, bundle);
    }

    /**
     * Passes an empty bundle, so no GameInfo, type or pay type reaches the room.
     */
    public static void startActivity(Context context) {
        Bundle bundle = new Bundle();
        ActivityUtil.gotoActivity(context, GameRoomActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_game_room);
        setStatusBarContainerVisibility(false);
        ButterKnife.bind(this);
        // Asks for storage and camera access at start-up. Setup continues at once without waiting
        // for the answer.
        checkPublishPermission();
        initView();
        // The socket connects only for a logged-in user with a non-empty id. Without one the room
        // still shows but gets no game messages.
        if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().getId())) {
            initSocket();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getSnatchVideoView creates the video view on first use, so these lifecycle calls always
        // have an instance.
        getSnatchVideoView().onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSnatchVideoView().onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending connect task is removed before the static client is closed and nulled. After
        // that the float window, the outstanding requests and the beauty effect are released.
        getSnatchVideoView().onVideoDestroy();
        handler.removeCallbacks(mRunnable);
        if (mSocketClient != null) {
            mSocketClient.close();
            mSocketClient = null;
        }
        if (realTimeLivePlayHelper != null) {
            realTimeLivePlayHelper.onDestroy();
        }
        FloatWindow.destroy();
        if (requestMap != null) {
            requestMap.clear();
        }
        if (cardView != null) {
            cardView.stopBeauty();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first, so flings work over child views too. The gesture
        // callbacks here all return false, so events normally continue to super.
        if (detector != null && detector.onTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean checkPublishPermission() {
        // Below Android 6.0 permissions are granted at install, so the method returns true.
        // Otherwise it requests only the missing ones with request code 100 and returns false when
        // a request was made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }

        return true;
    }

    private void initView() {
        // The same detector also receives mViewAll's touches through onTouch.
        detector = new GestureDetector(this, this);
        mViewAll.setOnTouchListener(this);
        mViewAll.setFocusable(true);
        // mInfo must be read before the video and start views are built, because their lazy
        // getters read it. Without extras, none of the room views, the pager, the float window or
        // the WeChat API are set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt(EXTRA_TYPE);
            mInfo = (GameInfo) bundle.getSerializable(EXTRA_INFO);
            mPayType = bundle.getString(EXTRA_PAY_TYPE);
            mImgDetail = mInfo.getDetail_img();
            // The top frame gets the video view and the bottom frame starts with the start view.
            // setChangeQueue and setGameView later swap the bottom one.
            SDViewUtil.replaceView(mFrameLiveTop, getSnatchVideoView());
            SDViewUtil.replaceView(mFrameLiveBottom, getSnatchStartView());
            setViewPager();
            // The floating live window is built only when the live info action is exactly
            // startLive.
            if (mInfo.getLiveInfo().getAction().equals("startLive")) {
                initWindowLive(mInfo.getLiveInfo());
            }
            initWechat();
        }
        // Shows the cached coin balance; reqGetUserCarInfo refreshes it once enter_room has been
        // sent.
        mTvUserAmount.setText(UserInfoUtil.getUserInfo().getUser_coin());
        findViewById(R.id.img_back_for_game).setOnClickListener(this);
        findViewById(R.id.view_go_recharge).setOnClickListener(this);
    }

    /**
     * Each call builds a new connect task and replaces mRunnable. The handler's reconnect path
     * calls this method again.
     */
    private void initSocket() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSocketClient != null) {
                        mSocketClient = null;
                    }

                    if (mInfo != null) {
                        // Connects to the room's server_url using the Draft_10 handshake. A
                        // malformed URL is caught below, and then no connection is tried.
                        mSocketClient = new WebSocketClient(new URI(mInfo.getServer_url()), new Draft_10()) {

                            @Override
                            public void onOpen(ServerHandshake handshakedata) {
                                Log.i("picher_log", "打开通道" + handshakedata.getHttpStatus());
                                StateManager.getInstance().isGameRoomWebSocketIsConnect = true;
                                mConnectCount = 0;
                                setIdentifySocket();
                                setEnterRoom();
                            }

                            @Override
                            public void onMessage(String message) {
                                Log.i("picher_log", "接收消息" + message);
                                handler.obtainMessage(0, message).sendToTarget();
                            }

                            @Override
                            public void onClose(int code, String reason, boolean remote) {
                                Log.i("picher_log", "通道关闭" + reason + "remote" + remote);
                                mConnectCount += 1;
                                StateManager.getInstance().isGameRoomWebSocketIsConnect = false;
                                handler.obtainMessage(1).sendToTarget();
                            }

                            @Override
                            public void onError(Exception ex) {
                                Log.i("picher_log", String.valueOf(ex.getMessage()));
                                StateManager.getInstance().isGameRoomWebSocketIsConnect = false;
                            }
                        };
                        mSocketClient.connect();
                    }

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
        // The connect task runs from the main handler's queue, not inline.
        handler.post(mRunnable);
    }

    /**
     * Lazily builds the top video view once and returns the same instance afterwards. The left and
     * right live codes are turned into strings, and any exception there is swallowed, including a
     * null mInfo when no info was passed. When the view's countdown finishes, setTimeFinish sends
     * go_catch, so a round ends with a grab even without a press.
     */
    private SnatchVideoView getSnatchVideoView() {
        if (mSnatchVideoView == null) {
            mSnatchVideoView = new SnatchVideoView(this, this);
            mSnatchVideoView.setActivity(this);
            try {
                mSnatchVideoView.setVideoUrl(mInfo.getLive_code_left() + "", mInfo.getLive_code_right() + "");
            } catch (Exception e) {

            }
            mSnatchVideoView.setSnatchVideoListener(new SnatchVideoView.OnSnatchVideoOperationListener() {
                @Override
                public void setTimeFinish() {
                    goSnatch();
                }
            });
        }
        return mSnatchVideoView;
    }

    /**
     * Lazily builds the bottom start view, showing the coin cost from mInfo. Pressing start runs
     * goDollService.
     */
    private SnatchGameFreeView getSnatchStartView() {
        if (mStartGameView == null) {
            mStartGameView = new SnatchGameFreeView(this);
            mStartGameView.setSnatchNeedCoin(mInfo.getNeed_coin() + "");

            mStartGameView.setSnatchStartListener(new SnatchGameFreeView.OnSnatchStartListener() {
                @Override
                public void setStartClick() {
                    goDollService();
                }
            });
        }
        return mStartGameView;
    }

    private void setViewPager() {
        GameDetailFragment detailFragment = new GameDetailFragment();
        detailFragment.setmImgDetail(mImgDetail);
        // Records are fetched by game id, falling back to the liver id when the id is null or
        // empty.
        String id = mInfo.getId();
        if (id == null || TextUtils.isEmpty(id)) {
            id = mInfo.getLiver_id();
        }
        WinningRecordListFragment recordFragment = WinningRecordListFragment.instance(id);
        fragments.add(detailFragment);
        fragments.add(recordFragment);
        goodsStatusPager.setAdapter(new BasketListFragmentAdapter(getSupportFragmentManager()));
        // A limit equal to the page count (2) keeps both fragments alive when switching tabs.
        goodsStatusPager.setOffscreenPageLimit(fragments.size());
        goodsStatusPager.setCurrentItem(0);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setUnderlineHeight(0);
        mTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp_750_4));
        mTabStrip.setIndicatorColor(getResources().getColor(R.color.unit_text_tv_title_1));
        mTabStrip.setDividerColorResource(android.R.color.transparent);
        mTabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.sp_750_34));
        mTabStrip.setNormalTextColor(getResources().getColor(R.color.unit_text_tv_title_2));
        mTabStrip.setSelectTextColor(getResources().getColor(R.color.unit_text_tv_title_1));
        mTabStrip.setPaddingLeftAndRight((int) getResources().getDimension(R.dimen.dp_750_0));
        mTabStrip.setViewPager(goodsStatusPager);
        mTabStrip.setEnabled(false);
        setBaseViewPager(goodsStatusPager);

        // After 800 ms the scroll view is put back at the top, so the room opens on the video
        // area.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 800);
    }

    /**
     * Adapter over the activity's fragments and titles lists. Both must have the same length
     * because getPageTitle indexes titles by pager position.
     */
    class BasketListFragmentAdapter extends FragmentPagerAdapter {

        public BasketListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * The parameter hides the field mInfo and holds only the live info. This also runs again from
     * isNeedPay after a payment choice, each time releasing the previous float view and play helper
     * and building new ones.
     */
    private void initWindowLive(GameInfo.LiveInfoBean mInfo) {
        // Releasing first keeps the old stream, beauty effect and float window from running beside
        // the new ones.
        if (realTimeLivePlayHelper != null) {
            realTimeLivePlayHelper.onDestroy();
        }
        if (cardView != null) {
            cardView.stopBeauty();
        }
        FloatWindow.destroy();
        cardView = new FloatWindowView(this);
        // The fl_window_live frame inside the float view is where the live stream is drawn.
        flWindowLive = (FrameLayout) cardView.findViewById(R.id.fl_window_live);
        initFloatWindowLive(flWindowLive, mInfo);
        cardView.setGameFloatWindowInfo(mInfo);
        FloatUtils.getInstance().createGameFloatView(cardView);
        FloatWindow.get().show();
    }

    /**
     * Creates a fresh play helper that plays the live info into windowBg. Beauty starts only when
     * the stream reports onStart; onOver only shows a toast.
     */
    private void initFloatWindowLive(FrameLayout windowBg, GameInfo.LiveInfoBean info) {
        realTimeLivePlayHelper = new RealTimeLivePlayHelper(this);
        realTimeLivePlayHelper.playGame(windowBg, info);
        realTimeLivePlayHelper.setLiveStatusCallBack(new RealTimeLivePlayHelper.LiveStatusCallBack() {
            @Override
            public void onOver() {
                RtEnv.toast("直播已结束");
            }

            @Override
            public void onStart() {
                cardView.initILiveBeauty(GameRoomActivity.this);
            }
        });
    }

    /**
     * Refreshes the coin balance for a logged-in user. Any pending request under the same key is
     * cancelled first, so only the latest one updates the label. Success reads the refreshed user
     * info from the application object and sets needRefreshSupplyView. onQuit logs out through
     * GetUserInfoService and MainActivity.
     */
    private void reqGetUserCarInfo() {
        if (!TextUtils.isEmpty(UserInfoUtil.getUserInfo().getId())) {
            String key = "UserCardRequest";
            requestMap.cancel(key);
            Request request = null;
            try {
                request = GetUserInfoService.doGetUserCardInfo(mContext, new GetUserInfoService.GetUserCardRequestCallBack() {
                    @Override
                    public void onSuccess() {
                        UserInfoBean info = LPApplicationLike.getInstance().getUserInfo();
                        mTvUserAmount.setText(info.getUser_coin());
                        StateManager.getInstance().needRefreshSupplyView = true;
                    }

                    @Override
                    public void onFailed(RequestError error) {
                        toast(error.getErrorReason());
                    }

                    @Override
                    public void onQuit(String message) {
                        GetUserInfoService.logout(GameRoomActivity.this);
                        MainActivity.goLogout(GameRoomActivity.this);
                        Toast.makeText(GameRoomActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadFinish() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestMap.add(key, request);
        }
    }

    /**
     * Registers the WeChat API used later by sendPayRequest; this runs only when the room was
     * opened with extras.
     */
    private void initWechat() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
    }

    /**
     * First message after the socket opens, telling the server which player owns the connection.
     * Nothing is sent while the flag is false.
     */
    private void setIdentifySocket() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "identify");
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the room identified by its mac. It runs on open and again after a pay choice in
     * isNeedPay. The coin balance is re-fetched only when the message was actually sent.
     */
    private void setEnterRoom() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "enter_room");
            object.put("room_mac", mInfo.getMac());
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            // pay_type is added only when known; for example, the one-argument startActivity
            // leaves mPayType empty, so the field is omitted.
            if (!TextUtils.isEmpty(mPayType)) {
                object.put("pay_type", mPayType);
            }
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
                reqGetUserCarInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发送抓取指令
    private void goSnatch() {
        // Reached from the grab button and from the video countdown finishing. It uses the token
        // from the last reqDollServiceTip.
        try {
            JSONObject object = new JSONObject();
            object.put("type", "2cy_doll");
            object.put("action", "go_catch");
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            object.put("room_mac", mInfo.getMac());
            object.put("game_token", gameToken);
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starting point of a round, called from the start view, the queue dialog and both result
     * dialogs. In rocker mode (mType 1) a dialog asks first; button 0 switches to normal mode, and
     * any button then requests the token.
     */
    public void goDollService() {
        if (mType == TYPE_PLAY_ROCKER) {
            LPDialogFactory.Builder builder = new LPDialogFactory.Builder(this)
                    .setTitle("次元管理局友情提示")
                    .setContent("要使用遥感模式抓娃娃吗？")
                    .setRightText("好的")
                    .setLeftText("不了，不了")
                    .setListener(new LPDialogFactory.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Dialog dialog, int which) {
                            if (which == 0) {
                                mType = 0;
                            }
                            reqDollServiceTip();
                            dialog.dismiss();
                        }
                    });
            builder.build().show();
        } else {
            reqDollServiceTip();
        }
    }

    /**
     * Asks the server to start a game for this user and room, and receives the game_token. Any
     * previous request to the same URL is cancelled first. Failures toast the reason, and
     * onQuitApp logs out.
     */
    private void reqDollServiceTip() {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Doll_service);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", UserInfoUtil.getUserInfo().getId());
            object.put("type", "game_start");
            object.put("token", UserInfoUtil.getUserInfo().getUser_token());
            object.put("lid", mInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                JSONObject data = jsonObject.optJSONObject("data");
                gameToken = data.optString("game_token");
                // mType is reset before launching, so later rounds in this room start in normal
                // mode. RockerGameActivity gets the mac, the token and the remaining time from the
                // video view.
                if (mType == TYPE_PLAY_ROCKER) {
                    mType = 0;
                    RockerGameActivity.startActivity(GameRoomActivity.this, mInfo.getMac(), gameToken, getSnatchVideoView().getTime());
                } else {
                    sendStartGame();
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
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
        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    /**
     * Tells the machine to begin a round with the fresh token. The countdown and direction pad
     * appear only when a 201 message later reaches setGameView.
     */
    private void sendStartGame() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "start_game");
            object.put("room_mac", mInfo.getMac());
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            object.put("game_token", gameToken);
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTopViewHeight() {
        WindowManager wm = this.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = mFrameLiveTop.getLayoutParams();
        layoutParams.height = height - (int) getResources().getDimension(R.dimen.dp_750_130);
        mFrameLiveTop.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The back button matches the back key: a confirm-exit dialog while a live is running
        // (action startLive), a plain finish otherwise. Recharge opens the package dialog and
        // passes the chosen package id and channel to reqRecharge.
        switch (v.getId()) {
            case R.id.img_back_for_game:
                if (mInfo.getLiveInfo().getAction().equals("startLive")) {
                    exitRoom();
                } else {
                    finish();
                }
                break;
            case R.id.view_go_recharge:
                PayForGameDialog dialog = new PayForGameDialog(this);
                dialog.setOnPayClickListener(new PayForGameDialog.OnPayClickListener() {
                    @Override
                    public void onPayClick(int id, int payType) {
                        reqRecharge(id, payType);
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dialog for leaving; leaving is refused while isPlayGame is true. On confirm,
     * out_room is sent before finish, while onDestroy has not yet closed the socket.
     */
    private void exitRoom() {
        AlertDialogUtil.showDoubleOptionDialog(this, "是否退出直播", "取消", "退出",
                R.mipmap.icon_score_mall_convert_tip, new AlertDialogUtil.DoubleDialogCallBack() {
                    @Override
                    public void Sure() {
                        if (isPlayGame) {
                            toast("游戏进行中，不能退出哦");
                        } else {
                            sendOutGame();
                            // The live goes on in the system float window after the room closes.
                            FloatWindowLiveService.startService(GameRoomActivity.this, mInfo);
                            finish();
                        }
                    }

                    @Override
                    public void Cancel() {

                    }
                });
    }

    /**
     * Creates a recharge order for the package id on channel channal, then starts the matching
     * payment SDK. Channel 1 goes to Alipay and any other value to WeChat. device_type is always
     * sent as 2.
     */
    private void reqRecharge(final int id, final int channal) {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Go_Recharge);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("token", LPApplicationLike.getUserToken());
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("pay_channel", channal);
            object.put("device_type", 2);
            object.put("recharge_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                try {
                    // Every :null in the response text becomes an empty string before parsing, so
                    // optString on data.param yields an empty string, not the text null.
                    JSONObject response = new JSONObject(jsonObject.toString().replace(":null", ":\"\""));
                    final String param = response.getJSONObject("data").optString("param");
                    // Payment runs on a new thread because PayTask.pay blocks until the user
                    // finishes. Its raw result comes back to the main handler as SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (channal == 1) {
                                PayTask alipay = new PayTask(GameRoomActivity.this);
                                String result = alipay.pay(param, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // Here param holds the WeChat order JSON, which is mapped to
                                // WeChatInfo and handed to sendPayRequest from the same background
                                // thread.
                                WeChatInfo info = JsonUitl.stringToObject(param, WeChatInfo.class);
                                sendPayRequest(info);
                            }
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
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
            public void onQuitApp(String message) {
                super.onQuitApp(message);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };
        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    /**
     * Tells the server this player is leaving the room; it is skipped when the socket is down.
     */
    private void sendOutGame() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "out_room");
            object.put("room_mac", mInfo.getMac());
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's order fields into a WeChat PayReq and sends it. The numeric timestamp is
     * turned into a string by concatenation.
     */
    public void sendPayRequest(WeChatInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp() + "";
        req.packageValue = info.getPackageX();
        req.sign = info.getSign();
        api.sendReq(req);
    }

    public void showQueueDialog() {
        // A new dialog (with a new countdown) is built only when none is showing.
        if (queueDialog == null || !queueDialog.isShowing()) {
            queueDialog = new GameQueueTipDialog(this);
        }
        if (!queueDialog.isShowing()) {
            // The listener is attached each time the dialog is shown. Starting goes through
            // goDollService; closing sends cancel_queue.
            queueDialog.setGameQueueListener(new GameQueueTipDialog.OnQueueViewListener() {
                @Override
                public void onStartGame() {
                    goDollService();
                    queueDialog.dismiss();
                }

                @Override
                public void onClose() {
                    cancleAgainGame();
                    queueDialog.dismiss();
                }
            });
            queueDialog.show();
        }
    }

    /**
     * A result of 0 shows the failure dialog; any other value shows the success dialog with the
     * doll image. Playing again from either dialog goes through goDollService. Closing the failure
     * dialog or going to the backpack sends cancel_queue. Only closing the failure dialog resets
     * the room to idle locally.
     */
    public void showGameResultDialog(int result) {
        if (result == 0) { //输了
            if (failedTipDialog == null) {
                failedTipDialog = new GameFailedTipDialog(this);
            }
            if (!failedTipDialog.isShowing()) {
                failedTipDialog.setGameFailedListener(new GameFailedTipDialog.OnFailedViewListener() {
                    @Override
                    public void onAgain() {
                        goDollService();
                        failedTipDialog.dismiss();
                    }

                    @Override
                    public void onClose() {
                        cancleAgainGame();
                        failedTipDialog.dismiss();
                        mTvGameStatus.setText("空闲中");
                        isPlayGame = false;
                        mViewGameDetail.setVisibility(View.VISIBLE);
                    }
                });
                failedTipDialog.show();
            }
        } else {
            if (successTipDialog == null) {
                successTipDialog = new GameSuccessTipDialog(this);
            }
            if (!successTipDialog.isShowing()) {

                successTipDialog.setGameSuccessListener(new GameSuccessTipDialog.OnSuccessViewListener() {
                    @Override
                    public void onAgain() {
                        goDollService();
                    }

                    @Override
                    public void onGoBackpack() {
                        cancleAgainGame();
                        ActivityUtil.gotoActivity(GameRoomActivity.this, MyBackpackActivity.class);
                    }
                });
                if (!successTipDialog.isShowing()) {
                    successTipDialog.setDollInfo(mInfo.getDoll_img());
                    successTipDialog.show();
                }
            }
        }
    }

    /**
     * Lazily builds the direction pad. Direction presses pass through setSnatchOrientation. Grab
     * closes the video countdown, then sends go_catch.
     */
    private SnatchOperationView getSnatchOperationView() {
        if (mSnatchOperation == null) {
            mSnatchOperation = new SnatchOperationView(this);
            mSnatchOperation.setSnatchOperationListener(new SnatchOperationView.OnSnatchOperationListener() {
                @Override
                public void setOperationOrientation(int orientation) {
                    setSnatchOrientation(orientation);
                }

                @Override
                public void setOperationGrab() {
                    getSnatchVideoView().close();

                    goSnatch();
                }
            });
        }
        return mSnatchOperation;
    }

    /**
     * Queue view shown while another player is on the machine. Joining goes over HTTP through
     * reqLineUp; leaving goes over the socket. On leaving, the view is marked not queued at once,
     * without waiting for a reply.
     */
    private SnatchQueueView getQueueView() {
        if (mSnatchQueue == null) {
            mSnatchQueue = new SnatchQueueView(this);
            mSnatchQueue.setSnatchQueueListener(new SnatchQueueView.OnSnatchQueueListener() {
                @Override
                public void setQueue() {
                    reqLineUp();
                }

                @Override
                public void setCancelQueue() {
                    setCancelQueueSocket();
                    getQueueView().setQueueStatus(false);
                }
            });
        }
        return mSnatchQueue;
    }

    /**
     * Handles a queue change (code 701). No now_play, or an is_online value of "1" on it, is shown
     * as a free room. Otherwise the current player is either this user, who sees the game view, or
     * someone else, whose avatar and name are shown with the queue view.
     */
    private void setChangeQueue(String objStr) {

        mSnatchVideoView.setVideoConfig(false);
        queueInfo = JsonUitl.stringToObject(objStr, GameQueueInfo.class);
        GameQueueInfo.NowPlayBean play = queueInfo.getNow_play();


        if (queueInfo != null) {
            if (play == null || "1".equals(play.getIs_online())) {
                isPlayGame = false;
                SDViewUtil.replaceView(mFrameLiveBottom, getSnatchStartView());
                mSnatchVideoView.setSnatcherInfo(false, "", "");
                mTvGameStatus.setText("空闲中");
                mViewGameDetail.setVisibility(View.VISIBLE);
            } else {
                if (play.getPlayer_id().equals(LPApplicationLike.getCurrentUserId() + "")) {
                    mTvGameStatus.setText("游戏中");
                    // Missing or empty start and now times count as 0, which then fails the check
                    // below.
                    int startTime = Integer.parseInt(TextUtils.isEmpty(play.getStart_time()) ? "0" : play.getStart_time());
                    int nowTime = Integer.parseInt(TextUtils.isEmpty(play.getNow_time()) ? "0" : play.getNow_time());
                    // Seconds left in a 30-second round: start 100 and now 112 give 100 + 30 - 112
                    // = 18.
                    int time = startTime + 30 - nowTime;
                    // The countdown and direction pad are set up only once per round. After
                    // isPlayGame becomes true, later 701 messages for the same round take the else
                    // branch and only hide the details.
                    if (startTime != 0 && nowTime != 0 && time > 0 && !isPlayGame) {
                        getSnatchVideoView().startCountDownView(time);
                        SDViewUtil.replaceView(mFrameLiveBottom, getSnatchOperationView());
                    } else {
                        mSnatchVideoView.setSnatcherInfo(false, "", "");
                        mViewGameDetail.setVisibility(View.GONE);
                    }
                    isPlayGame = true;
                } else {
                    isPlayGame = false;
                    // Another player is on the machine, so the queue view replaces the bottom
                    // panel and the video shows that player's avatar and name.
                    SDViewUtil.replaceView(mFrameLiveBottom, getQueueView());
                    mTvGameStatus.setText("游戏中");
                    mSnatchVideoView.setSnatcherInfo(true,
                            queueInfo.getNow_play().getPlayer_avatar(),
                            queueInfo.getNow_play().getPlayer_name());
                    mViewGameDetail.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    /**
     * Leaves the queue. This message uses the keys mac and uid, unlike the room_mac and player_id
     * of the other messages.
     */
    private void setCancelQueueSocket() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "removeUserToQueue");
            object.put("mac", mInfo.getMac());
            object.put("uid", LPApplicationLike.getCurrentUserId());
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a server heartbeat with the same type, action and user_fd; missing fields go out as
     * empty strings through optString.
     */
    private void sendHeartMessage(JSONObject object) {
        JSONObject heatObject = new JSONObject();
        try {
            heatObject.put("type", object.optString("type"));
            heatObject.put("action", object.optString("action"));
            heatObject.put("user_fd", object.optString("user_fd"));
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(heatObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps pad codes 0 to 3 to go_left, go_right, go_in and go_out. Any other code keeps the
     * action empty.
     */
    private void setSnatchOrientation(int orientation) {
        try {
            String orientationStr = "";
            switch (orientation) {
                case 0:
                    orientationStr = "go_left";
                    break;
                case 1:
                    orientationStr = "go_right";
                    break;
                case 2:
                    orientationStr = "go_in";
                    break;
                case 3:
                    orientationStr = "go_out";
                    break;
            }

            JSONObject object = new JSONObject();
            object.put("type", "2cy_doll");
            object.put("action", orientationStr);
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            object.put("room_mac", mInfo.getMac());
            object.put("game_token", gameToken);
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cancel_queue when the user declines to play again from the queue or result dialogs.
     */
    private void cancleAgainGame() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "cancel_queue");
            object.put("room_mac", mInfo.getMac());
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the user in line for this machine over HTTP. The reply's data.len becomes the shown
     * queue length, and the view switches to queued. The token goes under the key taken.
     */
    private void reqLineUp() {
        String requestUrl = URLManager.getRequestURL(URLManager.Method_Line_Up);
        requestMap.cancel(requestUrl);
        JSONObject object = new JSONObject();
        try {
            object.put("uid", LPApplicationLike.getCurrentUserId());
            object.put("taken", LPApplicationLike.getUserToken());
            object.put("mac", mInfo.getMac());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                int length = jsonObject.optJSONObject("data").optInt("len");
                getQueueView().setQueueLength(length);
                getQueueView().setQueueStatus(true);
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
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
        Request request = HttpService.doPost(requestUrl, object, callback, true, true, true);
        requestMap.add(requestUrl, request);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // A heartbeat is answered first. Any message with a data object is then posted
                    // on EventBus as MessageEvent(code, data). setGameView handles the code even
                    // when data is missing.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    int code = object.optInt("code");
                    JSONObject dataObj = object.optJSONObject("data");
                    String action = object.optString("action");
                    if ("heartbeat".equals(action)) {
                        sendHeartMessage(object);
                    }
                    if (dataObj != null) {
                        EventBus.getDefault().post(new MessageEvent(code, dataObj.toString()));
                    }
                    setGameView(code, dataObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                // Reconnects while at most 10 closes have happened since the last open, and only
                // when this room is the top activity. The first close makes the count 1 and
                // retries; an 11th close in a row stops retrying.
                if (mConnectCount <= 10) {
                    if (ActivityUtil.isTopActivity(GameRoomActivity.this)) {
                        initSocket();
                    }
                }
            } else if (msg.what == SDK_PAY_FLAG) {
                // parseResult sets resultStatus from the raw string. Each known status picks its
                // own toast, and anything else falls to the generic failure toast. Only success
                // re-fetches the balance.
                parseResult((String) msg.obj);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功");
                    reqGetUserCarInfo();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        toast("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toast("用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        toast("网络不给力，请稍后再试");
                    } else {
                        toast("订单支付失败");
                    }
                }
            }
        }
    };

    /**
     * Turns a socket code into view changes. 201 starts the countdown with data.time seconds and
     * swaps in the direction pad. 202 shows the result dialog, closes the countdown and refreshes
     * coins. 719 updates the people count, 700 opens the queue dialog, and 200, 204 and 205 toast
     * data.msg.
     */
    private void setGameView(int code, JSONObject dataObj) {
        switch (code) {
            case GameConstans.CODE_700_GAME_FINISH_QUEUE: //进入排队倍数
                showQueueDialog();
                break;
            case 200://进入游戏(没开游戏前)
            case 204://游戏通道被占用
            case 205://身上币不足
                if (dataObj != null) {
                    toast(dataObj.optString("msg"));
                }
                break;
            case GameConstans.CODE_201_START_GAME://开始计时
                getSnatchVideoView().startCountDownView(dataObj.optInt("time"));
                SDViewUtil.replaceView(mFrameLiveBottom, getSnatchOperationView());
                break;
            case GameConstans.CODE_701_QUEUE_LIST://排队离开,进入
                setChangeQueue(dataObj.toString());
                break;
            case GameConstans.CODE_202_GAME_RESULT://仙人球方向操作已停止
                showGameResultDialog(dataObj.optInt("result"));
                getSnatchVideoView().close();
                reqGetUserCarInfo();
                break;
            case GameConstans.CODE_719_GAME_ROOM_PEOPLE_COUNT:
                getSnatchVideoView().setRoomPeopleNum(dataObj.optString("room_people_count"));
                break;
            case  707:
                // A 707 message's data is parsed as live info. It replaces the room's live info
                // and opens the pay-type dialog, unless one is already pending (isShowPay) or the
                // activity is destroyed.
                if (dataObj != null && !isDestroyed() && !isShowPay) {
                    GameInfo.LiveInfoBean roomInfo = JsonUitl.stringToObject(dataObj.toString(), GameInfo.LiveInfoBean.class);
                    mInfo.setLiveInfo(roomInfo);
                    Log.d("GameRoomActivity", "roomInfo" + roomInfo.getRoomId());
                    isNeedPay(roomInfo);
                }
                break;
            case 708:
            case 710:
            case 713:
                // These codes remove the float window and clear isShowPay, so a later 707 can open
                // the pay dialog again.
                FloatWindow.destroy();
                isShowPay = false;
                break;

            default:
                break;
        }
    }

    /**
     * Asks how to pay for the live window, checking the cached user info. Score needs at least 1.5
     * and coin at least 1.0. For example, a score of 1.2 only shows a toast, while 2 sets
     * mPayType, re-sends enter_room with it and rebuilds the float window. The dialog closes after
     * any choice, but isShowPay stays set.
     */
    private void isNeedPay(final GameInfo.LiveInfoBean mInfo) {
        isShowPay = true;
        final UserInfoBean userInfo = UserInfoUtil.getUserInfo();
        final String user_score = userInfo.getUser_score();
        final String user_coin = userInfo.getUser_coin();
        final PayGameDialog payGameDialog = new PayGameDialog(this);
        payGameDialog.setOnPayClickListener(new PayGameDialog.OnPayTypeClickListener() {
            @Override
            public void onPayItemClick(String type) {
                if ("user_score".equals(type)) {
                    if (!TextUtils.isEmpty(user_score) && user_score != null && !(Double.valueOf(user_score) < 1.5)) {
                        mPayType = "user_score";
                        setEnterRoom();
                        initWindowLive(mInfo);
                    } else {
                        toast("次元币的数量不足");
                    }
                } else if ("user_coin".equals(type)) {
                    if (!TextUtils.isEmpty(user_coin) && user_coin != null && !(Double.valueOf(user_coin) < 1.0)) {
                        mPayType = "user_coin";
                        setEnterRoom();
                        initWindowLive(mInfo);
                    } else {
                        toast("矿的数量不足");
                    }
                }
                payGameDialog.dismiss();
            }
        });
        payGameDialog.show();
    }

    /**
     * Splits the raw string on semicolons and keeps the value of the part that starts with
     * resultStatus. An empty string leaves the previous resultStatus unchanged.
     */
    public void parseResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
            }
        }
    }

    /**
     * Returns the text between key={ and the last closing brace. For example, resultStatus={6001}
     * with key resultStatus gives 6001.
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super, the same way as the back button in
        // onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mInfo.getLiveInfo().getAction().equals("startLive")) {
                exitRoom();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An exit request from the video view's listener goes through the same confirm dialog as the
     * back button.
     */
    @Override
    public void exitGame(LiverInfoBean info) {
        exitRoom();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //向左滑动：游戏进行中时切换到摇杆模式
        if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // A left swipe over 240 px counts here; for example, x from 600 to 300 gives 300.
            // Rocker mode opens only while this user is playing, with the current token and
            // remaining time.
            if (isPlayGame) {
                RockerGameActivity.startActivity(this, mInfo.getMac(), gameToken, getSnatchVideoView().getTime());
            }
        } else if ((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            //长距离下滑不做处理
        } else {
            // Short vertical flings move the scroll view. Up by more than 50 px at over 50 px/s
            // scrolls to the bottom; down scrolls to the top. A fullScroll 300 ms later makes sure
            // the end is reached after the smooth scroll.
            if ((e1.getY() - e2.getY()) > FLING_MIN_VERICAL_DISTANCE && Math.abs(velocityY) > FLING_MIN_VERICAL_DISTANCE) {
                mScrollView.smoothScrollTo(mScrollView.getWidth(), mScrollView.getHeight());
                mViewGameDetail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 300);
            } else if ((e2.getY() - e1.getY()) > FLING_MIN_VERICAL_DISTANCE && Math.abs(velocityY) > FLING_MIN_VERICAL_DISTANCE) {
                mScrollView.smoothScrollTo(0, 0);
                mViewGameDetail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }, 300);
            }
        }
        // Returning false leaves the fling unconsumed, so dispatchTouchEvent still passes the
        // event on.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // mViewAll's touches feed the same detector that dispatchTouchEvent uses.
        return detector.onTouchEvent(event);
    }
}
