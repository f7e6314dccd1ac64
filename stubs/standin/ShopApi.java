// Stand-in backend (see StandInServer): the shop area -- recharge options and recharges, the
// backpack (exchange for score, shipping, store pick-up), stores near a point, addresses, orders,
// the statements, and the task gift page. Recharges and shipping fees stay unpaid until
// State.markPaid (a test's own call) runs what the payment would do.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static standin.State.str;

class ShopApi implements StandInServer.Api {

    static final int PER_PAGE = 10;
    /** Statement row types (ConvertRecordInfo.item_type) each Method_Convert_List type lists. */
    private static final String[] RECORD_TYPES = {"", "123456", "34", "12", "145"};
    private State seeded;

    @Override
    public Object answer(String path, JsonObject b, State st) {
        seedOnce(st);
        switch (path) {
            case "/recharge_list":
                return st.seed("recharges");
            case "/go_recharge":
                return goRecharge(b, st.user(b), st);
            case "/backpack_list":
                return page(backpack(st.user(b), false), b, 1);
            case "/expirex_goods":
                return page(expired(st.user(b)), b, 1);
            case "/convert_score":
                return convertScore(b, st.user(b));
            case "/mail_list":
                return mailList(b, st.user(b));
            case "/shop_list":
                return shopList(b, st.user(b), st);
            case "/mail_commit":
                return mailCommit(b, st.user(b), st);
            case "/mail_commit_pay":
                return pay(order(st.user(b), str(b, "order_sn"), "1"), str(b, "pay_channel"));
            case "/address_list":
                // No addresses: data null, as a server may answer an empty result.
                return st.user(b).list("addresses").isEmpty() ? null : st.user(b).list("addresses");
            case "/add_address_list":
            case "/change_address_list":
                return editAddress(b, st.user(b), st, path.startsWith("/add"));
            case "/delete_address_list":
                return deleteAddress(b, st.user(b));
            case "/order_list":
                return orderList(b, st.user(b));
            case "/cancel_order":
                return cancelOrder(b, st.user(b), st);
            case "/complete_order":
                return completeOrder(b, st.user(b));
            case "/get_express":
                JsonObject express = new JsonObject();
                express.addProperty("url", "http://localhost:8010/h5/express?order_sn="
                        + str(order(st.user(b), str(b, "order_sn"), "34").getAsJsonObject("order"), "order_sn"));
                return express;
            case "/convert_list":
                return convertList(b, st.user(b));
            case "/task_get_gift_page":
                return giftPage(user(b, st));
            case "/task_task_gift":
                return taskGift(b, st.user(b));
            default:
                return StandInServer.UNKNOWN;
        }
    }

    /** Gives the seeded users their shop data once (seed "shop": by user_name). */
    private void seedOnce(State st) {
        if (seeded == st) {
            return;
        }
        seeded = st;
        JsonObject shop = st.seed.getAsJsonObject("shop");
        for (String phone : shop.keySet()) {
            State.User u = st.byPhone(phone);
            JsonObject data = shop.getAsJsonObject(phone);
            for (String list : data.keySet()) {
                for (JsonElement e : data.getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (list.equals("backpack")) {
                        o.addProperty("apply_id", st.next());
                        o.addProperty("uid", "" + u.id);
                        // Seeded as days from now.
                        o.addProperty("expired_time", "" + (State.now() + o.get("expired_time").getAsLong() * 86400));
                    } else if (list.equals("addresses")) {
                        o.addProperty("id", st.next());
                    }
                    u.list(list).add(o);
                }
            }
        }
    }

    /** ReceiveGiftActivity sends only uid. */
    private static State.User user(JsonObject b, State st) {
        State.User u = st.byId(b);
        if (u == null) {
            throw new StandInServer.Refusal(401, "Your session has ended, please log in again");
        }
        return u;
    }

