// Stand-in backend's in-memory state (part of the stand-in server, see StandInServer): users,
// tokens, SMS codes, coins, the rooms and each user's lists, built from seed.json and changed only
// by requests. Lists hold plain values; each endpoint Base64-encodes the fields the app decodes
// when it answers. Areas keep their own per-user data in User.lists / User.props.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    /** Every key of the app's user card (UserCardInfo); the ones not kept in fields come from props. */
    static final String[] CARD = {"constellation", "login_type", "user_admin_password", "is_setSecret",
            "is_first", "live_room_id", "open_id", "user_sign", "user_reg_time", "profession", "user_salt",
            "is_liver", "is_sign", "fd", "live_type", "mac", "sign_day", "domicile", "union_id",
            "user_birthday", "f1", "user_last_login_time", "defaultAddress"};

    public static class User {
        public final int id;
        public String phone;
        public String password;
        public String token;
        public String nickname = "";
        public String avatar = "";
        public String sex = "1";
        public String isPush = "1";
        public int coin;
        public int score;
        /** Question 1, answer 1, question 2, answer 2; null when not set. */
        public String[] secret;
        int secretStep;
        /** The day (yyyy-MM-dd) of the last sign-in; the card's is_sign is "Yes" on that day only. */
        public String signedOn = "";
        String securityKey;
        /** Other card keys (CARD) by name, e.g. "sign_day", "defaultAddress". */
        public final JsonObject props = new JsonObject();
        /** Per-user lists by name, e.g. "addresses", "backpack", "orders", "messages", "games". */
        public final Map<String, List<JsonObject>> lists = new HashMap<>();

        User(int id) {
            this.id = id;
        }

        public boolean signedToday() {
            return LocalDate.now().toString().equals(signedOn);
        }

        public List<JsonObject> list(String name) {
            if (!lists.containsKey(name)) {
                lists.put(name, new ArrayList<JsonObject>());
            }
            return lists.get(name);
        }

        /** The user card as Method_User_CardInfo and Method_Login answer it. */
        public JsonObject card() {
            JsonObject c = new JsonObject();
            for (String k : CARD) {
                c.addProperty(k, "");
            }
            c.addProperty("is_setSecret", secret == null ? "0" : "1");
            for (Map.Entry<String, JsonElement> e : props.entrySet()) {
                c.add(e.getKey(), e.getValue());
            }
            c.addProperty("is_sign", signedToday() ? "Yes" : "");
            c.addProperty("id", "" + id);
            c.addProperty("user_name", phone);
            c.addProperty("user_token", token);
            c.addProperty("user_nickname", nickname);
            c.addProperty("user_avatar", avatar);
            c.addProperty("user_sex", sex);
            c.addProperty("is_push", isPush);
            c.addProperty("user_coin", "" + coin);
            c.addProperty("user_score", "" + score);
            c.addProperty("Invite_code", "I" + id);
            c.addProperty("uploadToken", AccountExtraApi.uploadToken(token));
            return c;
        }
    }

    public final JsonObject seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** What happens when an order or recharge (by its number) is paid; payment never comes by itself. */
    public final Map<String, Runnable> unpaid = new LinkedHashMap<>();
    final Random random = new Random();
    private int nextId = 1001;
    private int seq = 1;

    State() {
        seed = JsonParser.parseReader(new InputStreamReader(State.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement r : seed.getAsJsonArray("rooms")) {
            Room room = new Room(this, r.getAsJsonObject());
            rooms.put(room.mac, room);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("user_name").getAsString(), o.get("password").getAsString());
            u.nickname = o.get("user_nickname").getAsString();
            u.coin = o.get("user_coin").getAsInt();
            JsonArray s = o.getAsJsonArray("secret");
            u.secret = new String[]{s.get(0).getAsString(), s.get(1).getAsString(),
                    s.get(2).getAsString(), s.get(3).getAsString()};
        }
        // The streamers (seed "livers", see RestApi) see the live entry in the lobby.
        for (JsonElement e : seed.getAsJsonArray("livers")) {
            byPhone(e.getAsJsonObject().get("user_name").getAsString()).props.addProperty("is_liver", "1");
        }
    }

    public JsonArray seed(String key) {
        return seed.getAsJsonArray(key);
    }

    User newUser(String phone, String password) {
        User u = new User(nextId++);
        u.phone = phone;
        u.password = password;
        u.token = newToken();
        u.coin = seed.get("new_user_coins").getAsInt();
        u.props.addProperty("user_reg_time", "" + now());
        users.put(u.id, u);
        return u;
    }

    /** A new number for a record (apply_id, game_id, order number...). */
    public String next() {
        return "" + seq++;
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    public User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The session's user from "token" (or "taken", as Method_Line_Up spells it); unknown -> 401. */
    public User user(JsonObject body) {
        String token = body.has("token") ? str(body, "token") : str(body, "taken");
        for (User u : users.values()) {
            if (u.token.equals(token)) {
                return u;
            }
        }
        throw new StandInServer.Refusal(401, "Your session has ended, please log in again");
    }

    /** The user by "uid" (a number or a string), or null. */
    public User byId(JsonObject body) {
        try {
            return users.get(Integer.parseInt(str(body, "uid")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Sends a new SMS code to the phone: here it is printed, as the phone would show it. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS to " + phone + "] your verification code is " + code);
        return code;
    }

    /** Refuses unless code is the last one sent to phone; a matching code is used up. */
    void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new StandInServer.Refusal("Wrong verification code");
        }
        smsCodes.remove(phone);
    }

    /** Test hook: marks the order or recharge paid, as the payment provider's notice would. */
    public synchronized boolean markPaid(String number) {
        Runnable r = unpaid.remove(number);
        if (r != null) {
            r.run();
        }
        return r != null;
    }

    /** The body's value as text ("" when missing or null). */
    public static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Epoch seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
