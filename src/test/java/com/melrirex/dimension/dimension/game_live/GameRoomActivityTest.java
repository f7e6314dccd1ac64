/*
 * Drives GameRoomActivity under Robolectric against StandInServer, covering a full claw game by
 * buttons and by joystick, queueing behind another player, in-room recharge, a streamer going
 * live, and leaving a live room while playing. Each test logs a user in through GameTestSupport
 * and then enters a room with enter(). enter() closes any earlier room first and waits until the
 * status label reads "空闲中". Every wait goes through await, which polls a condition, because socket
 * and HTTP answers arrive on other threads. Other devices are imitated through GameTestSupport
 * sockets: goLive for a streamer, otherStarts and otherPlaysOut for a rival player.
 */
package com.melrirex.dimension.dimension.game_live;

import static com.melrirex.dimension.TestSupport.await;
import static com.melrirex.dimension.dimension.game_live.GameTestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.cathe.SharePreferenceUtil;
import com.melrirex.dimension.dimension.game_live.view.GameFailedTipDialog;
import com.melrirex.dimension.dimension.game_live.view.GameQueueTipDialog;
import com.melrirex.dimension.dimension.game_live.view.GameSuccessTipDialog;
import com.melrirex.dimension.dimension.live.LiveHelper;
import com.melrirex.dimension.dimension.live.model.CurLiveInfo;
import com.melrirex.dimension.dimension.live.model.MySelfInfo;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.melrirex.dimension.dimension.me.view.PayGameDialog;
import com.melrirex.dimension.dimension.window.FloatWindowLiveService;

