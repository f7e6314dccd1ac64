package com.melrirex.dimension.dimension.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.me.IncomeAndExpensesActivity;
import com.melrirex.dimension.dimension.me.ShopFixture;
import com.melrirex.dimension.dimension.supply.receive.ReceiveGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J9 recharge, J18 task gifts and J19 statements. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobsTest {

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
        assertNull(ShopFixture.row(recharges, "Milk tea"));
        act.findViewById(R.id.tv_tab_convert).performClick();
        RecyclerView exchanges = shown(act);
        TestSupport.await(() -> ShopFixture.row(exchanges, "Milk tea") != null);
    }

    /** A finished task's gift is claimed once: the score rises and the row goes. */
    @Test
    public void claimTaskGift() throws Exception {
        State.User u = ShopFixture.login();
        u.props.addProperty("is_sign", "Yes");
        u.list("task_claims").clear();
        int score = u.score;
        ReceiveGiftActivity act = Robolectric.buildActivity(ReceiveGiftActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) act.findViewById(R.id.rv_receive_gift);
        TestSupport.await(() -> ShopFixture.row(rows, "Daily sign-in") != null);
        assertEquals("" + score, ((TextView) act.findViewById(R.id.tv_receive_gift)).getText().toString());
        ShopFixture.row(rows, "Daily sign-in").performClick();
        TestSupport.await(() -> ShopFixture.row(rows, "Daily sign-in") == null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(score + 5, u.score);
    }
}
