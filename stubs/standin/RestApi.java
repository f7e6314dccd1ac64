// Stand-in backend (see StandInServer): the rest tab (live preview, task wall), the task hall
// (common, time-limited and store tasks; ShopApi pays a task's reward), messages with gifts, and
// the streamer's endpoints (liver info and the live room bookkeeping).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.State.str;

class RestApi implements StandInServer.Api {

    /** Messages per page of Method_Message_list. */
    static final int PAGE = 10;
    /** Time-limited tasks run this long from the server's start ("hours" in seed.json). */
    private final long started = State.now();

    @Override
    public Object answer(String path, JsonObject b, State st) {
        switch (path) {
            case "/live_preview":
                st.user(b);
                return preview(st);
            case "/task_wall_list":
                // An empty wall is answered with no list (data null).
                JsonArray wall = tasks(st, st.user(b), false);
                return wall.size() == 0 ? null : wall;
            case "/task_hall_list":
                return hall(st, st.user(b));
            case "/task_position_task":
                st.user(b);
                return stores(st, Double.parseDouble(str(b, "lat")), Double.parseDouble(str(b, "lon")));
            case "/message_list":
                return messages(st, st.user(b), b.get("form_user").getAsBoolean(), b.get("page").getAsInt());
            case "/message_get_gift":
                return messageGift(st, st.user(b), str(b, "mid"));
            case "/liver_info":
                return liverInfo(st, st.user(b));
            case "/live_create_room":
                // The live room calls answer as the live SDK's backend does: code 0 is success.
                throw new StandInServer.Refusal(0, "ok", createRoom(st, st.user(b)));
            case "/live_report_room":
            case "/live_exit_room":
                st.user(b);
                throw new StandInServer.Refusal(0, "ok", new JsonObject());
            case "/live_cache_liver":
            case "/live_send_heart":
                st.user(b);
                return new JsonObject();
            default:
                return StandInServer.UNKNOWN;
        }
    }

    /** METHOD_LIVE_PREVIEW: the next streamed room with its poster and live window (epoch seconds). */
    private JsonObject preview(State st) {
        JsonObject p = st.seed.getAsJsonObject("live_preview");
        JsonObject o = RoomApi.room(st, "mac", str(p, "mac")).gameInfo();
        o.addProperty("pre_id", str(p, "id"));
        o.addProperty("img", str(p, "img"));
        o.addProperty("start_time", "" + (started + p.get("start_offset").getAsLong()));
        o.addProperty("end_time", "" + (started + p.get("end_offset").getAsLong()));
        o.add("live_info", new JsonObject());
        return o;
    }

    /** How far the user is with a task's first action, from the user's own state. */
    static int done(State.User u, JsonObject task) {
        String action = JsonParser.parseString(str(task, "task_action")).getAsJsonArray().get(0)
                .getAsJsonObject().get("action_name").getAsString();
        switch (action) {
            case "sign":
                return u.signedToday() ? 1 : 0;
            case "catch_doll":
                return u.list("games").size();
            case "update_user_info":
                return u.nickname.isEmpty() ? 0 : 1;
            default:
                return 0;
        }
    }

    /**
     * The user's unclaimed tasks as RestTaskWallBean / TaskHallBean rows (schedule "done/total",
     * is_success 1 once done), either the time-limited ones or the others.
     */
    static JsonArray tasks(State st, State.User u, boolean timeLimit) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            if (t.has("hours") != timeLimit || claimed(u, id)) {
                continue;
            }
            JsonObject row = t.deepCopy();
            int total = Integer.parseInt(str(t, "task_target"));
            int done = Math.min(done(u, t), total);
            row.addProperty("task_id", id);
            row.addProperty("user_task_id", id);
            row.addProperty("uid", u.id);
            row.addProperty("schedule", done + "/" + total);
            row.addProperty("is_success", done >= total ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    private static boolean claimed(State.User u, int taskId) {
        for (JsonObject c : u.list("task_claims")) {
            if (str(c, "task_id").equals("" + taskId)) {
                return true;
            }
        }
        return false;
    }

    /** METHOD_TASK_HALL_LIST: common and time-limited tasks and the hall's banners. */
    private JsonObject hall(State st, State.User u) {
        JsonObject o = new JsonObject();
        o.add("common", tasks(st, u, false));
        JsonArray limited = tasks(st, u, true);
        for (JsonElement e : limited) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("end_time", started + t.get("hours").getAsLong() * 3600);
        }
        o.add("time_limit", limited);
        o.add("banner", st.seed("task_banners"));
        return o;
    }

