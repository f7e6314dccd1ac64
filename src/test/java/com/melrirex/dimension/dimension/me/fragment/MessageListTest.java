/*
 * Walks the message screen for the demo user: the first tab pages ten messages at a time, a gift
 * message is claimed for score, and an official message with a link opens the web screen.
 * Whichever fragment is not hidden is the current tab, so shown is called again after switching
 * tabs. The user's messages list is cleared first, and the page counts of ten and twelve are
 * checked after that.
 */
package com.melrirex.dimension.dimension.me.fragment;

import static com.melrirex.dimension.dimension.me.ShopFixture.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.me.MessageActivity;
import com.melrirex.dimension.dimension.me.ShopFixture;
import com.melrirex.dimension.dimension.other.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

/** J20 messages: pages, gift claiming, link rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    /**
     * Returns the view of the first fragment that is not hidden, or null when none is shown.
     */
    private static View shown(MessageActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void pagesGiftAndLink() throws Exception {
        State.User u = ShopFixture.login();
        u.list("messages").clear();
        int score = u.score;
        MessageActivity act = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View page = shown(act);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.view_recycler_view);
        // The first page holds ten; a pull up adds the remaining two, twelve in all.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        ShopFixture.pullUp((PullToRefreshLayout) page.findViewById(R.id.view_refresh));
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);

        // The gift row is found by its claim button's text; once claimed, that text changes and
        // the score rises by 20.
        View gift = row(list, "立即领取");
        gift.findViewById(R.id.btn_get_gift).performClick();
        TestSupport.await(() -> row(list, "已领取") != null);
        assertEquals(score + 20, u.score);

        // Switching to the official tab hides the first fragment, so shown now returns the
        // official list.
        act.findViewById(R.id.tv_message_official).performClick();
        RecyclerView official = (RecyclerView) shown(act).findViewById(R.id.view_recycler_view);
        TestSupport.await(() -> row(official, "New dolls this week") != null);
        // Tapping a link row starts WebActivity, checked through the next started intent.
        row(official, "New dolls this week").performClick();
        assertEquals(WebActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
