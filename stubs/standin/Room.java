// Stand-in backend (see StandInServer): one claw machine and its game. A paid start
// (Method_Doll_service) reserves it, start_game runs a 30 s countdown, moves shift the claw on a
// 5 x 5 grid, and go_catch (or the clock) wins when the claw is over the doll ("doll_at" in
// seed.json). Others wait in the room's queue and are called (700) in turn.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import static standin.State.str;

public class Room {
    static final int GAME_SECONDS = 30;
    static final int TURN_SECONDS = 15;
    static final String[] BASE64 = {"doll_img", "detail_img", "live_code_left", "live_code_right", "server_url"};

    final State state;
    /** The room's GameInfo with plain values (see gameInfo()); "live_info" changes with startLive/out_live. */
    public final JsonObject info;
    public final String mac;
    public final List<State.User> queue = new ArrayList<>();
    /** Catches won here, newest first (WinningRecordInfo rows). */
    public final List<JsonObject> wins = new ArrayList<>();
    public final Set<WebSocket> viewers = new LinkedHashSet<>();
    State.User player;
    String gameToken;
    long startTime;
    int x;
    int y;
    private TimerTask clock;

    Room(State state, JsonObject info) {
        this.state = state;
        this.info = info;
        this.mac = str(info, "mac");
        info.add("live_info", new JsonObject());
    }

    /** 1 free, 2 in game. */
    public int status() {
        return player == null ? 1 : 2;
    }

    /** The room as Method_Game_list answers it: status set, the app's Base64 fields encoded. */
    public JsonObject gameInfo() {
        JsonObject o = info.deepCopy();
        for (String k : BASE64) {
            o.addProperty(k, Base64.getEncoder().encodeToString(str(info, k).getBytes(StandardCharsets.UTF_8)));
        }
        o.addProperty("status", status());
        return o;
    }

    /** Method_Doll_service: takes the coins and reserves the machine; answers the game token. */
    String reserve(State.User u) {
        if (player == u && startTime == 0) {
            return gameToken;
        }
        if (player != null) {
            throw new StandInServer.Refusal("Someone is playing, please join the queue");
        }
        if (!queue.isEmpty() && queue.get(0) != u) {
            throw new StandInServer.Refusal("Players in the queue go first");
        }
        int need = info.get("need_coin").getAsInt();
        if (u.coin < need) {
            throw new StandInServer.Refusal("Not enough coins, please recharge");
        }
        u.coin -= need;
        queue.remove(u);
        player = u;
        gameToken = state.newToken();
        startTime = 0;
        // A start that never comes frees the machine after a game's time.
        schedule(GAME_SECONDS);
        changed();
        return gameToken;
    }

    /** Method_Line_Up: answers the queue length. */
    int lineUp(State.User u) {
        if (!queue.contains(u) && u != player) {
            queue.add(u);
        }
        changed();
        return queue.size();
    }

    /** Handles a room socket message. */
    void act(WebSocket c, String action, JsonObject m) {
        String id = m.has("player_id") ? str(m, "player_id") : m.has("uid") ? str(m, "uid") : str(m, "userId");
        boolean mine = player != null && id.equals("" + player.id) && gameToken.equals(str(m, "game_token"));
        switch (action) {
            case "enter_room":
                viewers.add(c);
                GameSockets.send(c, 200, msg("Welcome to " + str(info, "machine_name")));
                GameSockets.send(c, 701, queueInfo());
                people();
                break;
            case "start_game":
                if (!mine) {
                    GameSockets.send(c, player != null ? 204 : 205, msg(player != null
                            ? "The machine is in use" : "Not enough coins: no game was paid for"));
                } else if (startTime == 0) {
                    startTime = State.now();
                    x = 0;
                    y = 0;
                    schedule(GAME_SECONDS + 2);
                    JsonObject t = new JsonObject();
                    t.addProperty("time", GAME_SECONDS);
                    toPlayer(201, t);
                    toAll(701, queueInfo());
                }
                break;
            case "go_left":
            case "go_right":
            case "go_in":
            case "go_out":
                if (mine && startTime != 0) {
                    x = Math.max(0, Math.min(4, x + (action.equals("go_right") ? 1 : action.equals("go_left") ? -1 : 0)));
                    y = Math.max(0, Math.min(4, y + (action.equals("go_in") ? 1 : action.equals("go_out") ? -1 : 0)));
                }
                break;
            case "go_catch":
                if (mine && startTime != 0) {
                    grab();
                }
                break;
            case "cancel_queue":
            case "removeUserToQueue":
                State.User u = state.users.get(parse(id));
                boolean wasNext = !queue.isEmpty() && queue.get(0) == u;
                queue.remove(u);
                if (wasNext) {
                    callNext();
                }
                changed();
                break;
            case "out_room":
                viewers.remove(c);
                people();
                break;
            case "startLive":
                JsonObject live = new JsonObject();
                live.addProperty("type", "2cy_doll");
                live.addProperty("action", "startLive");
                for (String k : new String[]{"userId", "roomId", "user_avatar", "mac", "user_nickName"}) {
                    live.addProperty(k, str(m, k));
                }
                live.addProperty("room_people_count", "" + viewers.size());
                live.addProperty("room_people_history_count", "" + viewers.size());
                info.add("live_info", live);
                toAll(707, live);
                StandInServer.sockets().toLobby(707);
                break;
            case "out_live":
                endLive(708);
                break;
            default:
                break;
        }
    }

