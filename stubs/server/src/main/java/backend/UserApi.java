// Stands in for the app's backend: login, user profile, cities, weather, adverts, notices, feedback, messages,
// wallet and the engineer profile.
package backend;

import backend.Server.H;
import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.State.b;
import static backend.State.fail;
import static backend.State.i;
import static backend.State.list;
import static backend.State.newest;
import static backend.State.now;
import static backend.State.o;
import static backend.State.objs;
import static backend.State.s;
import static backend.State.where;
import static backend.State.yuan;

final class UserApi {
    private UserApi() {}

    static void routes(Map<String, H> m) {
        m.put("auth/sendVerifyCode", UserApi::sendVerifyCode);
        m.put("auth/loginByPhoneAndVerifyCode", UserApi::login);
        m.put("user/getUserInfo", r -> userInfo(r.st, r.user()));
        m.put("user/updateUserInfo", r -> {
            JsonObject u = r.user();
            if (r.has("nick_name")) u.addProperty("nick_name", r.s("nick_name"));
            if (r.has("avatar_url")) u.addProperty("avatar_url", r.s("avatar_url"));
            return Req.done();
        });
        m.put("user/clearUserAccount", r -> {
            JsonObject u = r.user();
            u.addProperty("deleted", true);
            r.st.tokens.values().removeIf(id -> id == i(u, "id"));
            return Req.done();
        });

        m.put("area/getAreaList", r -> list(cityList(r.st, false)));
        m.put("area/getHotCityList", r -> list(cityList(r.st, true)));
        m.put("Advert/getIndexAdvertList", r -> r.st.seed.getAsJsonArray("adverts"));
        // The seed's status (1: the app shows its shop), unless a run or test sets -Dfirefly.versionStatus.
        m.put("Version/getVersion", r -> {
            JsonObject app = r.st.seed.getAsJsonObject("app").deepCopy();
            app.addProperty("status", Integer.getInteger("firefly.versionStatus", i(app, "status")));
            return app;
        });
        m.put("Notice/getNoticeList", r -> {
            List<JsonObject> l = new ArrayList<>(r.st.notices.values());
            l.sort((a, b) -> s(b, "publish_time").compareTo(s(a, "publish_time")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : l) {
                JsonObject x = notice(r.st, n);
                x.addProperty("cover_url_first", State.arr(n, "cover_urls").size() > 0 ? State.arr(n, "cover_urls").get(0).getAsString() : "");
                x.addProperty("publish_time_label", s(n, "publish_time").substring(0, 10));
                out.add(x);
            }
            return r.page(out);
        });
        m.put("Notice/getNoticeById", r -> {
            JsonObject n = r.st.notices.get(r.i("id"));
            if (n == null) throw fail(404, "公告不存在");
            n.addProperty("view_count", i(n, "view_count") + 1);
            return notice(r.st, n);
        });

        m.put("Feedback/getFeedbackTypeOptions", r -> {
            JsonArray titles = State.arr(r.st.seed.getAsJsonObject("feedback_types"), r.s("type_key"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement t : titles) out.add(o("title", t.getAsString()));
            return list(out);
        });
        m.put("Feedback/addFeedback", r -> {
            int uid = r.uid();
            r.st.feedback.add(o("id", r.st.nextId("feedback"), "user_id", uid, "type_key", r.s("type_key"),
                    "title", r.s("title"), "content", r.s("content"), "cover_urls", r.a("cover_urls"),
                    "status", 0, "create_time", now()));
            return Req.done();
        });
        m.put("Feedback/getFeedbackListOfUser", r -> {
            int uid = r.uid();
            String type = r.s("type_key");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : newest(where(r.st.feedback, f -> i(f, "user_id") == uid && s(f, "type_key").equals(type)))) {
                String title = s(f, "title").isEmpty() ? s(f, "content") : s(f, "title");
                JsonArray covers = State.arr(f, "cover_urls");
                out.add(o("id", i(f, "id"), "title_label", title.length() > 20 ? title.substring(0, 20) + "…" : title,
                        "content", s(f, "content"), "handle_time_label", State.label(s(f, "create_time")),
                        "first_cover_url", covers.size() > 0 ? covers.get(0).getAsString() : "",
                        "status", i(f, "status"), "status_label", i(f, "status") == 1 ? "已处理" : i(f, "status") == -1 ? "已驳回" : "待处理"));
            }
            return r.page(out);
        });

        m.put("MessageChatSession/getMessageChatSessionList", UserApi::sessions);
        m.put("MessageChat/getMessageChatList", r -> {
            int me = r.uid(), peer = peer(r, "chat_user_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(between(r.st, me, peer))) out.add(chat(r.st, c));
            return r.page(out);
        });
        m.put("MessageChat/addMessageChat", r -> {
            int me = r.uid(), peer = peer(r, "receiver_user_id");
            if (peer == me || r.st.user(peer) == null) throw fail(404, "对方不存在");
            return chat(r.st, addChat(r.st, me, peer, r.s("content")));
        });
        m.put("MessageChat/getMessageChatStatus", r -> {
            r.user();
            return o("chat_disabled", r.st.user(peer(r, "chat_user_id")) == null);
        });
        m.put("MessageChat/updateMessageChatStatusOfUser", r -> {
            int me = r.uid(), peer = peer(r, "chat_user_id");
            for (JsonObject c : r.st.chats)
                if (i(c, "sender_user_id") == peer && i(c, "receiver_user_id") == me) c.addProperty("status", 1);
            return Req.done();
        });
        m.put("MessageSystem/getMessageSystemStatus", r -> {
            JsonObject sys = r.st.seed.getAsJsonObject("system_message"), u = r.userOrNull();
            List<JsonObject> mine = u == null ? List.of() : newest(where(r.st.sysMsgs, x -> i(x, "user_id") == i(u, "id")));
            JsonObject last = mine.isEmpty() ? null : mine.get(0);
            return o("title", s(sys, "title"), "avatar_url", s(sys, "avatar_url"),
                    "unread_count", where(mine, x -> i(x, "status") == 0).size(),
                    "last_row", o("title", last == null ? "" : s(last, "title"), "content", last == null ? "" : s(last, "content"),
                            "create_time_label", last == null ? "" : State.label(s(last, "create_time"))));
        });
        m.put("MessageSystem/getMessageSystemList", r -> {
            int uid = r.uid();
            String avatar = s(r.st.seed.getAsJsonObject("system_message"), "avatar_url");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newest(where(r.st.sysMsgs, x -> i(x, "user_id") == uid))) {
                JsonObject y = x.deepCopy();
                y.addProperty("create_time_label", State.label(s(x, "create_time")));
                y.addProperty("avatar_url", avatar);
                out.add(y);
            }
            return r.page(out);
        });
        m.put("MessageSystem/updateMessageSystemStatusOfUser", r -> {
            int uid = r.uid();
            for (JsonObject x : r.st.sysMsgs) if (i(x, "user_id") == uid) x.addProperty("status", 1);
            return Req.done();
        });

        m.put("Wallet/getWalletInfoOfUser", r -> {
            JsonObject u = r.user();
            return o("account_balance", i(u, "balance"), "account_balance_label", yuan(i(u, "balance")),
                    "total_income", i(u, "total_income"), "total_income_label", yuan(i(u, "total_income")));
        });
        m.put("Wallet/getWalletList", r -> {
            int uid = r.uid(), type = r.i("type");
            return r.page(newest(where(r.st.ledger, x -> i(x, "user_id") == uid && (type == 0 || i(x, "type") == type))));
        });
        m.put("Wallet/handleWalletWithdraw", r -> {
            JsonObject u = r.user();
            int money = r.i("money");
            if (money <= 0) throw fail(400, "请输入提现金额");
            if (money > i(u, "balance")) throw fail(400, "余额不足");
            u.addProperty("balance", i(u, "balance") - money);
            ledger(r.st, i(u, "id"), 2, "提现", money, 1, "提现中", 0, "withdraw");
            return Req.done();
        });

        m.put("Engineer/addEngineer", r -> {
            int uid = r.uid();
            if (r.st.applicationOf(uid) != null) throw fail(400, "您已提交过入驻申请");
            JsonObject app = o("id", r.st.nextId("application"), "user_id", uid, "status", 0);
            application(app, r.b);
            r.st.applications.add(app);
            return o("id", i(app, "id"));
        });
        m.put("Engineer/updateEngineerById", r -> {
            JsonObject app = r.st.applicationOf(r.uid());
            if (app == null || i(app, "id") != r.i("id")) throw fail(404, "入驻信息不存在");
            application(app, r.b);
            return Req.done();
        });
        m.put("Engineer/getEngineerInfoOfUser", r -> {
            JsonObject app = r.st.applicationOf(r.uid());
            if (app == null) throw fail(404, "暂无入驻信息");
            return engineerInfo(r.st, app);
        });
        m.put("engineer.Engineer/getEngineerOnlineStatus", r -> o("online_status", i(r.engineer(), "online_status")));
        m.put("engineer.Engineer/updateEngineerOnlineStatus", r -> {
            r.engineer().addProperty("online_status", r.i("online_status") == 1 ? 1 : 0);
            return Req.done();
        });
    }

    /**
     * The weather service the QWeather stand-in calls: answered unwrapped, in that service's own shape
     * ({@code code} "200" found, "404" unknown city, "204" no data).
     */
    static void weatherRoutes(Map<String, H> m) {
        // The returned location holds only an id and a name, and a name must equal a city's name
        // or short name, or the short name plus 市. QWeather's city lookup also answers part of a
        // name and gives more fields per location, such as coordinates and administrative areas.
        m.put("weather/lookupCity", r -> {
            JsonObject c = city(r.st, r.s("location"));
            return c == null ? o("code", "404", "location", List.of())
                    : o("code", "200", "location", List.of(o("id", String.valueOf(i(c, "code")), "name", s(c, "short_name"))));
        });
        // The answer holds only code and now, and obsTime is set to the time of the request.
        // QWeather's real-time weather answer also carries fields such as updateTime, fxLink and
        // refer.
        m.put("weather/now", r -> {
            JsonObject c = city(r.st, r.s("location"));
            if (c == null) return o("code", "404");
            if (!c.has("weather")) return o("code", "204");
            JsonObject now = c.getAsJsonObject("weather").deepCopy();
            now.addProperty("obsTime", now());
            return o("code", "200", "now", now);
        });
    }

    private static JsonElement sendVerifyCode(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        String code = String.valueOf(100000 + r.st.random.nextInt(900000));
        r.st.codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return Req.done();
    }

    private static JsonElement login(Req r) {
        String phone = r.s("phone");
        String[] sent = r.st.codes.get(phone);
        if (sent == null || !sent[0].equals(r.s("code"))) throw fail(400, "验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60 * 1000) throw fail(400, "验证码已过期");
        r.st.codes.remove(phone);
        JsonObject u = r.st.userByPhone(phone);
        if (u == null) {
            u = r.st.user(r.st.newUser(phone));
            u.addProperty("nick_name", s(u, "default_nick_name"));
            r.st.sysMsg(i(u, "id"), "欢迎加入萤火虫", "感谢注册，领券中心有免费优惠券等您领取。");
            addChat(r.st, r.st.serviceUserId, i(u, "id"), "您好，我是萤火虫客服，有问题请在这里留言。");
        }
        u.addProperty("login_time", now());
        return o("token", r.st.issueToken(i(u, "id")));
    }

    static JsonObject userInfo(State st, JsonObject u) {
        return o("id", i(u, "id"), "nick_name", s(u, "nick_name"), "default_nick_name", s(u, "default_nick_name"),
                "avatar_url", s(u, "avatar_url"), "is_engineer", b(u, "is_engineer"), "login_time", s(u, "login_time"),
                "coupon_count", CatalogApi.usableCoupons(st, i(u, "id")).size());
    }

    /** Name shown for a user: the nick name, else the default one. */
    static JsonObject brief(State st, int userId) {
        JsonObject u = State.find(st.users, userId);
        if (u == null) return o("id", userId, "nick_name", "", "default_nick_name", "", "avatar_url", "");
        String nick = s(u, "nick_name").isEmpty() ? s(u, "default_nick_name") : s(u, "nick_name");
        return o("id", userId, "nick_name", nick, "default_nick_name", s(u, "default_nick_name"), "avatar_url", s(u, "avatar_url"));
    }

    private static List<JsonObject> cityList(State st, boolean hotOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.cities.values())
            if (!hotOnly || b(c, "hot"))
                out.add(o("code", i(c, "code"), "name", s(c, "name"), "short_name", s(c, "short_name"),
                        "pinyin", s(c, "pinyin"), "first_letter", s(c, "first_letter")));
        return out;
    }

    /** A city by code, name or short name (county codes find their city), or null. */
    private static JsonObject city(State st, String location) {
        String q = location.trim();
        JsonObject c = st.cities.get(State.cityOf(State.code(q)));
        if (c != null) return c;
        for (JsonObject x : st.cities.values())
            if (!q.isEmpty() && (s(x, "name").equals(q) || s(x, "short_name").equals(q) || q.equals(s(x, "short_name") + "市"))) return x;
        return null;
    }

    private static JsonObject notice(State st, JsonObject n) {
        return o("id", i(n, "id"), "title", s(n, "title"), "author", s(n, "author"), "cover_urls", State.arr(n, "cover_urls"),
                "detail_url", st.base + "/pages/notice/" + i(n, "id"), "publish_time", s(n, "publish_time"),
                "view_count", i(n, "view_count"));
    }

    /** The chat peer from a request field; 0 (no peer given) is the customer service account. */
    private static int peer(Req r, String key) { return r.i(key) == 0 ? r.st.serviceUserId : r.i(key); }

    private static List<JsonObject> between(State st, int a, int b) {
        return where(st.chats, c -> (i(c, "sender_user_id") == a && i(c, "receiver_user_id") == b)
                || (i(c, "sender_user_id") == b && i(c, "receiver_user_id") == a));
    }

    /** Stores a text message; the sessions of both sides are read from the stored messages. */
    private static JsonObject addChat(State st, int from, int to, String content) {
        JsonObject c = o("id", st.nextId("chat"), "sender_user_id", from, "receiver_user_id", to, "content", content,
                "message_type", 1, "message_type_key", "text", "status", 0, "create_time", now(), "update_time", now());
        st.chats.add(c);
        return c;
    }

    private static JsonObject chat(State st, JsonObject c) {
        JsonObject x = c.deepCopy();
        x.addProperty("create_time_label", State.label(s(c, "create_time")));
        x.add("sender_user", brief(st, i(c, "sender_user_id")));
        return x;
    }

    private static JsonElement sessions(Req r) {
        int me = r.uid();
        Map<Integer, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject c : newest(r.st.chats)) {
            int peer = i(c, "sender_user_id") == me ? i(c, "receiver_user_id") : i(c, "receiver_user_id") == me ? i(c, "sender_user_id") : 0;
            if (peer != 0) last.putIfAbsent(peer, c);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
            int peer = e.getKey();
            out.add(o("user_id", me, "chat_user_id", peer, "chat_user", brief(r.st, peer), "last_message_chat", chat(r.st, e.getValue()),
                    "unread_count", where(between(r.st, me, peer), c -> i(c, "receiver_user_id") == me && i(c, "status") == 0).size()));
        }
        return r.page(out);
    }