    /** METHOD_TASK_POSITION_TASK: the store tasks, nearest store first, distance in metres. */
    private JsonArray stores(State st, final double lat, final double lon) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed("stores")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("task_store", s.get("id").getAsInt());
            s.addProperty("distance", metres(lat, lon, Double.parseDouble(str(s, "store_lat")),
                    s.get("store_lon").getAsDouble()));
            list.add(s);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("distance").getAsInt() - b.get("distance").getAsInt();
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject s : list) {
            out.add(s);
        }
        return out;
    }

    /** Great-circle distance in whole metres. */
    static int metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** The user's messages, copied from seed.json on first use, newest first. */
    private static List<JsonObject> inbox(State st, State.User u) {
        List<JsonObject> list = u.list("messages");
        if (list.isEmpty()) {
            JsonArray seed = st.seed("messages");
            for (int i = 0; i < seed.size(); i++) {
                JsonObject m = seed.get(i).getAsJsonObject().deepCopy();
                m.addProperty("id", "" + (i + 1));
                m.addProperty("send_time", "" + (State.now() - i * 3600L));
                if (m.has("gift")) {
                    m.addProperty("gift_is_achieve", "0");
                }
                list.add(m);
            }
        }
        return list;
    }

    /** Method_Message_list: one page (1-based) of the user's (form_user) or official messages. */
    private static JsonObject messages(State st, State.User u, boolean formUser, int page) {
        JsonArray rows = new JsonArray();
        int skip = (page - 1) * PAGE;
        for (JsonObject m : inbox(st, u)) {
            if (m.get("form_user").getAsBoolean() == formUser && skip-- <= 0 && rows.size() < PAGE) {
                rows.add(m);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", rows);
        return o;
    }

    /** Method_Message_Get_Gift: adds a gift message's score once. */
    private static JsonObject messageGift(State st, State.User u, String mid) {
        for (JsonObject m : inbox(st, u)) {
            if (str(m, "id").equals(mid)) {
                if (!m.has("gift")) {
                    throw new StandInServer.Refusal("This message has no gift");
                }
                if ("1".equals(str(m, "gift_is_achieve"))) {
                    throw new StandInServer.Refusal("The gift was already claimed");
                }
                m.addProperty("gift_is_achieve", "1");
                u.score += m.getAsJsonObject("gift").get("score").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("user_score", "" + u.score);
                return o;
            }
        }
        throw new StandInServer.Refusal("No such message");
    }

    /** METHOD_LIVER_INFO: the streamer's room (seed.json "livers"), its socket and camera streams. */
    private static JsonObject liverInfo(State st, State.User u) {
        for (JsonElement e : st.seed("livers")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "user_name").equals(u.phone)) {
                Room r = RoomApi.room(st, "mac", str(l, "mac"));
                JsonObject o = new JsonObject();
                for (String k : new String[]{"server_url", "mac", "live_code_left", "live_code_right", "doll_name"}) {
                    o.addProperty(k, str(r.info, k));
                }
                o.addProperty("user_avatar", u.avatar);
                o.addProperty("user_nickname", u.nickname);
                return o;
            }
        }
        throw new StandInServer.Refusal("You are not a streamer");
    }

    /** Method_Live_Create_Room: a room number for the streamer's live. */
    private static JsonObject createRoom(State st, State.User u) {
        JsonObject room = new JsonObject();
        room.addProperty("roomnum", 10000 + u.id);
        room.addProperty("groupid", "" + (10000 + u.id));
        return room;
    }
}
