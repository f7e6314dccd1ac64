// Stand-in backend (see StandInServer): the room list and the paid start / queue of a room's game
// (the game itself runs on the room socket, see Room).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.State.str;

class RoomApi implements StandInServer.Api {

    @Override
    public Object answer(String path, JsonObject b, State st) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/game_list":
                JsonArray list = new JsonArray();
                for (Room r : st.rooms.values()) {
                    list.add(r.gameInfo());
                }
                data.add("GameRoomList", list);
                return data;
            case "/doll_service":
                State.User u = st.user(b);
                data.addProperty("game_token", room(st, "id", str(b, "lid")).reserve(u));
                return data;
            case "/line_up":
                u = st.user(b);
                data.addProperty("len", room(st, "mac", str(b, "mac")).lineUp(u));
                return data;
            default:
                return StandInServer.UNKNOWN;
        }
    }

    /** The room whose key has the value; refused when there is none. */
    static Room room(State st, String key, String value) {
        for (Room r : st.rooms.values()) {
            if (str(r.info, key).equals(value)) {
                return r;
            }
        }
        throw new StandInServer.Refusal("No such room");
    }
}
