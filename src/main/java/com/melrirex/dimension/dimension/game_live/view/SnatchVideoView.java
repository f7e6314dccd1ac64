/*
 * Shows a live claw-machine camera feed inside a RelativeLayout, along with the player's avatar
 * and name, the room head count, an exit button and a seconds countdown. Construction inflates the
 * layout and creates one TXLivePlayer and one TXLivePlayConfig, which every later call reuses.
 * setVideoUrl stores a left and a right stream URL, configures the player and starts the left one.
 * The camera button then restarts playback on the other URL. startCountDownView drives a Runnable
 * that ticks on the view's message queue and calls OnSnatchVideoOperationListener.setTimeFinish
 * when it runs out, while the pause, resume and destroy methods pass host lifecycle events to the
 * player.
 */
package com.melrirex.dimension.dimension.game_live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.game_live.GameRoomActivity;
import com.melrirex.dimension.dimension.live.LiveHelper;
import com.melrirex.dimension.dimension.live.model.LiverInfoBean;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class SnatchVideoView extends RelativeLayout implements View.OnClickListener, LiveView {

    private Context mContext;
    private Activity mActivity;
    private View inflate;
    private ImageView mImgSwicthCamera;
    private ImageView mIvLiveClose;
    private LinearLayout mViewQueue;
    private View mViewTime;
    /**
     * Bean handed to exitGame when the close button is tapped; only the LiverInfoBean constructor
     * sets it.
     */
    private LiverInfoBean info;
    private TXCloudVideoView mVideoView;
    private TextView mTvTime;
    private TextView mTvRoomPeopleNum;
    /**
     * Shared by setVideoView and setVideoConfig; edits to it reach the player only when setConfig
     * is called again.
     */
    private TXLivePlayConfig mPlayConfig;
    private TXLivePlayer mLivePlayer;
    private View mViewSnacther;
    private LPNetworkRoundedImageView mImgHeader;
    private TextView mTvSnatcherName;
    private LinearLayout linearLayout;
    /**
     * Receives setTimeFinish once the countdown goes below zero; the end-of-countdown step runs
     * only while this is set.
     */
    private OnSnatchVideoOperationListener mListener;
    /**
     * True while the left URL is the one playing; onClick flips it and setVideoUrl resets it to
     * true.
     */
    private boolean isLeft = true;
    /**
     * Receives exitGame from the close button; only the constructor taking this listener sets it.
     */
    private SnatchVideoClickListener snatchVideoClickListener;
    private LiveHelper mLiveHelper;
    /**
     * Pair toggled by the camera button; setVideoUrl always sets both together.
     */
    private String mLeftUrl;
    private String mRightUrl;

    public interface OnSnatchVideoOperationListener {
        void setTimeFinish();
    }

    /**
     * Only this constructor wires the close button to a SnatchVideoClickListener; with the other
     * constructors a close tap does nothing.
     */
    public SnatchVideoView(Context context, SnatchVideoClickListener snatchVideoClickListener) {
        super(context);
        this.mContext = context;
        this.snatchVideoClickListener = snatchVideoClickListener;
        initView();
    }

    public SnatchVideoView(Context context, LiverInfoBean info) {
        super(context);
        this.mContext = context;
        this.info = info;
        initView();
    }

    /**
     * 操作回调
     *
     * @param listener
     */
    public void setSnatchVideoListener(OnSnatchVideoOperationListener listener) {
        mListener = listener;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public SnatchVideoView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SnatchVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root adds the layout's children straight into this
        // RelativeLayout, so each findViewById below searches this view's own tree.
        inflate = View.inflate(getContext(), R.layout.view_snacth_doll, this);
        mImgSwicthCamera = (ImageView) inflate.findViewById(R.id.img_switch_camera);
        mImgSwicthCamera.setOnClickListener(this);
        mIvLiveClose = (ImageView) inflate.findViewById(R.id.iv_live_close);
        mIvLiveClose.setOnClickListener(this);
        mViewQueue = (LinearLayout) inflate.findViewById(R.id.view_queue);
        mVideoView = (TXCloudVideoView) inflate.findViewById(R.id.video_view);
        mViewTime = inflate.findViewById(R.id.view_time);
        mTvTime = (TextView) inflate.findViewById(R.id.tv_time);
        mTvRoomPeopleNum = (TextView) inflate.findViewById(R.id.tv_room_people);
        mViewSnacther = inflate.findViewById(R.id.view_snatcher_info);
        mImgHeader = (LPNetworkRoundedImageView) inflate.findViewById(R.id.img_snatcher_header);
        mTvSnatcherName = (TextView) inflate.findViewById(R.id.tv_snatcher_name);
        linearLayout = (LinearLayout) inflate.findViewById(R.id.linearLayout);
        // One player and one config are built here for the view's whole life; later methods
        // restart this same player rather than creating a new one.
        mPlayConfig = new TXLivePlayConfig();
        mLivePlayer = new TXLivePlayer(mContext);
        // LiveHelper gets the application context and this view as its LiveView, so its callbacks
        // land on the empty overrides further down.
        mLiveHelper = new LiveHelper(LPApplicationLike.getContext(), this);
        GameRoomActivity gameRoomActivity = new GameRoomActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void hideQueueAndBottomBar() {
        mViewQueue.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * 抓娃娃摄像头信息
     *
     * @param show      是否显示
     * @param imgUrl    抓手头像
     * @param snathName 抓手名称
     */
    public void setSnatcherInfo(boolean show, String imgUrl, String snathName) {
        if (show) {
            mViewSnacther.setVisibility(View.VISIBLE);
            // An empty or null URL keeps whatever avatar was shown before.
            if (!TextUtils.isEmpty(imgUrl)) {
                mImgHeader.setImageUrl(imgUrl);
            }
            mTvSnatcherName.setText(snathName + "游戏中");
        } else {
            mViewSnacther.setVisibility(View.GONE);
        }

    }

    public void setRoomPeopleNum(String str) {
        mTvRoomPeopleNum.setText(str);
    }

    private void setVideoView() {
        //设置播放器渲染视图
        mLivePlayer.setPlayerView(mVideoView);
        //设置横竖屏
        mLivePlayer.setRenderRotation(0);
        //设置平铺模式
        mLivePlayer.setRenderMode(0);
        //开启自动播放
        mLivePlayer.setAutoPlay(true);
        //设置缓冲策略
        mPlayConfig.setAutoAdjustCacheTime(false);
        // Fixed cache of 5 with auto-adjust off; because every setVideoUrl call resets it here,
        // setVideoConfig(true) only holds if called after setVideoUrl.
        mPlayConfig.setCacheTime(5);
        mLivePlayer.setConfig(mPlayConfig);
        // The listener only logs: play events are logged by their code, and each onNetStatus
        // callback logs a one-line summary of the stats bundle.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                Log.i("live == ", event + "");
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                getNetStatusString(bundle);
                Log.d("live ==", "Current status, CPU:" + bundle.getString("CPU_USAGE") +
                        ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") +
                        ", SPD:" + bundle.getInt("NET_SPEED") + "Kbps" +
                        ", FPS:" + bundle.getInt("VIDEO_FPS") +
                        ", ARA:" + bundle.getInt("AUDIO_BITRATE") + "Kbps" +
                        ", VRA:" + bundle.getInt("VIDEO_BITRATE") + "Kbps");
            }
        });
    }

    public void setLiverInfo(boolean boolHeader, LiverInfoBean info) {
        // The avatar and text are updated even when boolHeader hides the panel, so showing it
        // later shows the current values.
        mViewSnacther.setVisibility(boolHeader ? VISIBLE : GONE);
        mImgHeader.setImageUrl(info.getUser_avatar());
        mTvSnatcherName.setText(info.getDoll_name() + "游戏中");
    }

    public void showLiveClose(boolean boolLive) {
        mIvLiveClose.setVisibility(boolLive ? VISIBLE : GONE);
    }

    public void playVideoUrl(String str) {
        // Starts this player without running setVideoView, so the render view, cache policy and
        // listener are whatever an earlier setVideoUrl applied; the stored URL pair and isLeft
        // stay untouched.
        mLivePlayer.startPlay(str, 0);
    }

    /**
     * Both URLs are kept so the camera button can restart the player on the other one. Playback
     * starts on the left URL, and isLeft is set back to true to match.
     */
    public void setVideoUrl(String leftStr, String rightStr) {
        this.mLeftUrl = leftStr;
        this.mRightUrl = rightStr;
        isLeft = true;
        if (mLivePlayer != null) {
            try {
                // setVideoView runs before startPlay so the render view and cache policy are set
                // when playback begins; it also re-registers the play listener on each call.
                setVideoView();
                mLivePlayer.startPlay(mLeftUrl, 0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 摄像头view缓冲策略
     *
     * @param bool
     */
    public void setVideoConfig(boolean bool) {
        // true bounds auto-adjust to 1 at both ends, so the cache is held at 1; false restores the
        // fixed 5 that setVideoView uses.
        if (bool) {
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(1);
        } else {
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setCacheTime(5);
        }
        // Needed because the calls above only edit the shared config object.
        mLivePlayer.setConfig(mPlayConfig);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_switch_camera:
                // Example: right after setVideoUrl isLeft is true, so the first tap plays
                // mRightUrl and sets it false; the second tap goes back to mLeftUrl.
                if (isLeft) {
                    mImgSwicthCamera.setImageDrawable(getResources().getDrawable(R.mipmap.icon_switch_camera));
                    isLeft = false;
                    try {
                        mLivePlayer.startPlay(mRightUrl, 0);
                    } catch (Exception e) {

                    }
                } else {
                    mImgSwicthCamera.setImageDrawable(getResources().getDrawable(R.mipmap.icon_switch_camera));
                    isLeft = true;
                    try {
                        mLivePlayer.startPlay(mLeftUrl, 0);
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.iv_live_close:
                if (snatchVideoClickListener != null) {
                    // Nothing happens here when no click listener was given to the constructor.
                    snatchVideoClickListener.exitGame(info);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The LiveView callbacks below have empty bodies, so events LiveHelper reports to this view
     * change nothing, and showInviteView always answers false.
     */
    @Override
    public void enterRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {

    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshThumbUp() {

    }

    @Override
    public void changeCtrlView(boolean bVideoMember) {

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
    public void hideInviteDialog() {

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
    public void refreshMember(ArrayList<MemberID> memlist) {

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

    /**
     * Value the countdown last showed; 0 before any countdown, and -1 once it has finished or been
     * closed.
     */
    int remainSeconds = 0;

    public int getTime() {
        return remainSeconds;
    }

    /**
     * 打开倒计时
     *
     * @param time
     */
    public void startCountDownView(int time) {
        // One is added because the first run of task, posted straight away, subtracts one before
        // showing. Example: time 3 gives 4, shown as 3, 2, 1, 0 a second apart, and the run after
        // 0 reaches -1 and finishes about four seconds after the call.
        remainSeconds = time + 1;
        mViewTime.setVisibility(View.VISIBLE);
        // A countdown still running is replaced, not run twice.
        mViewTime.removeCallbacks(task);
        mViewTime.post(task);
    }

    private void stopCountDown() {
        remainSeconds = -1;
    }

    Runnable task = new Runnable() {
        public void run() {
            // Each run decrements first, then either ends the countdown below zero or shows the
            // value and schedules itself one second later.
            remainSeconds--;
            if (remainSeconds < 0) {
                if (null != mListener) {
                    // The time view is hidden and the listener told only when a listener is set.
                    mViewTime.setVisibility(View.GONE);
                    mListener.setTimeFinish();
                }
            } else {
                mTvTime.setText(remainSeconds + "''");
                mTvTime.postDelayed(task, 1000);
            }
        }
    };

    /**
     * 关闭倒计时
     */
    public void close() {
        // Hiding the view, setting -1 and removing the pending task together end the countdown,
        // and getTime then reports -1.
        mViewTime.setVisibility(View.GONE);
        stopCountDown();
        mViewTime.removeCallbacks(task);
    }

    /**
     * Resume and pause act on the one shared player and leave the countdown running.
     */
    public void onVideoResume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    public void onVideoPause() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    /**
     * 直播视频销毁
     */
    public void onVideoDestroy() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
            // The video view is released only after the player has stopped, and close then ends
            // any running countdown as well.
            mVideoView.onDestroy();
            close();
        }
    }

    /**
     * Builds a four-row text table from the stats bundle. Each %-Ns left-justifies its cell and
     * pads it to N characters without cutting longer text, so a frame rate of 25 becomes FPS:25
     * plus two spaces in an 8-wide cell. Missing int keys read as 0 and missing string keys as
     * null, printed as null. The QUE cell joins the codec cache, three cache sizes, the receive
     * and play intervals and the audio play speed at one decimal, such as 1.0.
     */
    protected String getNetStatusString(Bundle status) {
        return String.format("%-14s %-14s %-12s\n%-8s %-8s %-8s %-8s\n%-14s %-14s\n%-14s %-14s",
                "CPU:" + status.getString("CPU_USAGE"),
                "RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT"),
                "SPD:" + status.getInt("NET_SPEED") + "Kbps",
                "JIT:" + status.getInt("NET_JITTER"),
                "FPS:" + status.getInt("VIDEO_FPS"),
                "GOP:" + status.getInt("VIDEO_GOP") + "icon_eyes_open",
                "ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps",
                "QUE:" + status.getInt("CODEC_CACHE") + "|" + status.getInt("CACHE_SIZE") + "," + status.getInt("VIDEO_CACHE_SIZE") + "," + status.getInt("V_DEC_CACHE_SIZE") + "|" + status.getInt("AV_RECV_INTERVAL") + "," + status.getInt("AV_PLAY_INTERVAL") + "," + String.format("%.1f", status.getFloat("AUDIO_PLAY_SPEED")),
                "VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps",
                "SVR:" + status.getString("SERVER_IP"),
                "AUDIO:" + status.getString("AUDIO_PLAY_INFO"));
    }
}
