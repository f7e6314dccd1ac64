package com.melrirex.dimension.dimension.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.me.view.PayDialog;
import com.melrirex.dimension.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;
import standin.State;

/** J11: the backpack, exchanging items for score, store pick-up and shipping. */
@RunWith(RobolectricTestRunner.class)
public class BackpackJobsTest {

    /**
     * Set by choose and read by the test afterwards; JUnit builds a new instance for each test, so
     * these fields never carry over between tests.
     */
    private MyBackpackActivity backpack;
    private RecyclerView rows;

    /** Opens the backpack and ticks the named rows. */
    private void choose(String... names) {
        // Waiting only on the first name assumes the other named rows are bound on the same page;
        // row() returns null for any that are not, and the click then throws.
        backpack = Robolectric.buildActivity(MyBackpackActivity.class).setup().get();
        rows = (RecyclerView) backpack.findViewById(R.id.view_recycler_view);
        TestSupport.await(() -> ShopFixture.row(rows, names[0]) != null);
        for (String name : names) {
            ShopFixture.row(rows, name).findViewById(R.id.view_select_goods).performClick();
        }
    }

    /**
     * Orders are stored as wrappers holding the order itself under "order"; returns that inner
     * object for the serial, or null.
     */
    private static JsonObject order(State.User u, String sn) {
        for (JsonObject row : u.list("orders")) {
            if (row.getAsJsonObject("order").get("order_sn").getAsString().equals(sn)) {
                return row.getAsJsonObject("order");
            }
        }
        return null;
    }

    /** Nothing chosen is refused; the first pick dims other doll types; confirming exchanges for score
     *  and reloads the first page, after which the next page repeats no row. */
    @Test
    public void convertToScore() throws Exception {
        State.User u = ShopFixture.login();
        // give adds at the top, so after these calls A comes first, B second and the eight
        // numbered items follow, ahead of the demo user's own items.
        for (int i = 0; i < 8; i++) {
            ShopFixture.give(u, "Conv " + i, "1");
        }
        ShopFixture.give(u, "Conv B", "2");
        ShopFixture.give(u, "Conv A", "1");
        // Read after the gives, so only the exchange below can change it.
        int score = u.score;
        choose("Conv A");
        View other = ShopFixture.row(rows, "Conv B");
        // Once A (doll type 1) is ticked, rows of another doll type are dimmed to half alpha and
        // their tick box ignores clicks.
        assertEquals(0.5f, other.findViewById(R.id.view_item).getAlpha(), 0);
        other.findViewById(R.id.view_select_goods).performClick();
        assertFalse(other.findViewById(R.id.view_select_goods).isSelected());

        backpack.findViewById(R.id.view_convert_score).performClick();
        // Confirming in the dialog posts the exchange; A's row disappearing marks the reload of
        // the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_convert_sure).performClick();
        TestSupport.await(() -> ShopFixture.row(rows, "Conv A") == null);
        // give sets product_sell to 7 and only A was exchanged, so the score rises by exactly 7.
        assertEquals(score + 7, u.score);
        // The selection is empty after the exchange, so a second tap is refused with a toast.
        backpack.findViewById(R.id.view_convert_score).performClick();
        assertEquals("请先选择物品", ShadowToast.getTextOfLatestToast());
        // The reload shows the first page again, ten rows; after the pull up appends the next
        // page, B must appear exactly once, which findViewsWithText counts over the whole list.
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 10);
        ShopFixture.pullUp((PullToRefreshLayout) backpack.findViewById(R.id.view_refresh));
        TestSupport.await(() -> rows.getAdapter().getItemCount() > 10);
        assertNotNull(ShopFixture.row(rows, "Conv B"));
        ArrayList<View> shown = new ArrayList<>();
        rows.findViewsWithText(shown, "Conv B", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        u.list("backpack").removeIf(o -> o.get("product_name").getAsString().startsWith("Conv "));
    }