    static void ledger(State st, int userId, int type, String title, int money, int status, String statusLabel,
                       int objectId, String objectType) {
        String t = now();
        st.ledger.add(o("id", st.nextId("wallet"), "user_id", userId, "title", title, "type", type,
                "type_label", type == 1 ? "+" : "-", "money", money, "money_label", yuan(money), "status", status,
                "status_label", statusLabel, "object_id", objectId, "object_type", objectType, "create_time", t,
                "create_time_label", State.label(t), "update_time", t));
    }

    private static void application(JsonObject app, JsonObject body) {
        for (String k : new String[]{"real_name", "phone", "address", "city_code", "county_code_list", "category_list",
                "card_front_url", "card_back_url", "certificate_urls", "other_description"})
            if (body.has(k)) app.add(k, body.get(k).deepCopy());
    }

    private static JsonObject engineerInfo(State st, JsonObject app) {
        int city = State.code(s(app, "city_code"));
        List<JsonObject> cats = new ArrayList<>(), areas = new ArrayList<>();
        for (JsonObject c : objs(State.arr(app, "category_list"))) {
            JsonObject cat = st.categories.get(i(c, "category_id"));
            cats.add(o("category_id", i(c, "category_id"), "category_parent_id", i(c, "category_parent_id"),
                    "category", o("id", i(c, "category_id"), "name", cat == null ? "" : s(cat, "name"), "parent_id", i(c, "category_parent_id"))));
        }
        for (JsonElement e : State.arr(app, "county_code_list")) {
            String code = e.getAsString();
            String name = st.placeName(st.counties, State.code(code));
            areas.add(o("county_code", code, "county_label", name.isEmpty() ? code : name));
        }
        int status = i(app, "status");
        return o("id", i(app, "id"), "real_name", s(app, "real_name"), "phone", s(app, "phone"), "address", s(app, "address"),
                "other_description", s(app, "other_description"), "certificate_urls", State.arr(app, "certificate_urls"),
                "card_front_url", s(app, "card_front_url"), "card_back_url", s(app, "card_back_url"),
                "city_code", s(app, "city_code"), "province_label", st.placeName(st.provinces, State.provinceOf(city)),
                "city_label", st.placeName(st.cities, State.cityOf(city)), "category_list", cats, "area_list", areas,
                "county_code_list", State.arr(app, "county_code_list"), "status", status,
                "status_label", status == 1 ? "已通过" : "审核中");
    }
}
