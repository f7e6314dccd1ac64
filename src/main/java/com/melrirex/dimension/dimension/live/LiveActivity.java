/*
 * Screen for hosting a live broadcast of a game room. On create it posts the user's id and token
 * to fetch the room's liver info. The reply opens a WebSocket to the game server, places a
 * SnatchVideoView in one container and a RealTimeLivePlayHelper stream in the floating card's
 * container. Tapping the card swaps the two. Socket callbacks hand their work to a main-thread
 * Handler, which answers heartbeats, forwards data to EventBus, refreshes the room count and
 * current player, and reconnects after a close. Leaving goes through a confirm dialog, a group
 * command, an exit request, an out_live socket message and finish.
 */
package com.melrirex.dimension.dimension.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.AlertDialogUtil;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.SDViewUtil;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.FloatUtils;
import com.melrirex.dimension.dimension.game_live.model.MessageEvent;
import com.melrirex.dimension.dimension.game_live.view.LiveInfoJson;
import com.melrirex.dimension.dimension.game_live.view.LiveView;
import com.melrirex.dimension.dimension.game_live.view.MemberID;
import com.melrirex.dimension.dimension.game_live.view.SnatchVideoView;
import com.melrirex.dimension.dimension.live.model.LiverInfoBean;
import com.melrirex.dimension.dimension.live.model.MySelfInfo;
import com.melrirex.dimension.dimension.live.model.RoomPeopleBean;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.other.StateManager;
import com.melrirex.dimension.dimension.view.FloatWindowView;
import com.melrirex.dimension.dimension.window.RealTimeLivePlayHelper;
import com.melrirex.dimension.dimension.window.utils.RtEnv;
import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVText;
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
* <b>功能描述：</b>直播 <br>
*/
public class LiveActivity extends BaseActivity implements ILiveRoomOption.onRoomDisconnectListener,LiveView {

    //手机悬窗直播标签
    private static final String FLOAT_TAG_REST_WINDOW = "float_tag_rest_window";
    /**
     * When switching holds LIVE, the SnatchVideoView sits in flLive and the stream plays in the
     * floating window; WINDOW is the reverse.
     */
    public static final String LIVE = "live";
    public static final String WINDOW = "window";
    @Bind(R.id.fl_live)
    FrameLayout flLive;
    @Bind(R.id.iv_live_begin)
    ImageView ivLiveBegin;
    @Bind(R.id.img_snatcher_header)
    LPNetworkRoundedImageView imgSnatcherHeader;
    @Bind(R.id.tv_snatcher_name)
    TextView tvSnatcherName;
    @Bind(R.id.view_snatcher_info)
    LinearLayout viewSnatcherInfo;
    @Bind(R.id.tv_room_people)
    TextView tvRoomPeople;
    @Bind(R.id.view_queue)
    LinearLayout viewQueue;
    @Bind(R.id.img_switch_camera)
    ImageView imgSwitchCamera;
    @Bind(R.id.iv_live_close)
    ImageView ivLiveClose;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    //直播&手机悬窗切换
    public String switching=LIVE;
    /**
     * Stays null until the room-info request succeeds. The click, switch and send paths check it
     * before use.
     */
    private LiverInfoBean mLiverInfo;

