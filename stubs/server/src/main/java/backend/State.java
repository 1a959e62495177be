// Stands in for the app's backend: the in-memory state, the seed data and the helpers the handlers share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

final class State {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Order statuses (user side); the labels depend on the order kind, see {@link #statusLabel}. */
    static final int WAIT_PAY = 1, DISPATCHING = 2, WAIT_SERVICE = 3, WAIT_COMMENT = 4, AFTER_SALE = 5,
            FINISHED = 6, CANCELED = 7, REFUNDED = 8;
    static final String[] STATUS_KEYS = {"", "wait_pay", "dispatching", "wait_service", "wait_comment", "after_sale",
            "finished", "canceled", "refunded"};

    final String base;
    final JsonObject seed;
    final Random random = new Random();

    final List<JsonObject> users = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
            cart = new ArrayList<>(), userCoupons = new ArrayList<>(), comments = new ArrayList<>(),
            chats = new ArrayList<>(), sysMsgs = new ArrayList<>(), feedback = new ArrayList<>(),
            applications = new ArrayList<>(), ledger = new ArrayList<>(), wxpays = new ArrayList<>(),
            extras = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    // Seed indexes.
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), items = new LinkedHashMap<>(),
            typeAreas = new HashMap<>(), storeCategories = new LinkedHashMap<>(), stores = new LinkedHashMap<>(),
            storeItems = new LinkedHashMap<>(), cities = new LinkedHashMap<>(), counties = new HashMap<>(),
            provinces = new HashMap<>(), coupons = new LinkedHashMap<>(), notices = new LinkedHashMap<>(),
            slots = new LinkedHashMap<>();
    final int serviceUserId;

    State(String base, String seedText) {
        this.base = base;
        seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        for (JsonObject top : objs(seed.getAsJsonArray("categories"))) {
            categories.put(i(top, "id"), top);
            for (JsonObject child : objs(top.getAsJsonArray("children"))) {
                child.addProperty("parent_id", i(top, "id"));
                categories.put(i(child, "id"), child);
                for (JsonObject item : objs(child.getAsJsonArray("items"))) {
                    item.addProperty("category_id", i(child, "id"));
                    item.addProperty("category_parent_id", i(top, "id"));
                    items.put(i(item, "id"), item);
                    for (JsonObject type : objs(item.getAsJsonArray("types")))
                        for (JsonObject area : objs(type.getAsJsonArray("prices")))
                            typeAreas.put(i(area, "area_id"), o("area", area, "type", type, "item", item));
                }
            }
        }
        for (JsonObject top : objs(seed.getAsJsonArray("store_categories")))
            indexStoreCategory(top, 0);
        for (JsonObject s : objs(seed.getAsJsonArray("stores"))) stores.put(i(s, "id"), s);
        for (JsonObject s : objs(seed.getAsJsonArray("store_items"))) storeItems.put(i(s, "id"), s);
        for (JsonObject c : objs(seed.getAsJsonArray("cities"))) cities.put(i(c, "code"), c);
        for (JsonObject c : objs(seed.getAsJsonArray("counties"))) counties.put(i(c, "code"), c);
        for (JsonObject c : objs(seed.getAsJsonArray("provinces"))) provinces.put(i(c, "code"), c);
        for (JsonObject c : objs(seed.getAsJsonArray("coupons"))) coupons.put(i(c, "id"), c);
        for (JsonObject n : objs(seed.getAsJsonArray("notices"))) notices.put(i(n, "id"), n);
        for (JsonObject t : objs(seed.getAsJsonArray("time_slots"))) slots.put(i(t, "id"), t);

        JsonObject service = seed.getAsJsonObject("service_user");
        serviceUserId = newUser(s(service, "phone"));
        user(serviceUserId).addProperty("nick_name", s(service, "nick_name"));
        user(serviceUserId).addProperty("avatar_url", s(service, "avatar_url"));
        for (JsonObject e : objs(seed.getAsJsonArray("engineers"))) {
            JsonObject u = user(newUser(s(e, "phone")));
            u.addProperty("nick_name", s(e, "nick_name"));
            u.addProperty("online_status", i(e, "online_status"));
            u.addProperty("balance", i(e, "balance"));
            u.add("location", e.get("location"));
            u.addProperty("driving_start_date", s(e, "driving_start_date"));
            JsonArray cats = new JsonArray();
            for (JsonElement c : e.getAsJsonArray("category_ids"))
                cats.add(o("category_id", c.getAsInt(), "category_parent_id", i(categories.get(c.getAsInt()), "parent_id")));
            JsonObject app = o("id", nextId("application"), "user_id", i(u, "id"), "status", 1, "real_name", s(e, "real_name"),
                    "phone", s(e, "phone"), "address", s(e, "address"), "city_code", s(e, "city_code"),
                    "county_code_list", e.get("county_code_list"), "category_list", cats, "card_front_url", "",
                    "card_back_url", "", "certificate_urls", new JsonArray(), "other_description", "");
            applications.add(app);
            u.addProperty("is_engineer", true);
        }
    }

