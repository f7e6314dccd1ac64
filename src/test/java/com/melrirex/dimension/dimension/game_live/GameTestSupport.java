/*
 * Lets tests act as other devices and users toward StandInServer, over plain HTTP on port 8010 and
 * WebSocket on port 8011. post() is the base for every HTTP call: it starts the server, sends a
 * JSON body and parses the JSON answer. loginData registers a phone when it is new and returns the
 * login answer's data object, which login() turns into the app's current user and otherStarts uses
 * for its token. The socket helpers open a room socket for a machine mac, identify a player on it,
 * and send game or live actions in a fixed order.
 */
package com.melrirex.dimension.dimension.game_live;

import com.melrirex.dimension.dimension.base.util.JsonUitl;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.melrirex.dimension.dimension.me.model.GameInfo;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.StandInServer;

/**
 * Game area test helpers: direct calls to the in-process stand-in server, as another device would make.
 */
public class GameTestSupport {
    public static final String PHONE = "13800000000";

    /**
     * The server is started before every request so that a helper works as the first call of a
     * test.
     */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        StandInServer.start();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8010" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // With "\\A", the start of input, as delimiter, next() returns the whole response body
            // as one token.
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** The phone's login answer (the user is registered first when new). */
    private static String loginData(String phone) throws Exception {
        // start() answers the server's state, so a phone with no user yet takes the register path.
        if (StandInServer.start().byPhone(phone) == null) {
            post("/get_verification_code", new JSONObject().put("user_name", phone));
            // Registration needs the SMS code the server recorded for this phone in smsCodes; the
            // password must match the one login sends below.
            post("/register", new JSONObject().put("user_name", phone).put("user_password", "123456")
                    .put("reg_type", "1").put("identifying_code", StandInServer.state().smsCodes.get(phone)));
        }
        return post("/login", new JSONObject().put("user_name", phone).put("user_password", "123456"))
                .getJSONObject("data").toString();
    }

    /** Logs the phone's user in and makes it the app's user. */
    public static UserInfoBean login(String phone) throws Exception {
        UserInfoBean user = JsonUitl.stringToObject(loginData(phone), UserInfoBean.class);
        UserInfoUtil.updateUserInfo(user);
        LPApplicationLike.getInstance().setUserInfo(user);
        return user;
    }

    /** The room with this id, as the room list gives it. */
    public static GameInfo room(String id) throws Exception {
        // The room list is fetched anew on every call; null is returned when no room has the given
        // id.
        JSONArray list = post("/game_list", new JSONObject()).getJSONObject("data").getJSONArray("GameRoomList");
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return JsonUitl.stringToObject(list.getJSONObject(i).toString(), GameInfo.class);
            }
        }
        return null;
    }

    /** Another user pays for a game in the room, which is then busy; answers {their id, game token}. */
    public static String[] otherStarts(String phone, String roomId) throws Exception {
        JSONObject other = new JSONObject(loginData(phone));
        // Paying through game_start with lid set to the room id gives the game_token that the
        // socket actions must carry.
        String token = post("/doll_service", new JSONObject().put("token", other.getString("user_token"))
                .put("type", "game_start").put("lid", roomId)).getJSONObject("data").getString("game_token");
        return new String[]{other.getString("id"), token};
    }

    /** That other user starts and at once catches, which frees the room. */
    public static void otherPlaysOut(String mac, String[] other) throws Exception {
        WebSocketClient c = socket(mac);
        // The socket names its player before any action, so the server can tie the later messages
        // to that user.
        c.send("{\"type\":\"2cy_doll\",\"action\":\"identify\",\"player_id\":\"" + other[0] + "\"}");
        // start_game is sent before go_catch, so the game is begun and then ended by an immediate
        // catch.
        for (String action : new String[]{"start_game", "go_catch"}) {
            c.send(new JSONObject().put("type", "2cy_doll").put("action", action).put("room_mac", mac)
                    .put("player_id", other[0]).put("game_token", other[1]).toString());
        }
        // Waits for the close so the machine's state has settled before the caller goes on.
        c.closeBlocking();
    }

    /** A streamer's socket in a room: it goes live; closing it ends the live. */
    public static WebSocketClient goLive(String mac) throws Exception {
        WebSocketClient c = socket(mac);
        c.send("{\"type\":\"2cy_doll\",\"action\":\"identify\",\"player_id\":\"star\"}");
        // roomId "5" is the live room number that a viewer's float window later joins.
        c.send("{\"type\":\"2cy_doll\",\"action\":\"startLive\",\"room_mac\":\"" + mac
                + "\",\"userId\":\"star\",\"roomId\":\"5\",\"user_nickName\":\"Star\"}");
        return c;
    }

    private static WebSocketClient socket(String mac) throws Exception {
        // The callbacks are empty because these sockets only send; Draft_10 selects the handshake
        // version used to connect.
        WebSocketClient c = new WebSocketClient(new URI("ws://127.0.0.1:8011/room/" + mac), new Draft_10()) {
            @Override
            public void onOpen(ServerHandshake h) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Blocks until the handshake is over so that a send straight after does not race the
        // connection.
        c.connectBlocking();
        return c;
    }
}
