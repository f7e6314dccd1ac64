// Stand-in backend (see StandInServer): the game tab's other endpoints: its banners, the room a
// scanned QR code names, the user's game records and a room's winning records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static standin.State.str;

class GameApi implements StandInServer.Api {
    static final int PER_PAGE = 10;

    @Override
    public Object answer(String path, JsonObject b, State st) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/get_grab_banner":
                return st.seed("banners");
            case "/roominfofromcode":
                st.user(b);
                return RoomApi.room(st, "id", str(b, "room_id")).gameInfo();
            case "/game_list_feed_back":
                // Pages count from 1.
                data.addProperty("per_page", PER_PAGE);
                data.add("data", page(st.user(b).list("games"), Math.max(1, page(b))));
                return data;
            case "/winning_record_list":
                // The first page is asked as 0 (refresh) or 1, later ones as 2, 3...
                st.user(b);
                List<JsonObject> wins = RoomApi.room(st, "id", str(b, "room_id")).wins;
                JsonArray list = page(wins, Math.max(1, page(b)));
                for (int i = 0; i < list.size(); i++) {
                    JsonObject w = list.get(i).getAsJsonObject().deepCopy();
                    w.addProperty("user_avatar", Base64.getEncoder().encodeToString(
                            str(w, "user_avatar").getBytes(StandardCharsets.UTF_8)));
                    list.set(i, w);
                }
                data.addProperty("total", wins.size());
                data.add("list", list);
                return data;
            default:
                return StandInServer.UNKNOWN;
        }
    }

    private static int page(JsonObject b) {
        try {
            return Integer.parseInt(str(b, "page"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The rows of page n (from 1), PER_PAGE to a page. */
    private static JsonArray page(List<JsonObject> rows, int n) {
        JsonArray a = new JsonArray();
        for (int i = (n - 1) * PER_PAGE; i < rows.size() && i < n * PER_PAGE; i++) {
            a.add(rows.get(i));
        }
        return a;
    }
}