    private void indexStoreCategory(JsonObject c, int parent) {
        c.addProperty("parent_id", parent);
        storeCategories.put(i(c, "id"), c);
        if (c.has("children")) for (JsonObject child : objs(c.getAsJsonArray("children"))) indexStoreCategory(child, i(c, "id"));
    }

    // ---- hooks for tests and tries (stand in for the operators' console and the payment notification) ----

    synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    synchronized boolean approveEngineer(String phone) {
        JsonObject u = userByPhone(phone);
        JsonObject app = u == null ? null : applicationOf(i(u, "id"));
        if (app == null) return false;
        app.addProperty("status", 1);
        u.addProperty("is_engineer", true);
        sysMsg(i(u, "id"), "入驻审核通过", "您的工程师入驻申请已通过审核，可以切换为工程师接单了。");
        return true;
    }

    synchronized boolean markPaid(int orderId) {
        JsonObject order = find(orders, orderId);
        if (order == null || waitPay(order) <= 0) return false;
        order.addProperty("paid_money", i(order, "paid_money") + waitPay(order));
        for (JsonObject w : wxpays) if (i(w, "order_id") == orderId) w.addProperty("trade_state", 1);
        if (i(order, "status") == WAIT_PAY) {
            String key = s(order, "object_key");
            int next = b(order, "cancel_fee") ? CANCELED : key.equals("store_item") ? WAIT_SERVICE
                    : i(order, "engineer_user_id") != 0 ? WAIT_SERVICE : DISPATCHING;
            order.addProperty("status", next);
            order.addProperty("pay_time", now());
            if (key.equals("store_item"))
                order.addProperty("express_no", "EX" + s(order, "order_no"));
        }
        sysMsg(i(order, "user_id"), "支付成功", "订单" + s(order, "order_no") + "已支付" + yuan(i(order, "paid_money")) + "元。");
        return true;
    }

    synchronized boolean dispatchOrder(int orderId, String engineerPhone) {
        JsonObject order = find(orders, orderId), eng = userByPhone(engineerPhone);
        if (order == null || eng == null || !b(eng, "is_engineer") || i(order, "status") != DISPATCHING) return false;
        order.addProperty("engineer_user_id", i(eng, "id"));
        order.addProperty("eng_state", "dispatched");
        order.addProperty("status", WAIT_SERVICE);
        sysMsg(i(eng, "id"), "新派单", "订单" + s(order, "order_no") + "已派给您，请及时接单。");
        return true;
    }

    // ---- users ----

    int newUser(String phone) {
        int id = nextId("user");
        users.add(o("id", id, "phone", phone, "nick_name", "", "avatar_url", "",
                "default_nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "is_engineer", false,
                "login_time", now(), "online_status", 0, "balance", 0, "total_income", 0, "deleted", false));
        return id;
    }