    private static JsonObject page(List<JsonObject> all, JsonObject b, int first) {
        int page = Math.max(first, b.has("page") ? b.get("page").getAsInt() : first) - first;
        JsonArray list = new JsonArray();
        for (int i = page * PER_PAGE; i < all.size() && i < (page + 1) * PER_PAGE; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        // An empty page carries neither per_page nor list, as a server with nothing to page may
        // answer.
        if (list.size() > 0) {
            data.addProperty("per_page", PER_PAGE);
            data.add("list", list);
        }
        return data;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    /** The backpack's items, kept or expired, with product_img Base64-encoded as the app decodes it. */
    private static List<JsonObject> backpack(State.User u, boolean expired) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : u.list("backpack")) {
            if ((Long.parseLong(str(o, "expired_time")) < State.now()) == expired) {
                JsonObject c = o.deepCopy();
                c.addProperty("product_img", b64(str(o, "product_img")));
                c.addProperty("expired_time", time(Long.parseLong(str(o, "expired_time"))).substring(0, 10));
                out.add(c);
            }
        }
        return out;
    }

    /** Expired items grouped by their expiry day. */
    private static List<JsonObject> expired(State.User u) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject item : backpack(u, true)) {
            String day = str(item, "expired_time");
            item.addProperty("expired_date", day);
            JsonObject group = days.isEmpty() ? null : days.get(days.size() - 1);
            if (group == null || !str(group, "expired_date").equals(day)) {
                group = new JsonObject();
                group.addProperty("expired_date", day);
                group.add("detail", new JsonArray());
                days.add(group);
            }
            group.getAsJsonArray("detail").add(item);
        }
        return days;
    }

    /** The kept backpack items named by the JSON-array text, all of them or a refusal. */
    private static List<JsonObject> items(State.User u, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(ids.isEmpty() ? "[]" : ids).getAsJsonArray()) {
            JsonObject found = null;
            for (JsonObject o : u.list("backpack")) {
                if (str(o, "apply_id").equals(id.getAsString()) && Long.parseLong(str(o, "expired_time")) >= State.now()) {
                    found = o;
                }
            }
            if (found == null) {
                throw new StandInServer.Refusal("Item " + id.getAsString() + " is not in your backpack");
            }
            out.add(found);
        }
        if (out.isEmpty()) {
            throw new StandInServer.Refusal("Choose the items first");
        }
        return out;
    }

    private static JsonArray ids(List<JsonObject> items) {
        JsonArray ids = new JsonArray();
        for (JsonObject o : items) {
            ids.add(str(o, "apply_id"));
        }
        return ids;
    }

    private static void record(State.User u, int type, String title, String description, String channel,
                               String price, String given, String goods) {
        JsonObject r = new JsonObject();
        r.addProperty("item_type", type);
        r.addProperty("title", title);
        r.addProperty("description", description);
        r.addProperty("pay_channel", channel);
        r.addProperty("created_at", time(State.now()));
        r.addProperty("goods_price", price);
        r.addProperty("coin_given", given);
        r.addProperty("goods_name", goods);
        r.addProperty("goods_img", "");
        u.list("records").add(0, r);
    }

    private Object goRecharge(JsonObject b, final State.User u, State st) {
        JsonObject option = null;
        for (JsonElement e : st.seed("recharges")) {
            if (str(e.getAsJsonObject(), "id").equals(str(b, "recharge_id"))) {
                option = e.getAsJsonObject();
            }
        }
        if (option == null) {
            throw new StandInServer.Refusal("Choose an amount to recharge");
        }
        final JsonObject o = option;
        final String channel = "1".equals(str(b, "pay_channel")) ? "支付宝" : "微信";
        String number = "R" + st.next();
        st.unpaid.put(number, new Runnable() {
            @Override
            public void run() {
                u.coin += Integer.parseInt(str(o, "coin"));
                u.score += Integer.parseInt(str(o, "integral"));
                record(u, 3, "充值", str(o, "coin") + "矿", channel, str(o, "price"), str(o, "coin"), "");
            }
        });
        return payParam(number, str(o, "price"), str(b, "pay_channel"));
    }

    /** data.param: Alipay order text, or the WeChat PayReq fields as JSON text. */
    private static JsonObject payParam(String number, String price, String channel) {
        String param;
        if ("1".equals(channel)) {
            // Alipay's SDK expects a signed order string carrying fields such as app_id, method,
            // biz_content and sign; this one holds only the trade number and the amount.
            param = "out_trade_no=" + number + "&total_amount=" + price;
        } else {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "YOUR_WECHAT_APP_ID");
            w.addProperty("partnerid", "standin");
            w.addProperty("prepayid", number);
            w.addProperty("noncestr", number);
            w.addProperty("timestamp", State.now());
            w.addProperty("package", "Sign=WXPay");
            // The sign is fixed text rather than a signature computed over the other fields, as
            // WeChat Pay requires of a PayReq.
            w.addProperty("sign", "unsigned");
            param = w.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("param", param);
        return data;
    }

    private Object convertScore(JsonObject b, State.User u) {
        List<JsonObject> items = items(u, str(b, "apply_id"));
        int score = 0;
        StringBuilder names = new StringBuilder();
        for (JsonObject o : items) {
            if (!str(o, "doll_type").equals(str(items.get(0), "doll_type")) || "3".equals(str(o, "doll_type"))
                    || "4".equals(str(o, "doll_type"))) {
                throw new StandInServer.Refusal("These items cannot be exchanged together");
            }
            score += Integer.parseInt(str(o, "product_sell"));
            names.append(names.length() == 0 ? "" : "、").append(str(o, "product_name"));
        }
        u.list("backpack").removeAll(items);
        u.score += score;
        record(u, 1, "兑换积分", names.toString(), "背包兑换", items.size() + "件", "" + score, "");
        return new JsonObject();
    }

    private Object mailList(JsonObject b, State.User u) {
        List<JsonObject> items = items(u, str(b, "apply_ids"));
        JsonArray dolls = new JsonArray();
        for (JsonObject o : items) {
            JsonObject d = new JsonObject();
            d.addProperty("product_name", str(o, "product_name"));
            d.addProperty("product_img", str(o, "product_img"));
            d.addProperty("num", str(o, "num"));
            d.addProperty("origin", str(o, "origin"));
            dolls.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("apply_ids", ids(items));
        data.add("dolls", dolls);
        return data;
    }

    private Object shopList(JsonObject b, State.User u, State st) {
        JsonObject point = JsonParser.parseString(str(b, "point")).getAsJsonObject();
        double lat = point.get("lat").getAsDouble();
        double lon = point.get("long").getAsDouble();
        List<JsonObject> items = items(u, str(b, "apply_ids"));
        JsonArray dolls = new JsonArray();
        for (JsonObject o : items) {
            JsonObject d = new JsonObject();
            d.addProperty("num", str(o, "num"));
            d.addProperty("product_img", str(o, "product_img"));
            dolls.add(d);
        }
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : st.seed("stores")) {
            JsonObject s = e.getAsJsonObject();
            double km = distance(lat, lon, Double.parseDouble(str(s, "store_lat")), s.get("store_lon").getAsDouble());
            JsonObject shop = new JsonObject();
            shop.addProperty("id", str(s, "id"));
            shop.addProperty("store_name", str(s, "store_name"));
            shop.addProperty("address", str(s, "address"));
            shop.addProperty("business_hours", str(s, "business_hours"));
            shop.addProperty("dist", String.format(Locale.US, "%.1fkm", km));
            shop.addProperty("km", km);
            shop.addProperty("apply_ids", ids(items).toString());
            shop.add("dolls", dolls);
            int i = 0;
            while (i < shops.size() && shops.get(i).get("km").getAsDouble() <= km) {
                i++;
            }
            shops.add(i, shop);
        }
        for (JsonObject s : shops) {
            s.remove("km");
        }
        return shops;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Object mailCommit(JsonObject b, State.User u, State st) {
        boolean pick = "1".equals(str(b, "type"));
        JsonObject order = new JsonObject();
        JsonObject store = null;
        JsonObject address = null;
        if (pick) {
            for (JsonElement e : st.seed("stores")) {
                if (str(e.getAsJsonObject(), "id").equals(str(b, "store_id"))) {
                    store = new JsonObject();
                    store.addProperty("store_name", str(e.getAsJsonObject(), "store_name"));
                    store.addProperty("address", str(e.getAsJsonObject(), "address"));
                }
            }
            if (store == null) {
                throw new StandInServer.Refusal("Choose a store");
            }
        } else {
            for (JsonObject a : u.list("addresses")) {
                if (str(a, "id").equals(str(b, "address_id"))) {
                    address = a;
                }
            }
            if (address == null) {
                throw new StandInServer.Refusal("Choose an address");
            }
        }
        List<JsonObject> items = items(u, str(b, "apply_ids"));
        final String sn = "S" + st.next();
        order.addProperty("order_sn", sn);
        order.addProperty("payment_status", pick ? "6" : "1");
        order.addProperty("create_at", time(State.now()));
        for (String k : new String[]{"name", "phone", "province", "city", "dist"}) {
            order.addProperty(k, address == null ? "" : str(address, k));
        }
        order.addProperty("address", address == null ? "" : str(address, "content"));
        order.addProperty("logistics", "");
        order.addProperty("logistics_num", "");
        order.addProperty("track_code", pick ? String.format("%06d", st.random.nextInt(1000000)) : "");
        JsonArray detail = new JsonArray();
        for (JsonObject o : items) {
            JsonObject d = new JsonObject();
            d.addProperty("doll_img", str(o, "product_img"));
            d.addProperty("doll_title", str(o, "product_name"));
            d.addProperty("num", str(o, "num"));
            detail.add(d);
        }
        final JsonObject row = new JsonObject();
        row.add("order", order);
        row.add("detail", detail);
        if (store != null) {
            row.add("store", store);
        }
        // Kept to give the items back when the order is cancelled.
        JsonArray kept = new JsonArray();
        for (JsonObject o : items) {
            kept.add(o);
        }
        row.add("items", kept);
        u.list("backpack").removeAll(items);
        u.list("orders").add(0, row);
        if (!pick) {
            // The shipping fee: paid, the order waits to be sent.
            st.unpaid.put(sn, new Runnable() {
                @Override
                public void run() {
                    row.getAsJsonObject("order").addProperty("payment_status", "3");
                }
            });
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", sn);
        return data;
    }

    /** The user's order by number, refused unless its payment_status is one of statuses. */
    private static JsonObject order(State.User u, String sn, String statuses) {
        for (JsonObject row : u.list("orders")) {
            JsonObject o = row.getAsJsonObject("order");
            if (str(o, "order_sn").equals(sn)) {
                if (!statuses.contains(str(o, "payment_status"))) {
                    throw new StandInServer.Refusal("This order cannot do that now");
                }
                return row;
            }
        }
        throw new StandInServer.Refusal("No such order");
    }

    private static Object pay(JsonObject row, String channel) {
        String sn = str(row.getAsJsonObject("order"), "order_sn");
        return payParam(sn, "10", channel);
    }

    private Object orderList(JsonObject b, State.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : u.list("orders")) {
            if (str(row.getAsJsonObject("order"), "payment_status").equals(str(b, "payment_status"))) {
                JsonObject c = row.deepCopy();
                c.remove("items");
                out.add(c);
            }
        }
        return page(out, b, 1);
    }

    private Object cancelOrder(JsonObject b, State.User u, State st) {
        JsonObject row = order(u, str(b, "order_sn"), "1");
        u.list("orders").remove(row);
        st.unpaid.remove(str(b, "order_sn"));
        for (JsonElement e : row.getAsJsonArray("items")) {
            u.list("backpack").add(e.getAsJsonObject());
        }
        return new JsonObject();
    }

    private Object completeOrder(JsonObject b, State.User u) {
        order(u, str(b, "order_sn"), "46").getAsJsonObject("order").addProperty("payment_status", "5");
        return new JsonObject();
    }

    private Object editAddress(JsonObject b, State.User u, State st, boolean add) {
        for (String k : new String[]{"name", "phone", "province", "city", "dist", "content"}) {
            if (str(b, k).trim().isEmpty()) {
                throw new StandInServer.Refusal("Fill in the " + k);
            }
        }
        JsonObject a = null;
        if (add) {
            a = new JsonObject();
            a.addProperty("id", st.next());
            u.list("addresses").add(a);
        } else {
            for (JsonObject o : u.list("addresses")) {
                if (str(o, "id").equals(str(b, "address_id"))) {
                    a = o;
                }
            }
            if (a == null) {
                throw new StandInServer.Refusal("No such address");
            }
        }
        for (String k : new String[]{"name", "phone", "province", "city", "dist", "content"}) {
            a.addProperty(k, str(b, k).trim());
        }
        boolean isDefault = "YES".equals(str(b, "is_default"));
        if (isDefault) {
            for (JsonObject o : u.list("addresses")) {
                o.addProperty("is_default", "NO");
            }
        }
        a.addProperty("is_default", isDefault ? "YES" : "NO");
        return new JsonObject();
    }

    private Object deleteAddress(JsonObject b, State.User u) {
        JsonArray ids = JsonParser.parseString(str(b, "address_id")).getAsJsonArray();
        int before = u.list("addresses").size();
        for (JsonElement id : ids) {
            for (Iterator<JsonObject> it = u.list("addresses").iterator(); it.hasNext(); ) {
                if (str(it.next(), "id").equals(id.getAsString())) {
                    it.remove();
                }
            }
        }
        if (u.list("addresses").size() == before) {
            throw new StandInServer.Refusal("No such address");
        }
        return new JsonObject();
    }

    private Object convertList(JsonObject b, State.User u) {
        int type = b.has("type") ? b.get("type").getAsInt() : 4;
        String types = RECORD_TYPES[type >= 1 && type <= 4 ? type : 4];
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : u.list("records")) {
            if (types.contains(str(r, "item_type"))) {
                out.add(r);
            }
        }
        // The first page is asked as 0 (or 1), the next ones as 2, 3...
        return page(out, b, 1);
    }

    /** How far the user is with a task, counted as the task hall counts it (RestApi.done). */
    private static int progress(State.User u, JsonObject task) {
        return RestApi.done(u, task);
    }

    private static boolean claimed(State.User u, String taskId) {
        for (JsonObject c : u.list("task_claims")) {
            if (str(c, "task_id").equals(taskId)) {
                return true;
            }
        }
        return false;
    }

    private Object giftPage(State.User u) {
        JsonArray complete = new JsonArray();
        for (JsonElement e : seeded.seed("tasks")) {
            JsonObject t = e.getAsJsonObject();
            int target = Integer.parseInt(str(t, "task_target"));
            if (progress(u, t) >= target && !claimed(u, str(t, "id"))) {
                JsonObject c = new JsonObject();
                c.addProperty("task_id", t.get("id").getAsInt());
                c.addProperty("user_task_id", t.get("id").getAsInt());
                c.addProperty("task_name", str(t, "task_name"));
                c.addProperty("schedule", target + "/" + target);
                c.addProperty("task_gift", str(t, "task_gift"));
                complete.add(c);
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_score", "" + u.score);
        JsonObject data = new JsonObject();
        data.add("complete", complete);
        data.add("user", user);
        return data;
    }

    private Object taskGift(JsonObject b, State.User u) {
        for (JsonElement e : seeded.seed("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "id").equals(str(b, "task_id"))) {
                if (claimed(u, str(t, "id")) || progress(u, t) < Integer.parseInt(str(t, "task_target"))) {
                    throw new StandInServer.Refusal("This gift cannot be claimed");
                }
                JsonObject c = new JsonObject();
                c.addProperty("task_id", str(t, "id"));
                u.list("task_claims").add(c);
                String score = str(JsonParser.parseString(str(t, "task_gift")).getAsJsonObject(), "score");
                u.score += Integer.parseInt(score);
                record(u, 4, "任务奖励", str(t, "task_name"), str(t, "task_name"), "", score, "");
                return new JsonObject();
            }
        }
        throw new StandInServer.Refusal("No such task");
    }
}