    private TextView tvLiveMoney;
    private LiveView mLiveView;
    private LiveHelper mLiveHelper;
    private RequestMap requestMap = RequestMap.newInstance();
    private SnatchVideoView mSnatchVideoView;
    /**
     * Reset to 0 when the socket opens and raised by one on each close. A reconnect is attempted
     * only while it is at most 10, so the limit counts closes since the last successful open.
     */
    private int mConnectCount = 0;
    /**
     * Runs the socket-setup runnable. onDestroy removes a pending run so that no socket is built
     * after the screen is gone.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    private FloatWindowView cardView;
    //直播&手机悬窗父布局
    private FrameLayout flWindowLive;
    private RealTimeLivePlayHelper realTimeLivePlayHelper;
    /**
     * Static, so one socket reference is shared by every instance of this screen. initSocket
     * replaces it and onDestroy closes and nulls it.
     */
    public static WebSocketClient mSocketClient;
    /**
     * Chooses which camera code the next switch-camera tap plays.
     */
    private boolean isLeft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        setLeftTitleButtonClickListener(this);
        // The title bar shows the user's coins only when cached user info exists. Otherwise that
        // text is left untouched.
        onGoRechargeClickListener(this);
        setTitleText("直播中");
        UserInfoBean userInfo = UserInfoUtil.getUserInfo();
        if (userInfo != null) {
            setTvLiveMoney(userInfo.getUser_coin());
        }
        setImageViewOfLeftTitle(R.mipmap.title_gryphon);
        setRlTitleRightMoney();
        // Must run after setContentView and before initView, because initView passes flLive by
        // value into the request callback and would otherwise hand over null.
        ButterKnife.bind(this);
        mLiveHelper = new LiveHelper(this, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        requestMap.clear();
        if (mSocketClient != null) {
            mSocketClient.close();
            mSocketClient = null;
        }
        if (realTimeLivePlayHelper != null) {
            realTimeLivePlayHelper.onDestroy();
        }
        // cardView is created in onCreate through initView, so it is set here, unlike
        // realTimeLivePlayHelper, which exists only after room info arrived.
        cardView.stopBeauty();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        // The card is created first because flWindowLive lives inside its layout. The request
        // below is asynchronous, so the float view and the tap handler are installed before any
        // room info exists.
        cardView = new FloatWindowView(this);
        flWindowLive = (FrameLayout) cardView.findViewById(R.id.fl_window_live);
        getRoomInfoFromCode(flLive, flWindowLive);
        FloatUtils.getInstance().createLiveFloatView(cardView, FLOAT_TAG_REST_WINDOW);
        switchWindow();
    }

