/*
 * Checks, through the exchange records screen, the list behaviours the record screens share: each
 * record's item_type chooses its row layout, an empty answer shows the empty view, and a failed
 * request shows the error view, which retries when tapped. The test puts one coins record at the
 * top of the demo user's records and restores the seeded list in a finally block, whatever check
 * does. check then runs the states in order, emptying and refilling the records and routing
 * connections to a closed port to force the failure.
 */
package com.melrirex.dimension.dimension.me;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.State;

/** The list rules the record screens rest on, through the exchange records screen. */
@RunWith(RobolectricTestRunner.class)
public class ListStatesTest {

    /** Drags down (refresh) on the pull-to-refresh layout, as a finger would. */
    private static void pullDown(View v) {
        // The touch moves straight down from y 100 to 600 in ten 50-pixel steps; going through
        // dispatchTouchEvent lets the layout's own interception run, as it would for a finger.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300, 100 + 50 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 300, 600, 0));
    }

    @Test
    public void rowsTakeTheirItemTypeAndTheListShowsEmptyErrorThenRetriedContent() throws Exception {
        State.User u = ShopFixture.login();
        JsonObject coins = new JsonObject();
        coins.addProperty("item_type", 1);
        coins.addProperty("title", "兑换矿石");
        coins.addProperty("coin_given", "30");
        // Copied before the insert so the finally block can put back exactly the seeded records.
        List<JsonObject> seeded = new ArrayList<>(u.list("records"));
        u.list("records").add(0, coins);
        try {
            check(u);
        } finally {
            u.list("records").clear();
            u.list("records").addAll(seeded);
        }
    }

    private static void check(State.User u) throws Exception {
        ConvertRecordActivity screen = Robolectric.buildActivity(ConvertRecordActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.view_recycler_view);
        final PullToRefreshLayout refresh = (PullToRefreshLayout) screen.findViewById(R.id.view_refresh);
        // Each row's view type is its record's item_type, which picks the row layout.
        TestSupport.await(() -> ShopFixture.row(rows, "30") != null && ShopFixture.row(rows, "Milk tea") != null);
        // The coins record, type 1, shows its coin_given "30"; "Milk tea" is a seeded record of
        // type 2.
        assertEquals(1, rows.getChildViewHolder(ShopFixture.row(rows, "30")).getItemViewType());
        assertEquals(2, rows.getChildViewHolder(ShopFixture.row(rows, "Milk tea")).getItemViewType());

        // A pull with no records left shows the empty view (2) instead of the list.
        List<JsonObject> records = new ArrayList<>(u.list("records"));
        // The records are saved before clearing so they can be added back after the empty checks.
        u.list("records").clear();
        pullDown(refresh);
        TestSupport.await(() -> refresh.getView(2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
        // That empty answer names no page size and leaves load-more on: a pull up asks again.
        ShopFixture.pullUp(refresh);
        TestSupport.await(() -> refresh.getView(2).getTranslationY() == 0);
        u.list("records").addAll(records);

        // With no connection, a pull shows the error view (3); tapping it retries (4: content).
        ProxySelector direct = ProxySelector.getDefault();
        // Binds a free local port and closes it, so connections to that port are refused; routing
        // every request through it as a proxy makes each request fail.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
        try {
            pullDown(refresh);
            TestSupport.await(() -> refresh.getView(3).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, refresh.getView(2).getVisibility());
        } finally {
            // The default selector is restored even if the wait fails, or later requests in the
            // run would keep failing.
            ProxySelector.setDefault(direct);
        }
        // The retry runs after the proxy is restored, so it succeeds, the rows come back and view
        // 3 is hidden again.
        refresh.getView(3).performClick();
        TestSupport.await(() -> rows.getVisibility() == View.VISIBLE && ShopFixture.row(rows, "Milk tea") != null);
        assertEquals(View.GONE, refresh.getView(3).getVisibility());
    }
}
