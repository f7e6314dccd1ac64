package com.melrirex.dimension.dimension.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.base.wheelview.WheelView;
import com.melrirex.dimension.dimension.me.view.TabOrderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J12 addresses, J13 orders and the exchange records of J10. */
@RunWith(RobolectricTestRunner.class)
public class AddressOrderJobsTest {

    /**
     * Finds an address by exact name in the user's stored list, which is what the screens'
     * requests change; returns null when none matches, which the delete check relies on.
     */
    private static JsonObject address(State.User u, String name) {
        for (JsonObject a : u.list("addresses")) {
            if (a.get("name").getAsString().equals(name)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Taps the title's save button and returns the latest toast; while a field is still empty the
     * form answers with a prompt instead of saving, so the test can step through the checks one
     * field at a time.
     */
    private static String saveTip(AddAddressActivity add) {
        add.findViewById(R.id.right_title_text_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The field checks, the region picker, then add as default, edit and delete; a new user's list is empty. */
    @Test
    public void addEditDeleteAddress() throws Exception {
        State.User u = ShopFixture.login();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // With every field empty the first prompt is for the name; each later assertion fills one
        // more field and expects the prompt for the next, so the order of these checks is fixed by
        // the form.
        assertEquals("请输入您的姓名", saveTip(add));
        ((EditText) add.findViewById(R.id.edt_input_name)).setText("Ann");
        assertEquals("请输入手机号", saveTip(add));
        ((EditText) add.findViewById(R.id.edt_input_phone)).setText("13900000000");
        assertEquals("请输入所在地区", saveTip(add));
        add.findViewById(R.id.tv_select_address).performClick();
        // The region picker opens as a popup window, which Robolectric records on the
        // application's shadow rather than on the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.wv_province)).setCurrentItem(0);
        // Province item 0 is chosen before confirming; the expected text is that province, its
        // city and its district joined by double spaces.
        popup.getContentView().findViewById(R.id.btn_address_sure).performClick();
        assertEquals("北京  北京  东城区", ((TextView) add.findViewById(R.id.tv_select_address)).getText().toString());
        assertEquals("请输入详细街道地址", saveTip(add));
        ((EditText) add.findViewById(R.id.edt_input_address_detail)).setText("2 Long Street");
        ((CompoundButton) add.findViewById(R.id.btn_set_address_default)).setChecked(true);
        add.findViewById(R.id.right_title_text_btn).performClick();
        TestSupport.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Saving the new address as default clears the flag on the demo user's existing "Demo"
        // address; the stored flags are the strings YES and NO.
        assertEquals("YES", address(u, "Ann").get("is_default").getAsString());
        assertEquals("NO", address(u, "Demo").get("is_default").getAsString());

        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) manager.findViewById(R.id.view_recycler_view);
        // The manager loads its rows asynchronously; row() lays the list out on each poll, so the
        // new row is found once the response is bound.
        TestSupport.await(() -> ShopFixture.row(rows, "Ann") != null);
        ShopFixture.row(rows, "Ann").performClick();
        // Tapping a row starts the add screen for result with that row's data in the intent; the
        // same intent opens both the edit screen and the delete screen below.
        ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
        AddAddressActivity change = Robolectric.buildActivity(AddAddressActivity.class, edit.intent).setup().get();
        ((EditText) change.findViewById(R.id.edt_input_name)).setText("Ann Lee");
        change.findViewById(R.id.right_title_text_btn).performClick();
        TestSupport.await(change::isFinishing);
        assertNotNull(address(u, "Ann Lee"));

        // Reusing edit.intent opens the same stored address, now renamed, so the null check looks
        // for the new name.
        AddAddressActivity delete = Robolectric.buildActivity(AddAddressActivity.class, edit.intent).setup().get();
        delete.findViewById(R.id.btn_delete_address).performClick();
        TestSupport.await(delete::isFinishing);
        assertNull(address(u, "Ann Lee"));

        // A freshly registered user has no addresses, so the refresh layout's view 2, its empty
        // view, must become visible.
        ShopFixture.loginNew();
        PullToRefreshLayout none = (PullToRefreshLayout) Robolectric.buildActivity(AddressManagerActivity.class)
                .setup().get().findViewById(R.id.view_refresh);
        TestSupport.await(() -> none.getView(2).getVisibility() == View.VISIBLE);
    }

    /**
     * Order tabs are fragments tagged with their tab position as a string; the tab must already
     * exist, by being selected or shown at start, or findFragmentByTag returns null and getView
     * throws.
     */
    private static RecyclerView tabRows(MyOrderActivity orders, int tab) {
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
        return (RecyclerView) f.getView().findViewById(R.id.view_recycler_view);
    }

    /** An unpaid shipping order is cancelled (its item goes back); a pick-up order is confirmed and moves to finished. */
    @Test
    public void cancelAndConfirmOrders() throws Exception {
        State.User u = ShopFixture.login();
        // Two items go into the backpack: the first is sent to an address (type 2), the second is
        // kept for pick-up at store 1 (type 1).
        String ship = ShopFixture.give(u, "Order ship", "1");
        String pick = ShopFixture.give(u, "Order pick", "1");
        // The body uses single quotes, which Gson's parser in post accepts; the new address is
        // then read back from the user's list to get its id.
        ShopFixture.post(u, "/add_address_list", "{name:'Bob',phone:'1',province:'p',city:'c',dist:'d',content:'x'}");
        String address = address(u, "Bob").get("id").getAsString();
        // apply_ids is a JSON array written as a string inside the body, holding the one apply_id;
        // the returned order_sn identifies the order's row in the unpaid tab.
        String shipSn = ShopFixture.post(u, "/mail_commit", "{type:2,address_id:'" + address + "',apply_ids:'[\"" + ship + "\"]'}")
                .get("order_sn").getAsString();
        ShopFixture.post(u, "/mail_commit", "{type:1,store_id:'1',apply_ids:'[\"" + pick + "\"]'}");

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The unshipped, unpaid order sits in the obligation tab, where its row is found by the
        // label prefix followed by the order serial.
        RecyclerView unpaid = tabRows(orders, TabOrderView.OBLIGATION_POSITION);
        TestSupport.await(() -> ShopFixture.row(unpaid, "订单号：" + shipSn) != null);
        ShopFixture.row(unpaid, "订单号：" + shipSn).findViewById(R.id.btn_cancel_order).performClick();
        TestSupport.await(() -> ShopFixture.row(unpaid, "订单号：" + shipSn) == null);
        // Cancelling returns the item to the end of the backpack list, so the last entry's
        // apply_id equals the shipped item's id.
        assertEquals(ship, u.list("backpack").get(u.list("backpack").size() - 1).get("apply_id").getAsString());

        // Selecting the pending pick-up tab creates its fragment, which tabRows needs before it
        // can find the list.
        orders.findViewById(R.id.view_pending_pick).performClick();
        RecyclerView toPick = tabRows(orders, TabOrderView.PENDING_PICK_POSITION);
        TestSupport.await(() -> ShopFixture.row(toPick, "Order pick") != null);
        ShopFixture.row(toPick, "Order pick").findViewById(R.id.btn_pick_good).performClick();
        // Confirming pick-up removes the row from this tab; the finished tab then lists it with
        // the pick-up button's text changed.
        TestSupport.await(() -> ShopFixture.row(toPick, "Order pick") == null);
        orders.findViewById(R.id.view_finished).performClick();
        RecyclerView finished = tabRows(orders, TabOrderView.FINISHED_POSITION);
        TestSupport.await(() -> ShopFixture.row(finished, "Order pick") != null);
        assertEquals("已失效", ((TextView) ShopFixture.row(finished, "Order pick").findViewById(R.id.btn_pick_good))
                .getText().toString());
    }
}