    /**
     * liveContainer receives the SnatchVideoView and windowContainer the stream. switchWindow
     * calls this with the two containers swapped when info is still missing.
     */
    private void getRoomInfoFromCode(final FrameLayout liveContainer, final FrameLayout windowContainer) {
        String url = URLManager.getRequestURL(URLManager.METHOD_LIVER_INFO);
        // Any pending request for the same URL is dropped first, so repeated calls from
        // switchWindow do not leave two replies racing to fill the containers.
        requestMap.cancel(url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", LPApplicationLike.getCurrentUserId());
            jsonObject.put("token", LPApplicationLike.getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            // 请求成功时调用
            @Override
            public void onFinished(JSONObject jsonObject) {
                super.onFinished(jsonObject);
                JSONObject datajsonObject;
                try {
                    // Every quoted "null" value becomes an empty string before parsing. For
                    // example, "mac":"null" reaches the bean as "mac":"", which keeps later string
                    // checks from seeing the word null.
                    datajsonObject = new JSONObject(jsonObject.toString().replaceAll("\"null\"", "\"\""));
                    JSONObject data = datajsonObject.optJSONObject("data");
                    mLiverInfo = JsonUitl.stringToObject(data.toString(), LiverInfoBean.class);
                    // The socket is started before the views are built. Each success also creates
                    // a new play helper in initFloatWindowLive, replacing the earlier one.
                    initSocket(mLiverInfo.getServer_url(), mLiverInfo.getMac());
                    SDViewUtil.replaceView(liveContainer,
                            getSnatchVideoView(mLiverInfo));
                    initFloatWindowLive(windowContainer, mLiverInfo);

                    cardView.setFloatWindowInfo(mLiverInfo);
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
                // The server's quit signal logs the user out in both places and shows its message.
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(message);
            }
        };
        Request request = HttpService.doPost(url, jsonObject, callback, true, true, true);
        // The request is kept under its URL so that cancel and onDestroy's clear can drop it.
        requestMap.add(url, request);
    }

    private void switchWindow() {
        // Each tap flips switching even when info is missing, in which case it re-requests with
        // the containers in the new order. For example, with info present and switching LIVE, a
        // tap moves the snatch view into the floating window, plays the stream in flLive and sets
        // WINDOW.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switching.equals(LIVE)) {
                    if (mLiverInfo != null) {
                        // replaceView moves the one cached SnatchVideoView instance between
                        // containers; no new view is built.
                        SDViewUtil.replaceView(flWindowLive, mSnatchVideoView);
                        realTimeLivePlayHelper.playLive(flLive);
                    } else {
                        getRoomInfoFromCode(flWindowLive, flLive);
                    }
                    switching = WINDOW;

                } else if (switching.equals(WINDOW)) {
                    if (mLiverInfo != null) {
                        SDViewUtil.replaceView(flLive, mSnatchVideoView);
                        realTimeLivePlayHelper.playLive(flWindowLive);
                    } else {
                        getRoomInfoFromCode(flLive, flWindowLive);
                    }
                    switching = LIVE;
                }
            }
        });

    }

    private void initSocket(final String serverUrl, final String mac) {
        // WebSocket callbacks run on the client's own thread. onMessage and onClose therefore only
        // post to handler, which touches views on the main thread.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSocketClient != null) {
                        mSocketClient = null;
                    }
                    // With a null URL no client is built, so no close arrives and no reconnect
                    // follows.
                    if (serverUrl != null) {
                        mSocketClient = new WebSocketClient(new URI(serverUrl), new Draft_10()) {
                            @Override
                            public void onOpen(ServerHandshake handshakedata) {
                                Log.i("picher_log", "打开通道" + handshakedata.getHttpStatus());
                                // These flags gate every send below; the heartbeat, identify and
                                // enter-room sends check one flag, while out_live and startLive
                                // check the other.
                                StateManager.getInstance().isConnectSocket = true;
                                StateManager.getInstance().isGameRoomWebSocketIsConnect = true;
                                mConnectCount = 0;
                                // identify is sent before enter_room, both on the socket thread
                                // right after the handshake.
                                setIdentifySocket();
                                setEnterRoom(mac);
                            }

                            @Override
                            public void onMessage(String message) {
                                Log.i("picher_log", "接收消息" + message);
                                // what 0 carries the raw text to handleMessage for parsing.
                                handler.obtainMessage(0, message).sendToTarget();
                            }

                            @Override
                            public void onClose(int code, String reason, boolean remote) {
                                Log.i("picher_log", "通道关闭" + reason + "remote" + remote);
                                // The count rises before the main thread sees what 1, so
                                // handleMessage compares the updated value.
                                mConnectCount++;
                                StateManager.getInstance().isGameRoomWebSocketIsConnect = false;
                                StateManager.getInstance().isConnectSocket = false;
                                handler.obtainMessage(1).sendToTarget();
                            }

                            @Override
                            public void onError(Exception ex) {
                                Log.i("picher_log", String.valueOf(ex.getMessage()));
                                StateManager.getInstance().isGameRoomWebSocketIsConnect = false;
                                StateManager.getInstance().isConnectSocket = false;
                            }
                        };
                        mSocketClient.connect();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.post(mRunnable);
    }

    /**
     * The view is built once. Later calls return the cached instance and ignore the bean passed
     * in. Appending "" turns both live codes into strings, and any exception from setting the URLs
     * or hiding the bars is swallowed.
     */
    private SnatchVideoView getSnatchVideoView(LiverInfoBean mLiverInfo) {
        if (mSnatchVideoView == null) {
            mSnatchVideoView = new SnatchVideoView(this, mLiverInfo);
            mSnatchVideoView.setActivity(this);
            try {
                mSnatchVideoView.setVideoUrl(mLiverInfo.getLive_code_left() + "", mLiverInfo.getLive_code_right() + "");
                mSnatchVideoView.hideQueueAndBottomBar();
            } catch (Exception e) {
            }
        }
        return mSnatchVideoView;
    }


    /**
     * 初始化直播画面
     *
     * @param windowBg
     */
    private void initFloatWindowLive(FrameLayout windowBg, LiverInfoBean liverInfoBean) {
        //设置悬窗直播回放界面
        realTimeLivePlayHelper = new RealTimeLivePlayHelper(this);
        // The play helper is the view told when the live room disconnects (onRoomDisconnect).
        mLiveView = realTimeLivePlayHelper;
        // Playback starts in the given container at once. onStart later turns on the card's beauty
        // filter.
        realTimeLivePlayHelper.playLive(windowBg);
        realTimeLivePlayHelper.setLiveStatusCallBack(new RealTimeLivePlayHelper.LiveStatusCallBack() {
            @Override
            public void onOver() {
                RtEnv.toast("直播已结束");
            }

            @Override
            public void onStart() {
                cardView.initILiveBeauty(LiveActivity.this);
            }
        });
    }

    private void sendHeartMessage(JSONObject object) {
        // Echoes type, action and user_fd from the incoming frame. A heartbeat with user_fd "7"
        // gets back {"type":…,"action":"heartbeat","user_fd":"7"}. Nothing is sent while the
        // game-room flag is false.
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

    private void setLiveView(int code, JSONObject dataObj) {
        // Only the listed codes touch the views; any other code falls through with no effect.
        switch (code) {
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 700:
            case 701:
            case 702:
            case 707:
            case 708:
            case 709:
            case 710:
            case 713:
            case 719:
                if (dataObj != null) {
                    RoomPeopleBean roomPeopleBean = JsonUitl.stringToObject(dataObj.toString(), RoomPeopleBean.class);
                    // The count is shown only when the field is non-empty, so a frame without it
                    // keeps the previous number.
                    if (!dataObj.optString("room_people_count").equals("")) {
                        tvRoomPeople.setText(dataObj.optString("room_people_count"));
                    }
                    // The player row shows only when now_play exists, its name is non-empty and
                    // the activity is alive; every other case hides it. A name "A" is shown as
                    // "A游戏中".
                    if (roomPeopleBean.getNow_play() != null && !roomPeopleBean.getNow_play().getPlayer_name().equals("") && !isDestroyed()) {
                        viewSnatcherInfo.setVisibility(View.VISIBLE);
                        tvSnatcherName.setText(roomPeopleBean.getNow_play().getPlayer_name()+"游戏中");
                        Glide.with(this).load(roomPeopleBean.getNow_play().getPlayer_avatar()).into(imgSnatcherHeader);
                    } else {
                        viewSnatcherInfo.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // A frame that is not valid JSON is logged and dropped.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    int code = object.optInt("code");
                    JSONObject dataObj = object.optJSONObject("data");
                    String action = object.optString("action");
                    // A heartbeat is answered and then still forwarded to EventBus and setLiveView
                    // like any other frame.
                    if ("heartbeat".equals(action)) {
                        sendHeartMessage(object);
                    }
                    if (dataObj != null) {
                        EventBus.getDefault().post(new MessageEvent(code, dataObj.toString()));
                    }
                    setLiveView(code, dataObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 1) {
                // 断线重连，最多重试到计数超过10；界面销毁后不再重连
                if (mConnectCount <= 10 && !isDestroyed()) {
                    // Reconnects with the stored server URL and mac from the last room-info reply.
                    initSocket(mLiverInfo.getServer_url(), mLiverInfo.getMac());
                }
            }
        }
    };


    @OnClick({R.id.back, R.id.liv_live_recharge, R.id.img_switch_camera,
            R.id.iv_live_begin,R.id.iv_live_close})

    public void onViewClicked(View view) {
        // Handles every click bound by the view binder. Back and close both open the exit dialog.
        switch (view.getId()) {
            case R.id.back:
                exitRoom();
                break;
            case R.id.liv_live_recharge:
                // Recharge opens the supply screen with CLEAR_TOP, tells the server the user left
                // with out_live and closes this screen.
                MainActivity.startActivityForShowSupply(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sendOutGame(mLiverInfo);
                finish();
                break;
            case R.id.img_switch_camera:
                if (mLiverInfo != null) {
                    // The first tap, with isLeft true, plays the left code and sets isLeft to
                    // false. The next tap plays the right code.
                    if (isLeft) {
                        isLeft = false;
                        mSnatchVideoView.playVideoUrl(mLiverInfo.getLive_code_left() + "");
                    } else {
                        isLeft = true;
                        mSnatchVideoView.playVideoUrl(mLiverInfo.getLive_code_right() + "");
                    }
                }
                break;
            case R.id.iv_live_begin:
                // Until the room info has arrived there is no player to push from: the tap does
                // nothing and the begin button stays.
                if (realTimeLivePlayHelper == null) {
                    break;
                }
                // The room info is pushed and startLive is sent, and then the begin button is
                // swapped for the close button.
                realTimeLivePlayHelper.pushRoomInfo();
                sendStartLive(mLiverInfo);
                ivLiveBegin.setVisibility(View.GONE);
                ivLiveClose.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_live_close:
                exitRoom();
                break;
        }
    }

    private void exitRoom() {
        // Only Sure goes on to getExitRoom; Cancel leaves the room untouched.
        AlertDialogUtil.showDoubleOptionDialog(LiveActivity.this,
                "是否退出直播", "取消", "退出", R.mipmap.icon_score_mall_convert_tip, new AlertDialogUtil.DoubleDialogCallBack() {
                    @Override
                    public void Sure() {
                        getExitRoom();
                    }

                    @Override
                    public void Cancel() {

                    }
                });
    }

    private void sendOutGame(LiverInfoBean gameInfoBean) {
        // No room info means no mac to report, so nothing is sent. The message also goes out only
        // while isConnectSocket is true.
        if (gameInfoBean == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("userId", LPApplicationLike.getCurrentUserId());
            object.put("mac", gameInfoBean.getMac());
            object.put("action", "out_live");
            if (StateManager.getInstance().isConnectSocket) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendStartLive(LiverInfoBean gameInfoBean) {
        JSONObject object = new JSONObject();
        // Nothing is sent until room info exists. roomId comes from the application's current room
        // info, not from the bean.
        if (gameInfoBean != null) {
            try {
                object.put("userId", LPApplicationLike.getCurrentUserId());
                object.put("roomId", LPApplicationLike.getInstance().getRoomInfo().getRoomnum());
                object.put("user_avatar",gameInfoBean.getUser_avatar());
                object.put("mac", gameInfoBean.getMac());
                object.put("action", "startLive");
                object.put("type","2cy_doll");
                object.put("user_nickName",gameInfoBean.getUser_nickname());
                if (StateManager.getInstance().isConnectSocket) {
                    mSocketClient.send(object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送群组退出命令，再请求退出直播房间并关闭页面
     */
    public void getExitRoom() {
        // Command 2 goes to the group first. Both results of the exit request send out_live, start
        // the room exit and finish. An error on the command skips the exit request and out_live,
        // and still exits and finishes.
        ILVCustomCmd cmd = new ILVCustomCmd();
        cmd.setCmd(2);
        cmd.setType(ILVText.ILVTextType.eGroupMsg);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                mLiveHelper.reqExitRoom(LiveActivity.this, new LiveHelper.ExitRoomLiveCallBack() {
                    @Override
                    public void onExitSuccess() {
                        sendOutGame(mLiverInfo);
                        if (mLiveHelper != null) {
                            callExitRoom();
                            finish();
                        }
                    }

                    @Override
                    public void onLoginFailed(RequestError error) {
                        sendOutGame(mLiverInfo);
                        if (mLiveHelper != null) {
                            callExitRoom();
                            finish();
                        }
                    }
                });

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callExitRoom();
                finish();
            }
        });
    }

    private void callExitRoom() {
        // Hands the actual room teardown to LiveHelper.
        mLiveHelper.startExitRoom();
    }

    private void setIdentifySocket() {
        // Identifies this player to the game server; sent from onOpen before enter_room.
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

    private void setEnterRoom(String mac) {
        // Joins the socket room given by the mac from the room-info reply.
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "enter_room");
            object.put("room_mac", mac);
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // 返回键弹出退出直播确认框
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitRoom();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public boolean showInviteView(String id) {
        return false;
    }

    @Override
    public void cancelInviteView(String id) {

    }

    @Override
    public void cancelMemberView(String id) {

    }

    @Override
    public void memberJoin(String id, String name) {

    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshThumbUp() {

    }

    @Override
    public void refreshMember(ArrayList<MemberID> memlist) {

    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {

    }

    @Override
    public void changeCtrlView(boolean bVideoMember) {

    }

    @Override
    public void pushStreamSucc(ILivePushRes streamRes) {

    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    @Override
    public void hostLeave(String id, String name) {

    }

    @Override
    public void hostBack(String id, String name) {

    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        if (mLiveView != null)
            mLiveView.quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), true, null);
    }

    @Override
    public void linkRoomReq(String id, String name) {

    }

    @Override
    public void linkRoomAccept(String id, String strRoomId) {

    }

    @Override
    public void forceQuitRoom(String strMessage) {

    }
}
