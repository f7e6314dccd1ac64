/*
 * Checks GameRecordActivity against the games held on StandInServer for one user. The test first
 * opens the screen with no games, waiting for the refresh layout's view at index 2 to show. It
 * then adds twelve games on the server and opens the screen again to check the first page's size
 * and how a result code maps to a status label.
 */
package com.melrirex.dimension.dimension.game_live;

import static com.melrirex.dimension.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameRecordActivityTest {

    @Test
    public void showsTheUsersGamesOrSaysThereAreNone() throws Exception {
        // The screen needs a session; this user has no games until the loop below adds them.
        GameTestSupport.login("13900000011");
        GameRecordActivity empty = Robolectric.buildActivity(GameRecordActivity.class).setup().get();
        final PullToRefreshLayout emptyRefresh = (PullToRefreshLayout) empty.findViewById(R.id.view_refresh);
        await(() -> emptyRefresh.getView(2).getVisibility() == View.VISIBLE);

        // Twelve games played: the first page holds ten.
        List<JsonObject> games = StandInServer.state().byPhone("13900000011").list("games");
        // Games are added straight into the server's list for this user, with no request.
        for (int i = 0; i < 12; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("game_id", "g" + i);
            g.addProperty("doll_title", "Doll " + i);
            g.addProperty("doll_img", "");
            // Only game g0 has result "1", so row 0 must show the success label and the others the
            // failure label.
            g.addProperty("game_result", i == 0 ? "1" : "0");
            // All games share one start time, so their order in the list decides the row order.
            g.addProperty("game_start_time", "1765000000");
            games.add(g);
        }
        // A new activity instance is needed because the first one loaded before the games existed.
        GameRecordActivity page = Robolectric.buildActivity(GameRecordActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.view_recycler_view);
        // Twelve games but ten rows: the first request returns one page of ten.
        await(() -> list.getAdapter().getCount() == 10);
        // Rows are built directly from the adapter rather than through layout.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Doll 0", ((TextView) first.findViewById(R.id.tv_doll_name)).getText().toString());
        // Row 0 shows the label for result "1" and row 1 the label for "0".
        assertEquals("成功", ((TextView) first.findViewById(R.id.tv_game_status)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("失败", ((TextView) second.findViewById(R.id.tv_game_status)).getText().toString());
    }
}
