/*
 * Uses the game tab's room list to check the header adapter's positions. The list is laid out in a
 * fixed 1080 by 4000 area, so every row measured in it has a known width. A click on a room row
 * must open the room shown at that adapter position, and when signed out it must ask for login
 * instead.
 */
package com.melrirex.dimension.dimension.base.adapter;

import static com.melrirex.dimension.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.GameTestSupport;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.melrirex.dimension.dimension.other.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Row positions in a list with a header, through the game tab's room grid (banner header, 2 columns). */
@RunWith(RobolectricTestRunner.class)
public class HeaderPositionTest {

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out before each lookup makes sure view holders exist for positions
        // on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Returns null when the position is not laid out yet, which lets await keep polling.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    @Test
    public void headerSpansTheGridAndATapReportsTheRoomUnderIt() throws Exception {
        GameTestSupport.login(GameTestSupport.PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.view_recycler_view);
        // Four items are the header and three rooms; waiting also for row 3 ensures the last room
        // is laid out.
        await(() -> list.getAdapter().getItemCount() == 4 && row(list, 3) != null);
        // The header spans both columns at the full 1080 px.
        assertEquals(1080, row(list, 0).getWidth());
        // Rooms fill one of two columns, 1080 / 2 = 540 px each.
        assertEquals(540, row(list, 1).getWidth());

        // The third row after the header opens the room it shows.
        String shown = ((TextView) row(list, 3).findViewById(R.id.tv_doll_name)).getText().toString();
        // Clears earlier starts so the next read is the one caused by this click.
        shadowOf(main).clearNextStartedActivities();
        row(list, 3).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        // Position 3 is the third room, so the room Intent must carry the same room as that row
        // shows, not one shifted by the header.
        assertEquals(shown, ((GameInfo) room.getSerializableExtra("game_info")).getDoll_name());

        // Signed out, a tap asks to log in; the right button (which == 1) opens the login screen.
        UserInfoUtil.updateUserInfo(null);
        row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the dialog's right button; the screen must then start login for a result.
        dialog.findViewById(R.id.tv_lp_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
