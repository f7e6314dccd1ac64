/*
 * A claw-machine control screen that steers a remote game over a WebSocket client taken from
 * GameRoomActivity's static field. startActivity packs the room mac, game token and remaining
 * seconds into extras. onCreate reads them, then either resumes a countdown (seconds > 0) or sends
 * start_game and waits for a code 201 event whose "time" starts the countdown. Joystick directions
 * become go_left/go_right/go_in/go_out messages, the grab button sends go_catch and hides the
 * countdown, and a code 202 event or the back button finishes the screen. The countdown is one
 * Runnable that reposts itself every second and shares the remainSeconds field with
 * startCountDownView and stopCountDown.
 */
package com.melrirex.dimension.dimension.game_live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kongqw.rockerlibrary.view.RockerView;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.FundmentalActivity;
import com.melrirex.dimension.dimension.base.util.ActivityUtil;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.model.MessageEvent;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.other.StateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RockerGameActivity extends FundmentalActivity implements View.OnClickListener {

    private WebSocketClient mSocketClient;
    private String mac;
    private String gameToken;

    private int remainSeconds;
    private static final String EXTRA_GAME_TOKEN = "game_token";
    private static final String EXTRA_GAME_MAC = "game_mac";
    private static final String EXTRA_GAME_TIME = "game_time";

    @Bind(R.id.view_rocker_view)
    RockerView mRockerView;
    @Bind(R.id.tv_game_time)
    TextView mTvTime;
    @Bind(R.id.tv_user_amount)
    TextView mTvUserAmount;
    @Bind(R.id.view_time)
    View mViewTime;

    public static void startActivity(Context context, String mac,String gameToken, int time) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_GAME_TOKEN,gameToken);
        bundle.putString(EXTRA_GAME_MAC,mac);
        bundle.putInt(EXTRA_GAME_TIME,time);
        ActivityUtil.gotoActivity(context, RockerGameActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_rocker_game);

        ButterKnife.bind(this);
        // The socket is only borrowed: nothing in this class closes it, including onDestroy.
        mSocketClient = GameRoomActivity.mSocketClient;
        // Registration lets messageEventBus receive the 201/202 events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initDate must run before initView, because initView uses remainSeconds to choose between
        // resuming the countdown and requesting a new game.
        initDate();
        initView();
    }

    private void initView() {
        // A positive time from the extras resumes a running game. Zero, including the case where
        // no extras were passed, sends start_game, and the countdown only begins when the server's
        // 201 reply arrives.
        if (remainSeconds > 0) {
            startCountDownView(remainSeconds);
        } else {
            sendStartGame();
        }
        findViewById(R.id.btn_operation_grab).setOnClickListener(this);
        findViewById(R.id.img_back_for_game).setOnClickListener(this);
        mRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        mRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void direction(RockerView.Direction direction) {
                // orientation starts at 0 and the diagonal cases leave it unchanged. Any direction
                // not mapped to a value below therefore sends go_left.
                int orientation = 0;
                switch (direction) {
                    case DIRECTION_LEFT:
                        orientation = 0;
                        break;
                    case DIRECTION_RIGHT:
                        orientation = 1;
                        break;
                    case DIRECTION_UP:
                        orientation = 2;
                        break;
                    case DIRECTION_DOWN:
                        orientation = 3;
                        break;
                    case DIRECTION_UP_RIGHT:
                        break;
                    case DIRECTION_UP_LEFT:
                        break;
                    case DIRECTION_DOWN_RIGHT:
                        break;
                    case DIRECTION_DOWN_LEFT:
                        break;
                }
                setSnatchOrientation(orientation);
            }

            @Override
            public void onFinish() {
            }
        });
        // Shows the coin balance from the cached user info.
        mTvUserAmount.setText(UserInfoUtil.getUserInfo().getUser_coin());
    }


    private void initDate() {
        // With no extras, mac and gameToken stay null and remainSeconds stays 0.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            gameToken = bundle.getString(EXTRA_GAME_TOKEN);
            mac = bundle.getString(EXTRA_GAME_MAC);
            remainSeconds = bundle.getInt(EXTRA_GAME_TIME);
        }
    }

    /**
     * Delivered on the main thread so setGameView can change views. A message that is not valid
     * JSON is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent info) {
        if (info != null) {
            try {
                setGameView(info.getCode(), new JSONObject(info.getMessage()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void setGameView(int code, JSONObject dataObj) {
        switch (code) {
            case GameConstans.CODE_201_START_GAME:
                // A missing "time" gives 0, so the countdown shows 0 once and then hides.
                startCountDownView(dataObj.optInt("time"));
                break;
            case GameConstans.CODE_202_GAME_RESULT:
                finish();
                break;
        }
    }

    /**
     * 发送开始游戏
     */
    private void sendStartGame() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "2cy_doll");
            object.put("action", "start_game");
            object.put("room_mac", mac);
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            object.put("game_token", gameToken);
            // When the game-room socket is not flagged as connected, the message is dropped
            // without notice. goSnatch and setSnatchOrientation follow the same rule.
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送抓取
     */
    private void goSnatch() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "2cy_doll");
            object.put("action", "go_catch");
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            object.put("room_mac", mac);
            object.put("game_token", gameToken);

            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送移动
     */
    private void setSnatchOrientation(int orientation) {
        try {
            // An orientation outside 0–3 still sends a message, with an empty action.
            String action = "";
            switch (orientation) {
                case 0:              //  左
                    action = "go_left";
                    break;
                case 1:              // 右
                    action = "go_right";
                    break;
                case 2:              // 上
                    // Up and down move the claw in depth (in/out), not vertically.
                    action = "go_in";
                    break;
                case 3:              // 下
                    action = "go_out";
                    break;
            }
            JSONObject object = new JSONObject();
            object.put("type", "2cy_doll");
            object.put("action", action);
            object.put("player_id", LPApplicationLike.getCurrentUserId());
            object.put("room_mac", mac);
            object.put("game_token", gameToken);
            if (StateManager.getInstance().isGameRoomWebSocketIsConnect) {
                mSocketClient.send(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void startCountDownView(int time) {
        // One is added because the task decrements before displaying. For time 30, remainSeconds
        // becomes 31, the first run shows 30, the 31st run shows 0, and the next run reaches -1
        // and hides the view.
        remainSeconds = time + 1;
        mViewTime.setVisibility(View.VISIBLE);
        // post runs the first tick on the UI thread right away instead of waiting a second.
        mViewTime.post(task);
    }

    private void stopCountDown() {
        // Negative makes any tick that still runs fall into the hide branch.
        remainSeconds = -1;
    }

    public void close() {
        mViewTime.setVisibility(View.GONE);
        stopCountDown();
        mViewTime.removeCallbacks(task);
    }

    /**
     * Each run decrements the shared remainSeconds. It either hides the timer view once the value
     * goes below zero or shows the seconds and schedules itself again one second later.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds < 0) {
                mViewTime.setVisibility(View.GONE);
            } else {
                mTvTime.setText(remainSeconds + "''");
                mTvTime.postDelayed(task, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and hides the countdown before the screen goes away.
        close();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operation_grab:
                //抓娃娃
                goSnatch();
                // After grabbing, the countdown is hidden but the screen stays open until the 202
                // result event finishes it.
                close();
                break;
            case R.id.img_back_for_game:
                finish();
                break;
        }
    }

}
