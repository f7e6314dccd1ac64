/*
 * Tests GameFragment, the game tab of MainActivity, with the room list, its lobby socket, the
 * login check, and the scan flow that opens a room from a QR code. open() builds MainActivity and
 * keeps the fragment's RecyclerView, whose cards card() lays out on demand, position 0 being the
 * banner and position n showing room n. Lobby socket messages are produced by other sockets from
 * GameTestSupport: a rival's paid game marks a room busy, and a streamer going live or leaving
 * reloads the list. The scan test runs the whole path from the permission request through a
 * synthetic camera frame to the room intent.
 */
package com.melrirex.dimension.dimension.main.fragent;

import static com.melrirex.dimension.TestSupport.await;
import static com.melrirex.dimension.dimension.game_live.GameTestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.game_live.GameRoomActivity;
import com.melrirex.dimension.dimension.game_live.GameTestSupport;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.melrirex.dimension.dimension.me.view.PayGameDialog;
import com.melrirex.dimension.dimension.zxing.activity.CaptureActivity;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.client.WebSocketClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {
    /**
     * Set by open() and read by card() and the tests; each test gets a new instance, so nothing
     * carries over.
     */
    private MainActivity activity;
    private RecyclerView list;

    private GameFragment open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen adds its tab fragments under the text of their menu id, so R.id.game as
        // a string finds the game tab.
        GameFragment f = (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("" + R.id.game);
        list = (RecyclerView) f.getView().findViewById(R.id.view_recycler_view);
        return f;
    }

    /** The card of the room at this list position (the banner header is position 0). */
    private View card(int position) {
        // Robolectric does no layout by itself; measuring and laying out the list at 1080 by 4000
        // px makes it bind its visible view holders, without which
        // findViewHolderForAdapterPosition answers null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private boolean visible(int position, int id) {
        View card = card(position);
        // A card that is not bound yet counts as not visible, so this can be polled inside await.
        return card != null && card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void roomListFollowsLobbyAndAsksHowToPayForLiveRoom() throws Exception {
        // A new user: coins, no score.
        GameTestSupport.login("13900000012");
        open();
        // Four items are the banner plus the three rooms; room 3 at position 3 must first show as
        // free.
        await(() -> list.getAdapter().getItemCount() == 4 && visible(3, R.id.view_game_free));
        // 721 gives the connection's fd; "common" marks a room busy when someone else pays for it.
        await(() -> LPApplicationLike.getInstance().getFd() > 0);
        // A rival's paid game in room 3 (machine m003) should flip that card to busy by the lobby
        // socket alone.
        String[] other = GameTestSupport.otherStarts("13900000008", "3");
        await(() -> visible(3, R.id.view_game_ing));
        GameTestSupport.otherPlaysOut("m003", other);
        await(() -> visible(3, R.id.view_game_free));

        // 707: a streamer goes live in room 1, the list reloads and a tap asks how to pay.
        WebSocketClient star = GameTestSupport.goLive("m001");
        try {
            // Until the list has reloaded, a tap enters the room at once: such entries are dropped.
            await(() -> {
                // Old started intents are cleared before each tap, so an entry from a tap made
                // before the reload cannot be mistaken for a later one.
                shadowOf(activity).clearNextStartedActivities();
                card(1).performClick();
                return ShadowDialog.getLatestDialog() instanceof PayGameDialog;
            });
            // The user has no score: refused, and nothing opens.
            ShadowDialog.getLatestDialog().findViewById(R.id.view_pay_score).performClick();
            assertEquals("次元币的数量不足", ShadowToast.getTextOfLatestToast());
            // A refused payment must not have started the room screen.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            card(1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.view_pay_mine).performClick();
            Intent room = shadowOf(activity).getNextStartedActivity();
            assertEquals(GameRoomActivity.class.getName(), room.getComponent().getClassName());
            // Paying with coins carries "user_coin" into the room screen.
            assertEquals("user_coin", room.getStringExtra("game_pay_type"));
        } finally {
            star.closeBlocking();
        }
        // 708: the live is over, the list reloads and a tap enters the room at once.
        await(() -> {
            shadowOf(activity).clearNextStartedActivities();
            card(1).performClick();
            Intent room = shadowOf(activity).getNextStartedActivity();
            return room != null && "".equals(room.getStringExtra("game_pay_type"));
        });
    }

    /** A stopped main screen keeps no lobby socket open; started again, it connects anew. */
    @Test
    public void stoppedScreenLeavesTheLobby() throws Exception {
        StandInServer.start();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // mSocketClient is static, so the test reads the lobby socket straight from the class and
        // waits for it to be OPEN.
        await(() -> GameFragment.mSocketClient != null && GameFragment.mSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN);
        WebSocketClient lobby = GameFragment.mSocketClient;
        screen.pause().stop();
        // The close is over once the socket's channel is shut (the library may leave its state at CLOSING).
        await(() -> !((WebSocketImpl) lobby.getConnection()).channel.isOpen());
        // The short sleep and the looper drain let work posted by the close reach the main thread
        // before the field is checked for null.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameFragment.mSocketClient);
        // restart and resume run onRestart, onStart and onResume, which must open a new socket
        // into the field.
        screen.restart().resume();
        await(() -> GameFragment.mSocketClient != null && GameFragment.mSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN);
        // Destroying the screen closes this socket so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void signedOutUserIsAskedToLogIn() {
        // No user is logged in here, so the record button must show a dialog rather than open a
        // screen.
        open();
        activity.findViewById(R.id.img_game_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scannedRoomCodeOpensTheRoom() throws Exception {
        GameTestSupport.login(PHONE);
        open();
        // The first tap asks for the camera; the scanner opens from the grant's answer.
        activity.findViewById(R.id.img_game_scan).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records the permission request as a started activity with this action; its
        // request code is reused below for the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is given to the application first, then the answer is delivered, which is what
        // makes the fragment start the scanner.
        activity.onRequestPermissionsResult(ask.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        Camera camera = Camera.open();
        // A frame of the right size with no code in it must leave the scanner open.
        capture.onPreviewFrame(new byte[640 * 480 * 3 / 2], camera);
        assertFalse(capture.isFinishing());
        // The URL ends in the room id 3, which the scanner turns into a result for the main
        // screen.
        capture.onPreviewFrame(frame("http://localhost:8010/h5/index/3"), camera);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        shadowOf(activity).clearNextStartedActivities();
        // Hands the scanner's result intent back to the main screen as the answer to its request.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // A one-element array lets the polling lambda store the intent it finds, since a lambda
        // cannot assign to a local.
        final Intent[] room = new Intent[1];
        await(() -> (room[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("3", ((GameInfo) room[0].getSerializableExtra("game_info")).getId());
    }

    /** A 640 x 480 NV21 preview frame showing the text as a QR code. */
    private static byte[] frame(String text) throws Exception {
        // A 400 by 400 matrix where true marks a dark module.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds 640 * 480 = 307200 luminance bytes followed by 153600 chroma bytes, 460800 in
        // all; filling everything with 255 gives a white picture.
        byte[] f = new byte[640 * 480 * 3 / 2];
        Arrays.fill(f, (byte) 255);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (m.get(x, y)) {
                    // Only the luminance plane is written: the code is centred with offsets of
                    // (640 - 400) / 2 = 120 in x and (480 - 400) / 2 = 40 in y, so module (0, 0)
                    // lands at byte 40 * 640 + 120 = 25720.
                    f[(y + 40) * 640 + x + 120] = 0;
                }
            }
        }
        return f;
    }
}