    JsonObject user(int id) {
        JsonObject u = find(users, id);
        return u == null || b(u, "deleted") ? null : u;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users) if (s(u, "phone").equals(phone) && !b(u, "deleted")) return u;
        return null;
    }

    String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    JsonObject applicationOf(int userId) {
        for (JsonObject a : applications) if (i(a, "user_id") == userId) return a;
        return null;
    }

    void sysMsg(int userId, String title, String content) {
        sysMsgs.add(o("id", nextId("sysmsg"), "user_id", userId, "title", title, "content", content,
                "create_time", now(), "status", 0));
    }

    // ---- money, time, codes ----

    static String yuan(long fen) {
        String sign = fen < 0 ? "-" : "";
        fen = Math.abs(fen);
        return sign + fen / 100 + "." + String.format("%02d", fen % 100);
    }

    static String now() { return LocalDateTime.now(ZONE).format(TIME); }

    static LocalDate today() { return LocalDate.now(ZONE); }

    /** "yyyy-MM-dd HH:mm:ss" shortened to minutes for display. */
    static String label(String time) { return time.length() >= 16 ? time.substring(0, 16) : time; }

    static int cityOf(int code) { return code / 100 * 100; }

    static int provinceOf(int code) { return code / 10000 * 10000; }

    static int code(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    String placeName(Map<Integer, JsonObject> table, int code) {
        JsonObject c = table.get(code);
        return c == null ? "" : s(c, "name");
    }

    // ---- orders (shared by the order, pay, engineer and comment handlers) ----

    static int total(JsonObject order) { return i(order, "basic_money") + i(order, "attach_money"); }

    static int waitPay(JsonObject order) {
        int st = i(order, "status");
        if (st == CANCELED || st == REFUNDED || st == AFTER_SALE) return 0;
        return Math.max(0, total(order) - i(order, "paid_money"));
    }

    static String statusLabel(JsonObject order) {
        String key = s(order, "object_key"), eng = s(order, "eng_state");
        switch (i(order, "status")) {
            case WAIT_PAY: return b(order, "cancel_fee") ? "取消费待支付" : "待支付";
            case DISPATCHING: return key.equals("driving") ? "等待司机接单" : "派单中";
            case WAIT_SERVICE:
                if (key.equals("store_item")) return "待收货";
                if (eng.equals("dispatched")) return "待接单";
                if (eng.equals("arrived")) return key.equals("driving") ? "代驾中" : "服务中";
                return key.equals("driving") ? "司机已接单" : "待服务";
            case WAIT_COMMENT: return "待评论";
            case AFTER_SALE: return "退款售后";
            case FINISHED: return "已完成";
            case CANCELED: return "已取消";
            case REFUNDED: return "已退款";
            default: return "";
        }
    }

    /** Rounded straight-line distance in metres between two points. */
    static int distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = a2 - a1, dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String km(int metres) { return String.format("%.1fkm", metres / 1000.0); }

    static String minutes(int seconds) { return (seconds + 59) / 60 + "分钟"; }

    // ---- generic helpers ----

    int nextId(String kind) { return seq.merge(kind, 1, Integer::sum); }

    static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject x : list) if (i(x, "id") == id) return x;
        return null;
    }

    static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list) if (p.test(x)) out.add(x);
        return out;
    }

    /** Newest first (highest id first). */
    static List<JsonObject> newest(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingInt((JsonObject x) -> i(x, "id")).reversed());
        return out;
    }

    static ApiError fail(int code, String msg) { return new ApiError(code, msg); }

    /** A business failure: the handler stops and the envelope carries code and msg. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Builds an object from key/value pairs; lists become arrays, null becomes JSON null. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) out.add((String) kv[k], json(kv[k + 1]));
        return out;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(json(x));
            return a;
        }
        throw new IllegalArgumentException(v.getClass().getName());
    }

    static JsonObject list(List<? extends JsonElement> l) { return o("list", new ArrayList<>(l), "total", l.size()); }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static boolean present(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    /** An int from a number, a numeric string or a boolean; 0 when absent or not a number. */
    static int i(JsonObject o, String k) {
        if (!present(o, k) || !o.get(k).isJsonPrimitive()) return 0;
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        if (p.isNumber()) return (int) p.getAsDouble();
        return code(p.getAsString());
    }

    static String s(JsonObject o, String k) {
        if (!present(o, k)) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String k) {
        if (!present(o, k)) return false;
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : p.getAsString().equals("true");
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : code(e.getAsString()));
        return out;
    }
}
