package com.melrirex.dimension.dimension.me;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.other.AccountTest;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.StandInServer;
import standin.State;

/** Shared setup of the shop tests: the demo user or a new one logged in, items put in the backpack,
 *  row lookup, a pull up. */
public class ShopFixture {

    /** Starts the stand-in and stores the demo user as the logged-in user. */
    public static State.User login() throws Exception {
        State.User u = StandInServer.start().byPhone("13800000000");
        UserInfoUtil.updateUserInfo(JsonUitl.stringToObject(u.card().toString(), UserInfoBean.class));
        return u;
    }

    /** Registers and logs in a new user, whose shop lists are all empty. */
    public static void loginNew() throws Exception {
        StandInServer.start();
        // Uses AccountTest's register and login with a new phone, so the logged-in user is one
        // with empty shop lists.
        String phone = AccountTest.newPhone();
        AccountTest.register(phone, "abc123");
        AccountTest.login(phone, "abc123");
    }

    /** Drags the list up past the trigger, as a user asks for the next page. */
    public static void pullUp(PullToRefreshLayout refresh) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 2000 then MOVE to 0 drags up 2000 pixels in one step; calling onTouchEvent
        // directly skips the interception that dispatchTouchEvent would go through.
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 2000, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 0, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** Puts a new item at the top of the user's backpack, as a won game does. */
    public static String give(State.User u, String name, String dollType) {
        JsonObject o = new JsonObject();
        String id = StandInServer.state().next();
        o.addProperty("apply_id", id);
        o.addProperty("doll_type", dollType);
        o.addProperty("origin", "1");
        o.addProperty("product_name", name);
        o.addProperty("product_img", "http://localhost:8010/img/" + id + ".png");
        o.addProperty("product_sell", "7");
        o.addProperty("num", "1");
        // Expiry is one day, 86400 seconds, after State.now(), so the item stays in the backpack
        // rather than the expired list; product_sell 7 is what an exchange adds to the score.
        o.addProperty("expired_time", "" + (State.now() + 86400));
        // Index 0 puts the newest item first in the list the backpack pages are read from.
        u.list("backpack").add(0, o);
        return id;
    }

    /** Lays the list out and returns the row showing text, or null. */
    public static View row(RecyclerView rv, String text) {
        // A forced 1080 by 8000 layout makes the list bind enough rows without a window;
        // findViewsWithText matches substrings ignoring case, so the exact equality check keeps
        // "Conv 1" from matching a row showing "Conv 10".
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (text.equals(((TextView) v).getText().toString())) {
                    return rv.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Posts the user's request body to the stand-in and returns the envelope's data. */
    public static JsonObject post(State.User u, String path, String body) throws Exception {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        json.addProperty("uid", "" + u.id);
        json.addProperty("token", u.token);
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8010" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.toString().getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }
}
