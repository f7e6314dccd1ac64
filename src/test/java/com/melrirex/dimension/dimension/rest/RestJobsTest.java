/*
 * Drives the rest tab in MainActivity, the task hall and the store map against StandInServer's
 * shared state. Each case starts from freshUser, which logs in the demo user through ShopFixture
 * and resets its claims, games and sign-in day so task rows start in a known state. Cases then
 * change that server record directly and wait for the screens to show the change. Rows are found
 * by their text through ShopFixture.row, which stays null until a matching row is shown.
 */
package com.melrirex.dimension.dimension.rest;

import static com.melrirex.dimension.dimension.me.ShopFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.me.ShopFixture;
import com.melrirex.dimension.dimension.rest.task.TaskHallActivity;
import com.melrirex.dimension.dimension.rest.task.map.StoreAddressActivity;
import com.melrirex.dimension.dimension.supply.receive.ReceiveGiftActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.State;

/** J16 rest tab, J17 task hall and store map. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {

    /** The demo user with no task claimed, no game played and not signed in today: profile done. */
    private static State.User freshUser() throws Exception {
        // ShopFixture.login returns the user's record on the server, so changes made here show up
        // in the next request.
        State.User u = ShopFixture.login();
        u.list("task_claims").clear();
        u.list("games").clear();
        // An empty day means the user has not signed in today, so the sign-in task shows as open.
        u.signedOn = "";
        return u;
    }

    private static String text(View row, int id) {
        // The cast fails if the id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The tab shows the forecast countdown, tasks and live streamers; task rows follow their state. */
    @Test
    public void restTab() throws Exception {
        State.User u = freshUser();
        // A streamer is live in room m003, as the room socket's startLive leaves it.
        JsonObject live = new JsonObject();
        // Only these keys are set, and the streamer's id is the demo user's own id.
        live.addProperty("userId", "" + u.id);
        live.addProperty("user_nickName", "Demo");
        live.addProperty("room_people_count", "3");
        live.addProperty("room_people_history_count", "9");
        // Adding live info to room m003 makes the live list return this streamer.
        StandInServer.state().rooms.get("m003").info.add("live_info", live);

        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        act.findViewById(R.id.rest).performClick();
        // Tab fragments are tagged with the tab's view id as a string, so the tag comes from
        // R.id.rest.
        View tab = act.getSupportFragmentManager().findFragmentByTag("" + R.id.rest).getView();
        RecyclerView tasks = (RecyclerView) tab.findViewById(R.id.rv_task_wall);
        RecyclerView livers = (RecyclerView) tab.findViewById(R.id.rv_live_wall);
        View poster = tab.findViewById(R.id.iv_liver_forecast);
        // The task list, the live list and the poster load separately, so the wait covers all
        // three; a non-null tag shows the poster was loaded.
        TestSupport.await(() -> row(tasks, "Daily sign-in") != null && row(livers, "Demo") != null && poster.getTag() != null);
        // Sign-in is worth five points.
        assertEquals("+5", text(row(tasks, "Daily sign-in"), R.id.tv_task_score));
        assertEquals("3", text(row(livers, "Demo"), R.id.tv_viewer_number));
        // A positive remaining time means the countdown points to a forecast in the future.
        assertTrue(((CountdownView) tab.findViewById(R.id.cv_live_lock)).getRemainTime() > 0);
        // The forecast poster's address, as the tab loads it, is served.
        Field model = poster.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(200, ((HttpURLConnection) new URL((String) model.get(poster.getTag())).openConnection()).getResponseCode());

        // The profile task is finished but unclaimed, so its row opens the gift screen.
        row(tasks, "Complete your profile").performClick();
        assertEquals(ReceiveGiftActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Open tasks switch to the tab where they can be done: sign-in goes to me, catching dolls
        // goes to game.
        row(tasks, "Daily sign-in").performClick();
        assertEquals(R.id.me, act.getCurrentTab());
        row(tasks, "Catch 3 dolls").performClick();
        assertEquals(R.id.game, act.getCurrentTab());
        row(livers, "Demo").performClick();
        // The toast counts streamers from one.
        assertEquals("点击第1个主播", ShadowToast.getTextOfLatestToast());
        // Replacing the live info with an empty object takes the streamer down, so later cases see
        // no live room.
        StandInServer.state().rooms.get("m003").info.add("live_info", new JsonObject());
    }

    /** With every task claimed the wall sends no list; turning the screen while the tab loads is safe. */
    @Test
    public void restTabWithoutTasksTurns() throws Exception {
        State.User u = freshUser();
        // Claims task ids 1 to 3, as strings; with every task claimed the wall gets no list.
        for (int id = 1; id <= 3; id++) {
            JsonObject claim = new JsonObject();
            claim.addProperty("task_id", "" + id);
            u.list("task_claims").add(claim);
        }
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.rest).performClick();
        // The first tab's requests are still out when the screen turns.
        screen.recreate();
        // The views are looked up again on the new activity, because those from before the turn
        // belong to the destroyed one.
        View tab = screen.get().getSupportFragmentManager().findFragmentByTag("" + R.id.rest).getView();
        RecyclerView tasks = (RecyclerView) tab.findViewById(R.id.rv_task_wall);
        RecyclerView livers = (RecyclerView) tab.findViewById(R.id.rv_live_wall);
        View poster = tab.findViewById(R.id.iv_liver_forecast);
        TestSupport.await(() -> tasks.getAdapter() != null && livers.getAdapter() != null && poster.getTag() != null);
        // With no list sent, the wall gets an empty adapter, not a missing one.
        assertEquals(0, tasks.getAdapter().getItemCount());
        // Running the rest of the lifecycle means late answers also meet a torn-down screen.
        screen.pause().stop().destroy();
    }

    /** Finished tasks offer their reward, open ones do nothing; a claim pays once and reloads. */
    @Test
    public void taskHallClaimsAndMapShowsStore() throws Exception {
        State.User u = freshUser();
        // The starting score that the rewards below are measured from: 15 after the profile claim,
        // 45 after the weekend claim.
        int score = u.score;
        TaskHallActivity hall = Robolectric.buildActivity(TaskHallActivity.class).setup().get();
        RecyclerView common = (RecyclerView) hall.findViewById(R.id.rv_common_task);
        RecyclerView limited = (RecyclerView) hall.findViewById(R.id.rv_time_limit_task);
        TestSupport.await(() -> row(common, "Complete your profile") != null && row(limited, "Weekend catch") != null);
        // A finished but unclaimed row offers 去领取, an open one offers 去完成, and the limited task
        // counts games played out of five.
        assertEquals("去领取", text(row(common, "Complete your profile"), R.id.tv_common_finish));
        assertEquals("去完成", text(row(common, "Daily sign-in"), R.id.tv_common_finish));
        assertEquals("（0/5）", text(row(limited, "Weekend catch"), R.id.tv_sign_in_num));
        // The location line shows a store name once the stores load.
        TestSupport.await(() -> "West Lake store".equals(((TextView) hall.findViewById(R.id.tv_location)).getText().toString()));
        ViewPager banner = (ViewPager) ((ViewGroup) hall.findViewById(R.id.task_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Measuring and laying out the pager at 720 by 280 makes it create its page views, so
        // getChildAt(0) has a page to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 720, 280);
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(hall).getNextStartedActivity();
        // The first banner opens the web screen with its address in the url extra.
        assertEquals("http://localhost:8010/h5/tasks", web.getStringExtra("url"));

        // Clicking an open task does nothing; its row is still there after the reload checked
        // below.
        row(common, "Daily sign-in").performClick();
        // Five played games meet the weekend catch goal of five.
        for (int i = 0; i < 5; i++) {
            u.list("games").add(new JsonObject());
        }
        // The reload's answer has no banner list; the rows still follow it.
        JsonElement banners = StandInServer.state().seed.remove("task_banners");
        row(common, "Complete your profile").performClick();
        // A claimed task leaves the list once the hall reloads.
        TestSupport.await(() -> row(common, "Complete your profile") == null);
        StandInServer.state().seed.add("task_banners", banners);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(score + 15, u.score);
        assertNotNull(row(common, "Daily sign-in"));
        // The reload shows the time-limited task finished; its claim pays too.
        assertEquals("去领取", text(row(limited, "Weekend catch"), R.id.tv_time_limit_finish));
        row(limited, "Weekend catch").performClick();
        TestSupport.await(() -> row(limited, "Weekend catch") == null);
        // The weekend catch paid 30, which puts the total at 45 above the start.
        assertEquals(score + 45, u.score);

        // The store list opens the map; a store marker shows its panel, a map tap hides it.
        hall.findViewById(R.id.ll_location).performClick();
        Intent map = shadowOf(hall).getNextStartedActivity();
        StoreAddressActivity store = Robolectric.buildActivity(StoreAddressActivity.class, map).setup().get();
        BaiduMap baiduMap = ((com.baidu.mapapi.map.MapView) store.findViewById(R.id.mv_map)).getMap();
        // Two store markers exist before any location fix.
        assertEquals(2, baiduMap.getMarkers().size());
        // Each fix moves the one position marker.
        LocationClient.setFix(30.26, 120.16);
        LocationClient.setFix(30.27, 120.17);
        LocationClient.clearFix();
        assertEquals(3, baiduMap.getMarkers().size());
        // Index 1 is the second store, whose panel is checked below.
        Marker second = baiduMap.getMarkers().get(1);
        baiduMap.clickMarker(second);
        View panel = store.findViewById(R.id.ll_location_info);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Station store", ((TextView) store.findViewById(R.id.tv_location_name)).getText().toString());
        assertEquals("营业时间 09:00-21:00", ((TextView) store.findViewById(R.id.tv_business_hours)).getText().toString());
        // A tap on empty map hides the panel again.
        baiduMap.clickMap(new LatLng(30.0, 120.0));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