    /** Stores nearest first from the location fix; no store chosen is refused; the commit opens the pick-up orders. */
    @Test
    public void pickUpInStore() throws Exception {
        State.User u = ShopFixture.login();
        // Given in reverse so that, since give adds at the top, the backpack lists A to E in
        // order; all share doll type 4, so the five can be chosen together.
        for (String name : new String[]{"Pick E", "Pick D", "Pick C", "Pick B", "Pick A"}) {
            ShopFixture.give(u, name, "4");
        }
        choose("Pick A", "Pick B", "Pick C", "Pick D", "Pick E");
        // Pick up starts PendingPickActivity; the fix is set before that screen is built, since it
        // orders the stores from the location it gets on start.
        backpack.findViewById(R.id.view_pick_goods).performClick();
        Intent next = shadowOf(backpack).getNextStartedActivity();
        LocationClient.setFix(30.26, 120.16);
        PendingPickActivity pick = Robolectric.buildActivity(PendingPickActivity.class, next).setup().get();
        TestSupport.await(() -> pick.findViewById(R.id.view_address_detail).getVisibility() == View.VISIBLE);
        // The nearest store fills the header and the list below holds the one remaining store,
        // whose row, being last, hides its divider.
        assertEquals("West Lake store", ((TextView) pick.findViewById(R.id.tv_shop_name)).getText().toString());
        ListView others = (ListView) pick.findViewById(R.id.view_list_view);
        assertEquals(1, others.getAdapter().getCount());
        // The last store row has no divider (with five items chosen, not one store).
        assertEquals(View.GONE, others.getAdapter().getView(0, null, others)
                .findViewById(R.id.view_divider_pick_doll).getVisibility());
        // Five dolls show four and "show more"; a store chosen after "show more", and the header
        // store chosen again, each show their first four and "show more" again.
        RecyclerView dolls = (RecyclerView) pick.findViewById(R.id.view_recycler_view);
        // With five dolls only four are listed plus the show-more row; tapping it lists all five
        // and that row goes away.
        ShopFixture.row(dolls, "查看更多").findViewById(R.id.view_show_more).performClick();
        assertNull(ShopFixture.row(dolls, "查看更多"));
        // Choosing the other store, expanding, then choosing the header store again each reset the
        // list to four dolls plus the show-more row, so the count is 4 + 1.
        others.getAdapter().getView(0, null, others).findViewById(R.id.view_select_shop).performClick();
        ShopFixture.row(dolls, "查看更多").findViewById(R.id.view_show_more).performClick();
        pick.findViewById(R.id.view_select_goods).performClick();
        assertNotNull(ShopFixture.row(dolls, "查看更多"));
        assertEquals(4 + 1, dolls.getAdapter().getItemCount());

        // This tap deselects the header store, so no store is chosen and the commit is refused;
        // the next tap selects it again.
        pick.findViewById(R.id.view_select_goods).performClick();
        pick.findViewById(R.id.right_title_text_btn).performClick();
        assertEquals("请选择店铺", ShadowToast.getTextOfLatestToast());
        pick.findViewById(R.id.view_select_goods).performClick();
        pick.findViewById(R.id.right_title_text_btn).performClick();
        // On commit the screen finishes and opens MyOrderActivity on tab 1, and the new order,
        // first in the user's list, has payment_status "6".
        TestSupport.await(pick::isFinishing);
        Intent orders = shadowOf(pick).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra(MyOrderActivity.EXTRA_TAB, -1));
        JsonObject order = u.list("orders").get(0).getAsJsonObject("order");
        assertEquals("6", order.get("payment_status").getAsString());
        LocationClient.clearFix();
    }

    /** No address is refused; the picked address commits the order; the fee stays unpaid until the payment notice. */
    @Test
    public void applyToShip() throws Exception {
        State.User u = ShopFixture.login();
        ShopFixture.give(u, "Ship A", "1");
        choose("Ship A");
        // The shipping screen starts after an asynchronous step, so the test polls
        // peekNextStartedActivity, which unlike getNextStartedActivity does not consume the
        // intent.
        backpack.findViewById(R.id.view_apply_send).performClick();
        ShadowActivity shadow = shadowOf(backpack);
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        ApplySendActivity send = Robolectric.buildActivity(ApplySendActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        send.findViewById(R.id.btn_send_order).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // The address button opens the manager for result; because each activity is built
        // separately, the test hands the manager's result back to the send screen with
        // receiveResult.
        send.findViewById(R.id.view_add_address).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(send).getNextStartedActivityForResult();
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class,
                forResult.intent).setup().get();
        RecyclerView addresses = (RecyclerView) manager.findViewById(R.id.view_recycler_view);
        TestSupport.await(() -> addresses.getAdapter().getItemCount() > 0);
        // Called only for its layout, so the view holder at position 0 exists to be clicked.
        ShopFixture.row(addresses, "x");
        addresses.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opened for result, a row tap returns that address and finishes the manager at once
        // instead of opening the editor.
        assertTrue(manager.isFinishing());
        shadowOf(send).receiveResult(forResult.intent, shadowOf(manager).getResultCode(),
                shadowOf(manager).getResultIntent());
        assertEquals(View.VISIBLE, send.findViewById(R.id.view_chose_address).getVisibility());

        send.findViewById(R.id.btn_send_order).performClick();
        // Commit shows the pay dialog once the order exists; choosing the view_aliy_pay option
        // here ends with the cancel toast, the screen finishes, and the started intent carries no
        // tab extra, so the default -1 is read.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_aliy_pay).performClick();
        TestSupport.await(send::isFinishing);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, shadowOf(send).getNextStartedActivity().getIntExtra(MyOrderActivity.EXTRA_TAB, -1));
        String sn = u.list("orders").get(0).getAsJsonObject("order").get("order_sn").getAsString();
        // The unpaid order stays at payment_status 1 until markPaid records the payment notice,
        // which moves it to 3.
        assertEquals("1", order(u, sn).get("payment_status").getAsString());
        assertTrue(StandInServer.state().markPaid(sn));
        assertEquals("3", order(u, sn).get("payment_status").getAsString());
    }

    /** The expired items are grouped by their expiry day, away from the backpack. */
    @Test
    public void expiredItems() throws Exception {
        // Choosing the demo user's Brown bear only waits for the list to load; Old bear is
        // expired, so it is missing here and found on the expired screen instead.
        ShopFixture.login();
        choose("Brown bear");
        assertEquals(null, ShopFixture.row(rows, "Old bear"));
        backpack.findViewById(R.id.img_expired).performClick();
        ExpiredDollsActivity expired = Robolectric.buildActivity(ExpiredDollsActivity.class,
                shadowOf(backpack).getNextStartedActivity()).setup().get();
        RecyclerView days = (RecyclerView) expired.findViewById(R.id.view_recycler_view);
        TestSupport.await(() -> ShopFixture.row(days, "Old bear") != null);
    }

    /** A new user's backpack and expired items are empty; a pull up there asks again. */
    @Test
    public void emptyBackpack() throws Exception {
        // For each screen the empty view (index 2) must appear, and a pull up there must still be
        // answered, leaving that view at translation 0.
        ShopFixture.loginNew();
        for (Class<? extends Activity> screen : new Class[]{MyBackpackActivity.class, ExpiredDollsActivity.class}) {
            PullToRefreshLayout refresh = (PullToRefreshLayout) Robolectric.buildActivity(screen).setup().get()
                    .findViewById(R.id.view_refresh);
            TestSupport.await(() -> refresh.getView(2).getVisibility() == View.VISIBLE);
            ShopFixture.pullUp(refresh);
            TestSupport.await(() -> refresh.getView(2).getTranslationY() == 0);
        }
    }

    /** WeChat's pay callback posts the paid result: the shipping screen opens the orders to send and closes. */
    @Test
    public void weChatPaidResult() {
        // The send screen is built first so it is open when the callback arrives; errCode 0 marks
        // the payment as successful.
        ApplySendActivity send = Robolectric.buildActivity(ApplySendActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The response is written into the extras with toBundle, alongside the message fields and
        // a checksum computed over the same content, SDK version 1 and package.
        Intent callback = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup().get();
        // The entry activity finishes at once, and the paid result reaches the open send screen,
        // which finishes and opens the orders on tab 2.
        assertTrue(entry.isFinishing());
        assertTrue(send.isFinishing());
        assertEquals(2, shadowOf(send).getNextStartedActivity().getIntExtra(MyOrderActivity.EXTRA_TAB, -1));
    }
}
