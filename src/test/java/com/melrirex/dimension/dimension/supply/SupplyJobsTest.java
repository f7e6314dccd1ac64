/*
 * Drives the supply tab's recharge flow, the statement screen and the gift-claiming screen against
 * StandInServer. Cases log in through ShopFixture, which returns the user's record on the server,
 * then compare screen text with server fields, finding rows by their text. The recharge case
 * switches PayTask to paid answers and back in finally. It finds its new order by comparing the
 * server's unpaid order numbers before and after the pay click, then marks that order paid.
 */
package com.melrirex.dimension.dimension.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.me.IncomeAndExpensesActivity;
import com.melrirex.dimension.dimension.me.ShopFixture;
import com.melrirex.dimension.dimension.me.view.PayDialog;
import com.melrirex.dimension.dimension.other.LoginActivity;
import com.melrirex.dimension.dimension.supply.receive.ReceiveGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;
import standin.State;

/** J9 recharge, J18 task gifts and J19 statements. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobsTest {

    private static View supplyTab(MainActivity main) {
        // Clicking the bottom tab shows its fragment, which is tagged with the tab's id as a
        // string and looked up by that tag.
        main.findViewById(R.id.supply).performClick();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.supply)).getView();
    }

    /** Logged out, the tab lists the recharge options and the recharge button only offers the login screen. */
    @Test
    public void loginGate() throws Exception {
        // This class has no class-level setup, so the server is started here.
        StandInServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = supplyTab(main);
        RecyclerView options = (RecyclerView) tab.findViewById(R.id.rv_supply_money);
        // The options load without a login, and no toast shows while they do.
        TestSupport.await(() -> ShopFixture.row(options, "50元") != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.btn_recharge).performClick();
        // The dialog's right button opens the login screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lp_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** No amount chosen is refused; an unpaid Alipay answer leaves the coins; a paid one shows the new coins. */
    @Test
    public void recharge() throws Exception {
        State.User u = ShopFixture.login();
        int coins = u.coin;
        View tab = supplyTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView options = (RecyclerView) tab.findViewById(R.id.rv_supply_money);
        TestSupport.await(() -> ShopFixture.row(options, "50元") != null);
        // With no amount chosen, the button only shows a toast.
        tab.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());

        // Choosing an amount opens the pay dialog at once.
        ShopFixture.row(options, "50元").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_aliy_pay).performClick();
        // An unpaid answer ends in a user-cancel toast, and the unchanged coins show nothing was
        // credited.
        TestSupport.await(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coins, u.coin);

        PayTask.setPaid(true);
        try {
            Set<String> before;
            synchronized (StandInServer.state()) {
                // The numbers are copied under the lock so that orders made afterwards can be told
                // apart.
                before = new HashSet<>(StandInServer.state().unpaid.keySet());
            }
            // The 50元 option is still selected, so the button now opens PayDialog directly.
            tab.findViewById(R.id.btn_recharge).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.view_aliy_pay).performClick();
            // The payment provider's notice for the new recharge.
            String number = null;
            // Polls every 20 ms, at most 500 times or about ten seconds, until an order number not
            // in the snapshot appears; if several appear, the last one iterated is kept.
            for (int i = 0; number == null; i++) {
                assertTrue("no recharge reached the server", i < 500);
                Thread.sleep(20);
                synchronized (StandInServer.state()) {
                    for (String n : StandInServer.state().unpaid.keySet()) {
                        number = before.contains(n) ? number : n;
                    }
                }
            }
            StandInServer.state().markPaid(number);
            TextView coin = (TextView) tab.findViewById(R.id.tv_user_coin);
            // The coins rise by exactly 50, the amount chosen.
            TestSupport.await(() -> coin.getText().toString().equals("" + (coins + 50)));
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Reset so that later cases get unpaid answers again.
            PayTask.setPaid(false);
        }
    }

    /**
     * Returns the list inside the first visible fragment, or null if every fragment is hidden; it
     * is called after each tab click because the visible fragment changes.
     */
    private static RecyclerView shown(IncomeAndExpensesActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return (RecyclerView) f.getView().findViewById(R.id.view_recycler_view);
            }
        }
        return null;
    }

    /** Tab 1 lists the score rows; the recharge tab lists the recharges with their pay way. */
    @Test
    public void statementTabs() throws Exception {
        ShopFixture.login();
        IncomeAndExpensesActivity act = Robolectric.buildActivity(IncomeAndExpensesActivity.class,
                new Intent().putExtra(IncomeAndExpensesActivity.EXTRA_TAB, 1)).setup().get();
        act.findViewById(R.id.tv_tab_recharge).performClick();
        RecyclerView recharges = shown(act);
        TestSupport.await(() -> ShopFixture.row(recharges, "充值金额") != null);
        View row = ShopFixture.row(recharges, "充值金额");
        assertEquals("支付宝", ((TextView) row.findViewById(R.id.tv_pay_channel)).getText().toString());
        // Exchange rows are not mixed into the recharge list.
        assertNull(ShopFixture.row(recharges, "Milk tea"));
        act.findViewById(R.id.tv_tab_convert).performClick();
        RecyclerView exchanges = shown(act);
        TestSupport.await(() -> ShopFixture.row(exchanges, "Milk tea") != null);
    }

    /** A new user's statement is empty; a pull up there asks again. */
    @Test
    public void emptyStatement() throws Exception {
        ShopFixture.loginNew();
        IncomeAndExpensesActivity act = Robolectric.buildActivity(IncomeAndExpensesActivity.class).setup().get();
        // The list sits directly inside the pull-to-refresh layout.
        PullToRefreshLayout refresh = (PullToRefreshLayout) shown(act).getParent();
        // For the new user, the layout's view at index 2 becomes visible once the first page loads
        // empty.
        TestSupport.await(() -> refresh.getView(2).getVisibility() == View.VISIBLE);
        ShopFixture.pullUp(refresh);
        // A translation back to 0 means the pull settled after the second request answered.
        TestSupport.await(() -> refresh.getView(2).getTranslationY() == 0);
    }

    /** A finished task's gift is claimed once: the score rises and the row goes. */
    @Test
    public void claimTaskGift() throws Exception {
        State.User u = ShopFixture.login();
        // Signing in today finishes the sign-in task, and clearing the claims makes it claimable.
        u.signedOn = LocalDate.now().toString();
        u.list("task_claims").clear();
        int score = u.score;
        ReceiveGiftActivity act = Robolectric.buildActivity(ReceiveGiftActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) act.findViewById(R.id.rv_receive_gift);
        TestSupport.await(() -> ShopFixture.row(rows, "Daily sign-in") != null);
        // The header shows the current score before the claim.
        assertEquals("" + score, ((TextView) act.findViewById(R.id.tv_receive_gift)).getText().toString());
        ShopFixture.row(rows, "Daily sign-in").performClick();
        TestSupport.await(() -> ShopFixture.row(rows, "Daily sign-in") == null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claim paid five, once, and the row is gone.
        assertEquals(score + 5, u.score);
    }
}
