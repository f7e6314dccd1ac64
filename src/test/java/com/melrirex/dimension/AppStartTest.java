/*
 * Covers the app's first and repeat starts and the main screen's tab handling under Robolectric,
 * with StandInServer answering requests. The tests read fragments by the tag "" + tab id and check
 * that switching tabs only hides and shows the same fragment instances. Started activities are not
 * launched by Robolectric, so each test reads the next Intent and builds or re-delivers it by
 * hand.
 */
package com.melrirex.dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.app.Activity;
import android.widget.TextView;

import com.melrirex.dimension.dimension.main.GuideActivity;
import com.melrirex.dimension.dimension.me.AddressManagerActivity;
import com.melrirex.dimension.dimension.me.ConvertRecordActivity;
import com.melrirex.dimension.dimension.me.IncomeAndExpensesActivity;
import com.melrirex.dimension.dimension.me.MessageActivity;
import com.melrirex.dimension.dimension.me.MyBackpackActivity;
import com.melrirex.dimension.dimension.me.MyOrderActivity;
import com.melrirex.dimension.dimension.me.SettingActivity;
import com.melrirex.dimension.dimension.other.AccountTest;
import com.melrirex.dimension.dimension.other.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/**
 * Each test calls StandInServer.start() itself before any network use.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The first start pages through the guide into the main screen, whose game tab lists the
     *  stand-in's rooms; the next start skips the guide. Tabs are shown and hidden, not rebuilt. */
    @Test
    public void launcherGuideThenGameTabAndTabs() throws Exception {
        StandInServer.start();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The guide has three pages; the button is on the last, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // After the jump, the pager's last attached child is taken to be page 2, which holds the
        // go button.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        last.findViewById(R.id.btn_go).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        // The guide finishes itself when it moves on to the main screen.
        assertTrue(guide.isFinishing());
        // The controller is kept so new Intents can later be delivered to this same MainActivity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = c.get();
        // The game tab is the default.
        assertEquals(R.id.game, main.getCurrentTab());
        Fragment game = main.getSupportFragmentManager().findFragmentByTag("" + R.id.game);
        RecyclerView rooms = (RecyclerView) game.getView().findViewById(R.id.view_recycler_view);
        int seedRooms = StandInServer.state().seed("rooms").size();
        // The count is the rooms seeded on the server plus one row for the list's header.
        TestSupport.await(() -> rooms.getAdapter().getItemCount() == 1 + seedRooms);

        main.findViewById(R.id.supply).performClick();
        Fragment supply = main.getSupportFragmentManager().findFragmentByTag("" + R.id.supply);
        // Switching tabs hides the old fragment instead of removing it.
        assertTrue(game.isHidden() && !supply.isHidden());
        main.switchFragment(R.id.game);
        assertTrue(supply.isHidden() && !game.isHidden());
        // The same instance is found again, so the tab was not rebuilt.
        assertEquals(game, main.getSupportFragmentManager().findFragmentByTag("" + R.id.game));
        // The live screen's way back to recharge opens the supply tab of the same main screen.
        MainActivity.startActivityForShowSupply(guide, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Delivering through onNewIntent of the existing activity, as CLEAR_TOP does for an
        // activity already on the stack, must switch it to the supply tab.
        c.newIntent(shadowOf(guide).getNextStartedActivity());
        assertTrue(game.isHidden() && !supply.isHidden());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The repeat start goes straight to MainActivity without showing the guide.
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The me tab offers login, shows the card after the login result (code 6), and goes back to
     *  the login offer when settings log out through goLogout. */
    @Test
    public void meTabFollowsLoginAndLogout() throws Exception {
        StandInServer.start();
        // A fresh phone number per run keeps registration from clashing with earlier accounts on
        // the shared server.
        String phone = AccountTest.newPhone();
        AccountTest.register(phone, "abc123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.switchFragment(R.id.me);
        assertEquals(R.id.me, main.getCurrentTab());
        View login = main.findViewById(R.id.tv_me_login);
        // Signed out, the me tab shows its login entry.
        assertTrue(login.isShown());
        login.performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        // The account is logged in before the result arrives, so the tab finds a session when it
        // refreshes.
        AccountTest.login(phone, "abc123");
        // Returns RESULT_OK with no data to the request the login click started.
        shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_OK, null);
        TextView coin = (TextView) main.findViewById(R.id.tv_me_coin);
        // Waits for the login entry to hide and the coin line to show the prefix the tab uses once
        // the card has loaded.
        TestSupport.await(() -> !login.isShown() && coin.getText().toString().startsWith("矿："));

        // The two arrays pair by index, so each entry id must sit at the same position as the
        // screen it opens.
        int[] entries = {R.id.view_me_backpack, R.id.view_me_order, R.id.view_me_address, R.id.view_me_income,
                R.id.view_me_convert_record, R.id.view_me_message};
        Class<?>[] screens = {MyBackpackActivity.class, MyOrderActivity.class, AddressManagerActivity.class,
                IncomeAndExpensesActivity.class, ConvertRecordActivity.class, MessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.view_me_setting).performClick();
        // The settings screen is built from the Intent the setting entry started.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.view_logout).performClick();
        // The Intent that logout starts is delivered to the paused main screen, then resumed, as a
        // real return would do; the me tab must stay current and offer login again.
        c.pause().newIntent(shadowOf(setting).getNextStartedActivity()).resume();
        assertEquals(R.id.me, main.getCurrentTab());
        assertTrue(login.isShown());
    }
}
