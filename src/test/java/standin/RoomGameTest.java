package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;
import com.melrirex.dimension.TestSupport;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Registration with the SMS code, then a paid game in a room over the app's Draft_10 socket.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGameTest {

    /** Posts through the app's HttpService; answers the data, or the refusal's reason. */
    private static Object post(String method, JSONObject body) {
        final List<Object> seen = new ArrayList<>();
        HttpService.doPost(URLManager.getRequestURL(method), body,
                new HttpRequestCallback(LPApplicationLike.getContext()) {
                    @Override
                    public void onFinished(JSONObject result) {
                        seen.add(result.opt("data"));
                    }

                    @Override
                    public void onFailed(RequestError error) {
                        seen.add(error.getErrorReason());
                    }
                }, true, true, true);
        TestSupport.await(() -> !seen.isEmpty());
        return seen.get(0);
    }

    @Test
    public void registeredPlayerPaysAndCatchesTheDoll() throws Exception {
        State st = StandInServer.start();
        String phone = "13700000001";
        JSONObject reg = new JSONObject().put("user_name", phone).put("user_password", "pw")
                .put("reg_type", 1).put("identifying_code", "000000").put("user_sex", "1").put("fd", 1);
        post(URLManager.Method_Get_Verification_Code, new JSONObject().put("user_name", phone));
        assertEquals("Wrong verification code", post(URLManager.Method_Register, reg));
        reg.put("identifying_code", st.smsCodes.get(phone));
        assertEquals(phone, ((JSONObject) post(URLManager.Method_Register, reg)).getString("user_name"));
        JSONObject user = (JSONObject) post(URLManager.Method_Login,
                new JSONObject().put("user_name", phone).put("user_password", "pw").put("fd", "1"));

        // Room 2 costs 8 of the 20 new-user coins; its doll lies at (1,3).
        JSONObject room = ((JSONObject) post(URLManager.Method_Game_list, new JSONObject()))
                .getJSONArray("GameRoomList").getJSONObject(1);
        String token = ((JSONObject) post(URLManager.Method_Doll_service, new JSONObject().put("uid", user.get("id"))
                .put("type", "game_start").put("token", user.get("user_token")).put("lid", "2"))).getString("game_token");
        assertEquals(12, st.byPhone(phone).coin);

        final List<String> got = new ArrayList<>();
        WebSocketClient ws = new WebSocketClient(new URI(new String(Base64.getDecoder().decode(room.getString("server_url")))),
                new Draft_10()) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                synchronized (got) {
                    got.add(m);
                }
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        assertTrue(ws.connectBlocking());
        String[] actions = {"identify", "enter_room", "start_game", "go_right", "go_in", "go_in", "go_in", "go_catch"};
        for (String a : actions) {
            ws.send(new JSONObject().put("type", "2cy_doll").put("action", a).put("room_mac", "m002")
                    .put("player_id", user.get("id")).put("game_token", token).toString());
        }
        TestSupport.await(() -> codes(got).contains(202));
        ws.close();
        assertEquals("[200, 701, 719, 201, 701, 202, 701]", codes(got).toString());
        assertEquals(30, new JSONObject(got.get(3)).getJSONObject("data").getInt("time"));
        assertEquals(1, new JSONObject(got.get(5)).getJSONObject("data").getInt("result"));
        assertEquals("White rabbit", st.byPhone(phone).list("backpack").get(0).get("product_name").getAsString());
    }

    private static List<Integer> codes(List<String> got) {
        List<Integer> l = new ArrayList<>();
        synchronized (got) {
            for (String m : got) {
                l.add(m.startsWith("{\"code\":") ? Integer.parseInt(m.substring(8, 11)) : 0);
            }
        }
        return l;
    }
}
