/*
 * Tests the streamer's LiveActivity against StandInServer: opening the screen, starting and ending
 * a live, and what the screen does when the user is not a streamer. The first test sets the stored
 * user by hand from the server's user record plus a live SDK signature and watches the server's
 * room m003 to see the live start and end. Teardown is checked on the server side too: after
 * destroy the room's viewer count must return to its value before the screen opened.
 */
package com.melrirex.dimension.dimension.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.GameTestSupport;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.other.StateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Room;
import standin.StandInServer;
import standin.State;

/** J15: the streamer opens the live room, starts the live, and leaves it through the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private static String liver(Room room) {
        // Returns the userId recorded in the room's live_info; the test reads an empty value as no
        // live running.
        return State.str(room.info.getAsJsonObject("live_info"), "userId");
    }

    @Test
    public void startAndExitLive() throws Exception {
        // start() answers the server state; the user with this phone is looked up there rather
        // than logged in over HTTP.
        State.User u = StandInServer.start().byPhone("13800000000");
        // Logged in as the login answer stores the user: the card plus the live SDK signature.
        JsonObject login = u.card();
        JsonObject sxb = new JsonObject();
        // The signature is built as "sig-" plus the user id and stored under "sxb", where the
        // stored login data keeps it.
        sxb.addProperty("userSig", "sig-" + u.id);
        login.add("sxb", sxb);
        UserInfoUtil.updateUserInfo(JsonUitl.stringToObject(login.toString(), UserInfoBean.class));
        Room room = StandInServer.state().rooms.get("m003");

        // Taken before the screen opens, so the final checks can show that its socket left the
        // room.
        int viewers = room.viewers.size();
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity act = screen.get();
        // Begin is tapped only once the screen's socket is connected, since the start of the live
        // goes to the server through it.
        TestSupport.await(() -> StateManager.getInstance().isConnectSocket);
        act.ivLiveBegin.performClick();
        // The id is compared as text because live_info stores userId as a string.
        TestSupport.await(() -> liver(room).equals("" + u.id));
        assertEquals(View.VISIBLE, act.ivLiveClose.getVisibility());

        // A dropped live room reaches the play helper, which reports the live over.
        act.onRoomDisconnect(1, "network");
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

        act.ivLiveClose.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's layout is custom, so its confirm button is found through the window.
        dialog.getWindow().findViewById(R.id.tv_double_sure).performClick();
        TestSupport.await(() -> act.isFinishing() && liver(room).isEmpty());
        // Once the screen is destroyed, its closed socket opens no new one into the room.
        screen.destroy();
        TestSupport.await(() -> !StateManager.getInstance().isConnectSocket && room.viewers.size() == viewers);
        // Runs whatever the close left on the main looper, so that a reconnect posted there would
        // show up in the two checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LiveActivity.mSocketClient);
        assertEquals(viewers, room.viewers.size());
    }

    @Test
    public void beginWaitsForTheRoomInfo() throws Exception {
        // Not a streamer: the room info is refused, and a tap on begin starts nothing.
        GameTestSupport.login("13900000011");
        LiveActivity act = Robolectric.buildActivity(LiveActivity.class).setup().get();
        TestSupport.await(() -> "You are not a streamer".equals(ShadowToast.getTextOfLatestToast()));
        act.ivLiveBegin.performClick();
        // The looper runs the click's re-enable (ButterKnife ignores clicks until it has run).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, act.ivLiveBegin.getVisibility());
    }
}