    /** A room socket closed. */
    void leave(WebSocket c, String id) {
        if (viewers.remove(c)) {
            people();
        }
        if (id.equals(str(info.getAsJsonObject("live_info"), "userId"))) {
            endLive(713);
        }
    }

    private void endLive(int code) {
        info.add("live_info", new JsonObject());
        toAll(code, new JsonObject());
        StandInServer.sockets().toLobby(708);
    }

    /** Ends the game with its result: a win when the claw is over the doll. */
    private void grab() {
        String[] at = str(info, "doll_at").split(",");
        int result = x == Integer.parseInt(at[0]) && y == Integer.parseInt(at[1]) ? 1 : 0;
        String now = "" + State.now();
        JsonObject game = new JsonObject();
        game.addProperty("game_id", gameToken);
        game.addProperty("doll_img", str(info, "doll_img"));
        game.addProperty("doll_title", str(info, "doll_name"));
        game.addProperty("game_result", "" + result);
        game.addProperty("game_start_time", "" + startTime);
        game.addProperty("update_at", now);
        player.list("games").add(0, game);
        if (result == 1) {
            JsonObject item = new JsonObject();
            item.addProperty("apply_id", state.next());
            item.addProperty("uid", "" + player.id);
            item.addProperty("doll_id", str(info, "doll_id"));
            item.addProperty("doll_type", "1");
            item.addProperty("catch_time", now);
            item.addProperty("doll_status", "0");
            item.addProperty("origin", "1");
            item.addProperty("game_token", gameToken);
            item.addProperty("is_send", "0");
            item.addProperty("product_name", str(info, "doll_name"));
            item.addProperty("product_img", str(info, "doll_img"));
            item.addProperty("product_sell", str(info, "doll_sell"));
            item.addProperty("num", "1");
            item.addProperty("expired_time", "" + (State.now() + 15 * 86400));
            player.list("backpack").add(0, item);
            JsonObject win = new JsonObject();
            win.addProperty("game_id", gameToken);
            win.addProperty("update_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            win.addProperty("doll_type", "1");
            win.addProperty("live_id", "");
            win.addProperty("user_nickname", player.nickname);
            win.addProperty("user_avatar", player.avatar);
            win.addProperty("user_sex", player.sex);
            win.addProperty("date", now);
            wins.add(0, win);
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        toPlayer(202, r);
        free();
    }

    private void free() {
        if (clock != null) {
            clock.cancel();
        }
        player = null;
        gameToken = null;
        startTime = 0;
        callNext();
        changed();
    }

    /** Tells the queue's first player it is their turn (700: start or give up); a silent one loses it. */
    private void callNext() {
        if (player == null && !queue.isEmpty()) {
            final State.User next = queue.get(0);
            for (WebSocket c : conns(next)) {
                GameSockets.send(c, 700, null);
            }
            StandInServer.sockets().timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (state) {
                        if (player == null && !queue.isEmpty() && queue.get(0) == next) {
                            queue.remove(0);
                            callNext();
                            changed();
                        }
                    }
                }
            }, TURN_SECONDS * 1000L);
        }
    }

    private void schedule(int seconds) {
        if (clock != null) {
            clock.cancel();
        }
        final State.User was = player;
        clock = new TimerTask() {
            @Override
            public void run() {
                synchronized (state) {
                    if (player == was && player != null) {
                        if (startTime != 0) {
                            grab();
                        } else {
                            free();
                        }
                    }
                }
            }
        };
        StandInServer.sockets().timer.schedule(clock, seconds * 1000L);
    }

    /** 701 data: who plays (is_online "1" = nobody) and who waits. */
    JsonObject queueInfo() {
        JsonObject now = new JsonObject();
        boolean free = player == null;
        now.addProperty("is_online", free ? "1" : "0");
        now.addProperty("player_id", free ? "" : "" + player.id);
        now.addProperty("player_name", free ? "" : player.nickname);
        now.addProperty("player_avatar", free ? "" : player.avatar);
        now.addProperty("player_coin", free ? "" : "" + player.coin);
        now.addProperty("start_time", startTime == 0 ? "" : "" + startTime);
        now.addProperty("now_time", "" + State.now());
        now.addProperty("duration", "" + GAME_SECONDS);
        now.addProperty("give_score", str(info, "give_score"));
        now.addProperty("liver_img", str(info, "liver_img"));
        JsonArray q = new JsonArray();
        for (State.User u : queue) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("user_name", u.phone);
            o.addProperty("user_nickname", u.nickname);
            o.addProperty("user_avatar", u.avatar);
            o.addProperty("user_coin", u.coin);
            q.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("now_play", now);
        o.add("queue", q);
        return o;
    }

    private void changed() {
        toAll(701, queueInfo());
        StandInServer.sockets().lobbyStatus();
    }

    private void people() {
        JsonObject o = new JsonObject();
        o.addProperty("room_people_count", "" + viewers.size());
        toAll(719, o);
    }

    private void toAll(int code, JsonObject data) {
        for (WebSocket c : viewers) {
            GameSockets.send(c, code, data);
        }
    }

    private void toPlayer(int code, JsonObject data) {
        for (WebSocket c : conns(player)) {
            GameSockets.send(c, code, data);
        }
    }

    private List<WebSocket> conns(State.User u) {
        List<WebSocket> l = new ArrayList<>();
        for (Map.Entry<WebSocket, String> e : StandInServer.sockets().players.entrySet()) {
            if (u != null && e.getValue().equals("" + u.id)) {
                l.add(e.getKey());
            }
        }
        return l;
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