import org.java_websocket.client.WebSocketClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameRoomActivityTest {
    /**
     * Controllers of the rooms opened in the current test, so that leaveRooms can run each one
     * down to destroy; enter keeps it at most one long.
     */
    private final List<ActivityController<GameRoomActivity>> rooms = new ArrayList<>();

    /** Leaving each room closes its socket, as the app does. */
    @After
    public void leaveRooms() {
        for (ActivityController<GameRoomActivity> c : rooms) {
            // Going through pause and stop before destroy runs the same lifecycle order as a user
            // leaving the screen.
            c.pause().stop().destroy();
        }
    }

    /**
     * Builds the room screen from the server's own GameInfo for roomId; payType goes into the
     * "game_pay_type" extra, where an empty string plays a plain game and "user_coin" is the value
     * the live room tests pass.
     */
    private GameRoomActivity enter(String roomId, String payType) throws Exception {
        // One room at a time, as in the app: leaving the last one closes its socket.
        leaveRooms();
        rooms.clear();
        GameInfo info = GameTestSupport.room(roomId);
        Intent intent = new Intent().putExtra("game_info", info).putExtra("game_type", 0)
                .putExtra("game_pay_type", payType);
        ActivityController<GameRoomActivity> controller = Robolectric.buildActivity(GameRoomActivity.class, intent).setup();
        rooms.add(controller);
        final GameRoomActivity room = controller.get();
        // The room counts as entered only once the server's state has reached the status label;
        // the socket fills it in after setup returns.
        await(() -> "空闲中".equals(text(room, R.id.tv_game_status)));
        return room;
    }

    /**
     * Returns null rather than throwing when the layout has no view with that id, so callers
     * polling in await can tell "absent" from "empty".
     */
    private static String text(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * True only when the view exists and it and all its parents are visible, which is what isShown
     * checks.
     */
    private static boolean shown(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    private static void start(final GameRoomActivity room) {
        room.findViewById(R.id.btn_start_game).performClick();
        // 201: the countdown runs and the claw controls replace the start button.
        await(() -> shown(room, R.id.img_operation_grab) && shown(room, R.id.tv_time));
    }

    @Test
    public void startMoveOverTheDollAndCatchIt() throws Exception {
        GameTestSupport.login(PHONE);
        final GameRoomActivity room = enter("1", "");
        start(room);
        // Room 1's doll lies at column 2, row 1.
        room.findViewById(R.id.img_operation_right).performClick();
        room.findViewById(R.id.img_operation_right).performClick();
        room.findViewById(R.id.img_operation_top).performClick();
        room.findViewById(R.id.img_operation_grab).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof GameSuccessTipDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        // The dialog loads the room's doll picture.
        Object picture = won.findViewById(R.id.img_doll_success).getTag();
        // The tag's type is not a public API here, so its private "model" field is read by
        // reflection to see which picture the dialog asked for.
        Field model = picture.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://localhost:8010/img/bear.png", model.get(picture));
        // Poll because the again button's label is set after the dialog appears and counts down,
        // so only its fixed prefix is checked.
        await(() -> ((TextView) won.findViewById(R.id.tv_again_game)).getText().toString().startsWith("再抓一次（"));
        // The card is fetched again: the coins shown are the server's.
        await(() -> text(room, R.id.tv_user_amount).equals("" + StandInServer.state().byPhone(PHONE).coin));
        // The room's winning records list the catch.
        won.findViewById(R.id.tv_go_backpack).performClick();
        final GameRoomActivity again = enter("1", "");
        await(() -> ((ListView) again.findViewById(R.id.view_recycler_view)).getAdapter().getCount() > 0);
    }

    @Test
    public void swipeLeftPlaysWithTheJoystick() throws Exception {
        GameTestSupport.login(PHONE);
        final GameRoomActivity room = enter("1", "");
        start(room);
        // One timestamp is reused so the events form a single gesture: down at x 900, a move to x
        // 500 after 40 ms, and up at x 100 after 80 ms, an 800 px sweep to the left at a fixed y
        // of 600.
        long t = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 600, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 500, 600, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 600, 0));
        // The swipe does not play in place; it only has to start RockerGameActivity, whose intent
        // is then used to build that screen.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(RockerGameActivity.class.getName(), intent.getComponent().getClassName());

        RockerGameActivity rocker = Robolectric.buildActivity(RockerGameActivity.class, intent).setup().get();
        View pad = rocker.findViewById(R.id.view_rocker_view);
        // A view that was never measured and laid out has zero size, so the pad is given a 200 by
        // 200 box with its centre at (100, 100) before any touch.
        pad.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 200, 200);
        // Right, right, up: over room 1's doll.
        for (float[] p : new float[][]{{190, 100}, {190, 100}, {100, 10}}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
        rocker.findViewById(R.id.btn_operation_grab).performClick();
        // 202 ends the joystick screen; the room shows the result.
        await(() -> rocker.isFinishing() && ShadowDialog.getLatestDialog() instanceof GameSuccessTipDialog);
    }

    @Test
    public void queueBehindAnotherPlayerThenLeave() throws Exception {
        GameTestSupport.login(PHONE);
        final GameRoomActivity room = enter("2", "");
        // otherStarts returns {their id, game token}; both are needed later by otherPlaysOut to
        // finish that player's game.
        String[] other = GameTestSupport.otherStarts("13900000009", "2");
        try {
            // 701 with another player: the queue view replaces the start button.
            await(() -> shown(room, R.id.btn_queue_length) && "游戏中".equals(text(room, R.id.tv_game_status)));
            room.findViewById(R.id.btn_queue_length).performClick();
            await(() -> shown(room, R.id.btn_queue_cancel));
            // The rival who holds the machine counts as the one person ahead of this user.
            assertEquals("前面还有1人", text(room, R.id.tv_queue_num));
            room.findViewById(R.id.btn_queue_cancel).performClick();
            assertTrue(shown(room, R.id.btn_queue_length));
            // The cancel goes by socket, the next line-up by HTTP: line up again once the server has it.
            await(() -> StandInServer.state().rooms.get("m002").queue.isEmpty());
            room.findViewById(R.id.btn_queue_length).performClick();
            await(() -> shown(room, R.id.btn_queue_cancel));
        } finally {
            // In finally so the rival's game is always ended and machine m002 freed, even when an
            // assertion above fails.
            GameTestSupport.otherPlaysOut("m002", other);
        }
        // 700: the machine is free and it is this user's turn; starting from the call plays.
        await(() -> ShadowDialog.getLatestDialog() instanceof GameQueueTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_single_sure).performClick();
        await(() -> shown(room, R.id.img_operation_grab));
        room.findViewById(R.id.img_operation_grab).performClick();
        await(() -> "空闲中".equals(text(room, R.id.tv_game_status)));
        // A queue change that names no player (no now_play) shows the room free.
        GameRoomActivity.mSocketClient.onMessage("{\"code\":701,\"data\":{\"queue\":[]}}");
        await(() -> shown(room, R.id.btn_start_game) && "空闲中".equals(text(room, R.id.tv_game_status)));
        // In a room with no live, back just leaves.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(room.isFinishing());
    }

    @Test
    public void inRoomRechargeIsLeftUnpaid() throws Exception {
        GameTestSupport.login(PHONE);
        final GameRoomActivity room = enter("2", "");
        room.findViewById(R.id.view_go_recharge).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog needs the recharge options that the app stores in preferences, so the
        // wait lasts until they are there before a tier is picked.
        await(() -> !TextUtils.isEmpty(SharePreferenceUtil.getRechargeInfo(room)));
        // img_pay_50 picks a tier; btn_pay then hands the order to Alipay, whose cancel answer
        // comes back as the toast.
        pay.findViewById(R.id.img_pay_50).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Alipay answers that the user left the payment.
        await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void streamerGoingLiveAsksForPayment() throws Exception {
        // A new user: coins, no score.
        GameTestSupport.login("13900000013");
        final GameRoomActivity room = enter("2", "");
        // 719 on entering: the viewer count.
        await(() -> !text(room, R.id.tv_room_people).isEmpty());
        WebSocketClient star = GameTestSupport.goLive("m002");
        await(() -> ShadowDialog.getLatestDialog() instanceof PayGameDialog);
        final Dialog first = ShadowDialog.getLatestDialog();
        // This user has coins but no score, so paying with score is refused by toast.
        first.findViewById(R.id.view_pay_score).performClick();
        assertEquals("次元币的数量不足", ShadowToast.getTextOfLatestToast());
        // 713 (the streamer left) allows the next 707 to ask again.
        star.closeBlocking();
        star = GameTestSupport.goLive("m002");
        try {
            // Checking != first makes sure this is a fresh dialog from the second live, not the
            // one still recorded from the first.
            await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof PayGameDialog);
            // The toast record is cleared so that a null after the click proves paying with coins
            // showed no toast at all.
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(R.id.view_pay_mine).performClick();
            assertEquals(null, ShadowToast.getTextOfLatestToast());
        } finally {
            star.closeBlocking();
        }
    }

    @Test
    public void liveRoomRefusesExitWhilePlaying() throws Exception {
        GameTestSupport.login(PHONE);
        WebSocketClient star = GameTestSupport.goLive("m003");
        try {
            // Polls the room list until room 3 reports the live as started; exceptions while the
            // list is being fetched count as not yet.
            await(() -> {
                try {
                    return "startLive".equals(GameTestSupport.room("3").getLiveInfo().getAction());
                } catch (Exception e) {
                    return false;
                }
            });
            // "user_coin" enters as a paying viewer of the live, the choice the pay dialog
            // produces.
            final GameRoomActivity room = enter("3", "user_coin");
            start(room);
            // During a game the exit dialog's confirm must not finish the screen; the toast gives
            // the reason.
            assertFalse(confirmExit(room));
            assertEquals("游戏进行中，不能退出哦", ShadowToast.getTextOfLatestToast());
            room.findViewById(R.id.img_operation_grab).performClick();
            // Grabbing without moving misses, so the game ends in GameFailedTipDialog and the room
            // is free again before the second exit.
            await(() -> ShadowDialog.getLatestDialog() instanceof GameFailedTipDialog
                    && "空闲中".equals(text(room, R.id.tv_game_status)));
            assertTrue(confirmExit(room));
            // Leaving the live room keeps the live in the system float window, which joins the streamer's room.
            Intent floating = shadowOf(room).getNextStartedService();
            assertEquals(FloatWindowLiveService.class.getName(), floating.getComponent().getClassName());
            // Cleared to 0 first so that the later 5, the roomId that goLive sends, can only have
            // come from the float window service.
            CurLiveInfo.setRoomNum(0);
            // Builds the service from the started intent and runs onCreate and then onStartCommand
            // with flags 0 and start id 1, as the system would.
            Robolectric.buildService(FloatWindowLiveService.class, floating).create().startCommand(0, 1);
            assertEquals(LiveHelper.ID_STATUS_MEMBER, MySelfInfo.getInstance().getIdStatus());
            assertEquals(5, CurLiveInfo.getRoomNum());
        } finally {
            star.closeBlocking();
        }
    }

    /** Back, then "退出" in the dialog; answers whether the room is leaving. */
    private static boolean confirmExit(GameRoomActivity room) {
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_double_sure is the dialog's confirm button; whether the room finishes after it is the
        // answer.
        dialog.findViewById(R.id.tv_double_sure).performClick();
        return room.isFinishing();
    }
}
