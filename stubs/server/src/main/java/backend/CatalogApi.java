// Stands in for the app's backend: service categories, services, prices and time slots, coupons and comments.
package backend;

import backend.Server.H;
import backend.Server.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.State.CANCELED;
import static backend.State.FINISHED;
import static backend.State.arr;
import static backend.State.fail;
import static backend.State.i;
import static backend.State.list;
import static backend.State.newest;
import static backend.State.now;
import static backend.State.o;
import static backend.State.objs;
import static backend.State.s;
import static backend.State.today;
import static backend.State.where;
import static backend.State.yuan;

final class CatalogApi {
    private CatalogApi() {}

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void routes(Map<String, H> m) {
        m.put("category/getAllTopCategoryList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objs(r.st.seed.getAsJsonArray("categories")))
                out.add(o("id", i(c, "id"), "name", s(c, "name"), "icon_url", s(c, "icon_url"), "parent_id", 0));
            return list(out);
        });
        m.put("category/getAllCategoryListWithItem", r -> {
            int city = State.cityOf(r.i("area_code"));
            List<JsonObject> groups = new ArrayList<>();
            if (r.has("category_id")) {
                JsonObject top = r.st.categories.get(r.i("category_id"));
                if (top == null) throw fail(404, "分类不存在");
                for (JsonObject child : objs(arr(top, "children"))) groups.add(group(child, objs(arr(child, "items")), city));
            } else {
                for (JsonObject top : objs(r.st.seed.getAsJsonArray("categories"))) {
                    List<JsonObject> items = new ArrayList<>();
                    for (JsonObject child : objs(arr(top, "children"))) items.addAll(objs(arr(child, "items")));
                    groups.add(group(top, items, city));
                }
            }
            groups.removeIf(g -> arr(g, "items").size() == 0);
            return list(groups);
        });
        m.put("category/getCategorySelectList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject top : objs(r.st.seed.getAsJsonArray("categories"))) {
                List<JsonObject> children = new ArrayList<>();
                for (JsonObject c : objs(arr(top, "children")))
                    children.add(o("id", i(c, "id"), "name", s(c, "name"), "parent_id", i(top, "id"), "children", List.of()));
                out.add(o("id", i(top, "id"), "name", s(top, "name"), "parent_id", 0, "children", children));
            }
            return list(out);
        });
        m.put("Item/getItemList", r -> {
            String keyword = r.s("keyword").trim();
            int city = State.cityOf(r.i("area_code"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : r.st.items.values())
                if (s(item, "title").contains(keyword) && offered(item, city)) out.add(itemBrief(item, city));
            return r.page(out);
        });
        m.put("Item/getItemById", r -> {
            JsonObject item = item(r.st, r.i("id"));
            int sold = where(r.st.orders, x -> i(x, "item_id") == i(item, "id") && i(x, "paid_money") > 0).size();
            return o("id", i(item, "id"), "title", s(item, "title"), "icon_url", s(item, "icon_url"),
                    "category_id", i(item, "category_id"), "category_parent_id", i(item, "category_parent_id"),
                    "order_count", i(item, "order_count") + sold, "cover_urls", arr(item, "cover_urls"),
                    "service_description", s(item, "service_description"), "cost_description", s(item, "cost_description"));
        });
        m.put("ItemType/getItemTypeList", r -> {
            JsonObject item = item(r.st, r.i("item_id"));
            int county = r.i("county_code"), city = State.cityOf(county);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject type : objs(arr(item, "types")))
                for (JsonObject area : objs(arr(type, "prices")))
                    if (i(area, "city_code") == city) {
                        JsonObject x = typeJson(item, type, area);
                        x.addProperty("county_code", String.valueOf(county));
                        out.add(x);
                    }
            return list(out);
        });
        m.put("ItemTime/getItemDateList", r -> {
            List<JsonObject> out = new ArrayList<>();
            LocalDate d = today();
            for (int k = 0; k < Math.max(1, i(r.st.seed, "date_days")); k++, d = d.plusDays(1))
                out.add(o("value", d.toString(), "day_label", k == 0 ? "今天" : k == 1 ? "明天" : WEEK[d.getDayOfWeek().getValue() - 1],
                        "label", d.toString().substring(5)));
            return list(out);
        });
        m.put("ItemTime/getItemTimeList", r -> {
            String date = r.s("date");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject slot : r.st.slots.values()) {
                String why = slotClosed(r.st, date, slot);
                out.add(o("id", i(slot, "id"), "date", date, "time", s(slot, "time"), "time_label", s(slot, "time"),
                        "name", s(slot, "name"), "money", i(slot, "money"), "money_label", yuan(i(slot, "money")),
                        "disabled", why != null, "disabled_reason", why == null ? "" : why));
            }
            return list(out);
        });

        m.put("OrderCoupon/getItemOrderCouponListOfUser", r -> {
            int uid = r.uid();
            JsonObject item = item(r.st, r.i("item_id"));
            boolean enabled = !r.has("enabled") || State.b(r.b, "enabled");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject uc : usableCoupons(r.st, uid)) {
                JsonObject t = r.st.coupons.get(i(uc, "coupon_id"));
                if (fits(t, item) == enabled) out.add(couponJson(t, uc));
            }
            return r.page(out);
        });
        m.put("coupon/getCouponList", r -> {
            JsonObject u = r.userOrNull();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.st.coupons.values())
                if (State.b(t, "free") && (u == null || where(r.st.userCoupons,
                        uc -> i(uc, "user_id") == i(u, "id") && i(uc, "coupon_id") == i(t, "id")).isEmpty()))
                    out.add(couponJson(t, null));
            return r.page(out);
        });
        m.put("OrderCoupon/pickFreeCoupon", r -> {
            int uid = r.uid();
            JsonObject t = r.st.coupons.get(r.i("coupon_id"));
            if (t == null || !State.b(t, "free")) throw fail(404, "优惠券不存在");
            if (!where(r.st.userCoupons, uc -> i(uc, "user_id") == uid && i(uc, "coupon_id") == i(t, "id")).isEmpty())
                throw fail(400, "您已领取过该优惠券");
            int id = r.st.nextId("user_coupon");
            r.st.userCoupons.add(o("id", id, "user_id", uid, "coupon_id", i(t, "id"), "status", 1, "order_id", 0,
                    "start_date", today().toString(), "end_date", today().plusDays(Math.max(0, i(t, "valid_time") - 1)).toString(),
                    "create_time", now()));
            return o("order_coupon_id", String.valueOf(id));
        });
        m.put("OrderCoupon/getOrderCouponListOfUser", r -> {
            int uid = r.uid(), status = r.i("user_coupon_status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject uc : newest(where(r.st.userCoupons, uc -> i(uc, "user_id") == uid && couponStatus(uc) == status)))
                out.add(couponJson(r.st.coupons.get(i(uc, "coupon_id")), uc));
            return r.page(out);
        });

        m.put("OrderComment/getItemCommentList", r -> comments(r, c -> i(c, "item_id") == r.i("item_id")));
        m.put("OrderComment/getStoreItemCommentList", r -> comments(r, c -> State.ints(arr(c, "store_item_ids")).contains(r.i("store_item_id"))));
        m.put("OrderComment/getCommentListOfUser", r -> {
            int uid = r.uid();
            return comments(r, c -> i(c, "user_id") == uid);
        });
        m.put("OrderComment/addOrderComment", r -> {
            int uid = r.uid();
            JsonObject order = State.find(r.st.orders, r.i("order_id"));
            if (order == null || i(order, "user_id") != uid) throw fail(404, "订单不存在");
            if (!OrderApi.canEvaluate(order)) throw fail(400, "该订单暂不能评价");
            List<Integer> storeItems = new ArrayList<>();
            for (JsonObject line : objs(arr(order, "lines"))) storeItems.add(i(line, "store_item_id"));
            int id = r.st.nextId("comment");
            r.st.comments.add(o("id", id, "order_id", i(order, "id"), "user_id", uid, "item_id", i(order, "item_id"),
                    "store_item_ids", storeItems, "content", r.s("content"), "score", r.i("score"),
                    "cover_urls", r.a("cover_urls"), "create_time", now()));
            order.addProperty("order_comment_id", id);
            order.addProperty("status", FINISHED);
            return o("id", id);
        });
        m.put("OrderComment/getOrderCommentById", r -> {
            r.user();
            JsonObject c = State.find(r.st.comments, r.i("order_comment_id"));
            if (c == null) throw fail(404, "评价不存在");
            return commentJson(r.st, c);
        });
    }

    static JsonObject item(State st, int id) {
        JsonObject item = st.items.get(id);
        if (item == null) throw fail(404, "服务不存在");
        return item;
    }

    /** Offered in the city (city 0: anywhere). */
    private static boolean offered(JsonObject item, int city) {
        for (JsonObject type : objs(arr(item, "types")))
            for (JsonObject area : objs(arr(type, "prices")))
                if (city == 0 || i(area, "city_code") == city) return true;
        return false;
    }

    private static JsonObject group(JsonObject category, List<JsonObject> items, int city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) if (offered(item, city)) out.add(itemBrief(item, city));
        return o("id", i(category, "id"), "name", s(category, "name"), "icon_url", s(category, "icon_url"), "items", out);
    }

    private static JsonObject itemBrief(JsonObject item, int city) {
        JsonObject min = null;
        for (JsonObject type : objs(arr(item, "types")))
            for (JsonObject area : objs(arr(type, "prices")))
                if ((city == 0 || i(area, "city_code") == city) && (min == null || i(area, "money") < i(min, "money")))
                    min = typeJson(item, type, area);
        return o("id", i(item, "id"), "title", s(item, "title"), "icon_url", s(item, "icon_url"),
                "category_id", i(item, "category_id"), "category_parent_id", i(item, "category_parent_id"), "item_type_min", min);
    }

    static JsonObject typeJson(JsonObject item, JsonObject type, JsonObject area) {
        int city = i(area, "city_code");
        return o("id", i(type, "id"), "item_id", i(item, "id"), "item_type_area_id", i(area, "area_id"), "name", s(type, "name"),
                "money", i(area, "money"), "money_label", yuan(i(area, "money")), "unit", s(type, "unit"),
                "province_code", String.valueOf(State.provinceOf(city)), "city_code", String.valueOf(city), "county_code", "");
    }

    /** Why a slot can't be booked on that date, or null. */
    static String slotClosed(State st, String date, JsonObject slot) {
        LocalDate d;
        try {
            d = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw fail(400, "日期有误");
        }
        LocalTime start = LocalTime.parse(s(slot, "time").substring(0, 5));
        if (d.isBefore(today()) || d.isAfter(today().plusDays(Math.max(1, i(st.seed, "date_days")) - 1))
                || (d.equals(today()) && !start.isAfter(LocalTime.now(State.ZONE)))) return "不在可预约时间内";
        int booked = where(st.orders, x -> s(x, "appoint_date").equals(date) && i(x, "item_time_id") == i(slot, "id")
                && i(x, "status") != CANCELED).size();
        return booked >= i(st.seed, "slot_capacity") ? "该时段已约满" : null;
    }

    /** 1 usable, 2 used, 3 expired. */
    static int couponStatus(JsonObject uc) {
        int st = i(uc, "status");
        return st == 1 && s(uc, "end_date").compareTo(today().toString()) < 0 ? 3 : st;
    }

    static List<JsonObject> usableCoupons(State st, int uid) {
        return newest(where(st.userCoupons, uc -> i(uc, "user_id") == uid && couponStatus(uc) == 1));
    }

    /** The coupon template applies to the service's category (0: every category). */
    static boolean fits(JsonObject template, JsonObject item) {
        int c = i(template, "item_category_id");
        return c == 0 || c == i(item, "category_parent_id") || c == i(item, "category_id");
    }

    private static JsonObject couponJson(JsonObject t, JsonObject uc) {
        int d = i(t, "discount");
        JsonObject x = o("name", s(t, "name"), "description", s(t, "description"), "discount", d,
                "discount_label", d % 10 == 0 ? String.valueOf(d / 10) : String.valueOf(d / 10.0),
                "max_money", i(t, "max_money"), "max_money_label", i(t, "max_money") == 0 ? "" : yuan(i(t, "max_money")),
                "start_money", i(t, "start_money"), "start_money_label", yuan(i(t, "start_money")),
                "sale_price", i(t, "sale_price"), "valid_time", i(t, "valid_time"), "item_category_id", i(t, "item_category_id"),
                "start_date", uc == null ? "" : s(uc, "start_date"), "end_date", uc == null ? "" : s(uc, "end_date"));
        if (uc == null) x.addProperty("coupon_id", i(t, "id"));
        else {
            x.addProperty("order_coupon_id", i(uc, "id"));
            x.addProperty("user_coupon_status", couponStatus(uc));
        }
        return x;
    }

    private static JsonElement comments(Req r, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newest(where(r.st.comments, p))) out.add(commentJson(r.st, c));
        return r.page(out);
    }

    private static JsonObject commentJson(State st, JsonObject c) {
        return o("id", i(c, "id"), "order_id", i(c, "order_id"), "user", UserApi.brief(st, i(c, "user_id")),
                "create_time_label", State.label(s(c, "create_time")), "content", s(c, "content"), "score", i(c, "score"),
                "cover_urls", arr(c, "cover_urls"));
    }
}
