// Stands in for the app's backend: store categories, stores, goods with specs and prices, the cart and addresses.
package backend;

import backend.Server.H;
import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.State.arr;
import static backend.State.fail;
import static backend.State.i;
import static backend.State.ints;
import static backend.State.list;
import static backend.State.newest;
import static backend.State.o;
import static backend.State.objs;
import static backend.State.s;
import static backend.State.where;
import static backend.State.yuan;

final class ShopApi {
    private ShopApi() {}

    static final String[] ADDRESS_FIELDS = {"user_name", "user_phone", "user_sex", "location", "address", "description",
            "county_code", "latitude", "longitude"};

    static void routes(Map<String, H> m) {
        m.put("StoreCategory/getAllTopStoreCategoryList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objs(r.st.seed.getAsJsonArray("store_categories"))) out.add(category(c));
            return list(out);
        });
        m.put("StoreCategory/getStoreCategoryTree", r -> {
            JsonObject parent = r.st.storeCategories.get(r.i("parent_id"));
            if (parent == null) throw fail(404, "分类不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objs(arr(parent, "children"))) {
                JsonObject x = category(c);
                List<JsonObject> children = new ArrayList<>();
                for (JsonObject leaf : objs(arr(c, "children"))) children.add(category(leaf));
                x.add("children", State.json(children));
                out.add(x);
            }
            return list(out);
        });
        m.put("StoreCategory/getStoreCategoryById", r -> {
            JsonObject c = r.st.storeCategories.get(r.i("id"));
            if (c == null) throw fail(404, "分类不存在");
            return category(c);
        });
        m.put("Store/getStoreById", r -> {
            JsonObject store = r.st.stores.get(r.i("id"));
            if (store == null) throw fail(404, "店铺不存在");
            return o("id", i(store, "id"), "name", s(store, "name"), "cover_url", s(store, "cover_url"),
                    "item_count", where(new ArrayList<>(r.st.storeItems.values()), x -> i(x, "store_id") == i(store, "id")).size());
        });
        m.put("StoreItem/getStoreItemList", r -> {
            boolean filtered = r.has("category_id") || r.has("store_id") || r.has("keyword");
            String keyword = r.s("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject si : r.st.storeItems.values())
                if (filtered ? (!r.has("category_id") || inCategory(r.st, i(si, "category_id"), r.i("category_id")))
                        && (!r.has("store_id") || i(si, "store_id") == r.i("store_id")) && s(si, "title").contains(keyword)
                        : State.b(si, "recommend"))
                    out.add(goodsBrief(r.st, si));
            return r.page(out);
        });
        m.put("StoreItem/getStoreItemById", r -> {
            JsonObject si = goods(r.st, r.i("id"));
            JsonObject min = cheapest(si);
            return o("id", i(si, "id"), "store_id", i(si, "store_id"), "title", s(si, "title"), "content", s(si, "content"),
                    "cover_urls", arr(si, "cover_urls"), "money_label", yuan(i(min, "money")), "price_label", yuan(i(min, "price")),
                    "order_count_label", sold(r.st, si));
        });
        m.put("StoreItemType/getStoreItemTypeListByStoreItemId", r -> {
            JsonObject si = goods(r.st, r.i("store_item_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : objs(arr(si, "types"))) {
                List<JsonObject> options = new ArrayList<>();
                for (JsonObject op : objs(arr(t, "options")))
                    options.add(o("id", i(op, "id"), "name", s(op, "name"), "icon_url", s(op, "icon_url"), "store_item_type_id", i(t, "id")));
                out.add(o("id", i(t, "id"), "name", s(t, "name"), "store_item_id", i(si, "id"), "store_item_type_options", options));
            }
            return list(out);
        });
        m.put("StoreItemTypePrice/getStoreItemTypePrice", r -> {
            JsonObject p = price(goods(r.st, r.i("store_item_id")), ints(r.a("store_item_option_ids")));
            if (p == null || i(p, "count") <= 0) throw fail(404, "暂无库存");
            return o("id", i(p, "id"), "count", i(p, "count"), "icon_url", s(p, "icon_url"), "money", i(p, "money"),
                    "money_label", yuan(i(p, "money")), "price", i(p, "price"), "price_label", yuan(i(p, "price")));
        });

        m.put("OrderItem/addOrderItem", r -> {
            int uid = r.uid();
            JsonObject si = goods(r.st, r.i("store_item_id"));
            List<Integer> opts = ints(r.a("store_item_option_ids"));
            JsonObject p = price(si, opts);
            if (p == null || i(p, "count") <= 0) throw fail(404, "暂无库存");
            JsonObject row = null;
            for (JsonObject c : r.st.cart)
                if (i(c, "user_id") == uid && i(c, "price_id") == i(p, "id")) row = c;
            int count = Math.max(1, r.i("count")) + (row == null ? 0 : i(row, "count"));
            if (count > i(p, "count")) throw fail(400, "库存不足");
            if (row == null) {
                row = o("id", r.st.nextId("cart"), "user_id", uid, "store_item_id", i(si, "id"), "option_ids", opts,
                        "price_id", i(p, "id"), "count", 0, "is_selected", 1);
                r.st.cart.add(row);
            }
            row.addProperty("count", count);
            return Req.done();
        });
        m.put("OrderItem/getOrderItemCountOfUser", r -> {
            int uid = r.uid(), n = 0;
            for (JsonObject c : r.st.cart) if (i(c, "user_id") == uid) n += i(c, "count");
            return o("count", n);
        });
        m.put("OrderItem/getOrderItemListOfUser", r -> {
            int uid = r.uid();
            Map<Integer, List<JsonObject>> byStore = new LinkedHashMap<>();
            for (JsonObject c : newest(where(r.st.cart, c -> i(c, "user_id") == uid))) {
                JsonObject si = r.st.storeItems.get(i(c, "store_item_id"));
                JsonObject p = price(si, ints(arr(c, "option_ids")));
                byStore.computeIfAbsent(i(si, "store_id"), k -> new ArrayList<>()).add(o("id", i(c, "id"), "count", i(c, "count"),
                        "money", i(p, "money"), "money_label", yuan(i(p, "money")), "object_id", i(si, "id"), "object_type", 2,
                        "object_type_key", "store_item", "object", goodsObject(si), "store_id", i(si, "store_id"),
                        "store_item_option_label", optionLabel(si, ints(arr(c, "option_ids"))), "is_selected", i(c, "is_selected")));
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> e : byStore.entrySet())
                out.add(o("id", e.getKey(), "name", s(r.st.stores.get(e.getKey()), "name"), "items", e.getValue()));
            return list(out);
        });
        m.put("OrderItem/updateOrderItemById", r -> {
            JsonObject row = cartRow(r, r.i("id"));
            int count = r.i("count");
            if (count < 1) throw fail(400, "数量至少为1");
            JsonObject p = price(r.st.storeItems.get(i(row, "store_item_id")), ints(arr(row, "option_ids")));
            if (count > i(p, "count")) throw fail(400, "库存不足");
            row.addProperty("count", count);
            return Req.done();
        });
        m.put("OrderItem/updateOrderItemSelectedById", r -> {
            cartRow(r, r.i("order_item_id")).addProperty("is_selected", r.i("is_selected") == 1 ? 1 : 0);
            return Req.done();
        });
        m.put("OrderItem/batchUpdateOrderItemSelectedByIds", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int id : ints(r.a("order_item_ids"))) rows.add(cartRow(r, id));
            for (JsonObject row : rows) row.addProperty("is_selected", r.i("is_selected") == 1 ? 1 : 0);
            return Req.done();
        });
        m.put("OrderItem/deleteOrderItemById", r -> {
            r.st.cart.remove(cartRow(r, r.i("id")));
            return Req.done();
        });

        m.put("Address/getAddressList", r -> {
            int uid = r.uid();
            List<JsonObject> mine = newest(where(r.st.addresses, a -> i(a, "user_id") == uid));
            mine.sort((a, b) -> i(b, "is_default") - i(a, "is_default"));
            return r.page(mine);
        });
        m.put("Address/addAddress", r -> {
            int uid = r.uid();
            JsonObject a = o("id", r.st.nextId("address"), "user_id", uid,
                    "is_default", where(r.st.addresses, x -> i(x, "user_id") == uid).isEmpty() ? 1 : 0);
            fill(a, r.b);
            r.st.addresses.add(a);
            return Req.done();
        });
        m.put("Address/updateAddressById", r -> {
            fill(address(r, r.i("id")), r.b);
            return Req.done();
        });
        m.put("Address/getAddressById", r -> address(r, r.i("id")));
        m.put("Address/deleteAddressById", r -> {
            r.st.addresses.remove(address(r, r.i("id")));
            return Req.done();
        });
        m.put("Address/getDefaultAddressOfUser", r -> {
            int uid = r.uid();
            for (JsonObject a : r.st.addresses) if (i(a, "user_id") == uid && i(a, "is_default") == 1) return a;
            throw fail(404, "暂无默认地址");
        });
        m.put("Address/setDefaultAddressById", r -> {
            JsonObject a = address(r, r.i("id"));
            for (JsonObject x : r.st.addresses) if (i(x, "user_id") == i(a, "user_id")) x.addProperty("is_default", 0);
            a.addProperty("is_default", 1);
            return Req.done();
        });
    }

    private static JsonObject category(JsonObject c) {
        return o("id", i(c, "id"), "name", s(c, "name"), "cover_url", s(c, "cover_url"), "parent_id", i(c, "parent_id"));
    }

    /** The category or one of its ancestors is the wanted one. */
    private static boolean inCategory(State st, int category, int wanted) {
        for (JsonObject c = st.storeCategories.get(category); c != null; c = st.storeCategories.get(i(c, "parent_id")))
            if (i(c, "id") == wanted) return true;
        return false;
    }

    static JsonObject goods(State st, int id) {
        JsonObject si = st.storeItems.get(id);
        if (si == null) throw fail(404, "商品不存在");
        return si;
    }

    private static JsonObject cheapest(JsonObject si) {
        JsonObject min = null;
        for (JsonObject p : objs(arr(si, "prices"))) if (min == null || i(p, "money") < i(min, "money")) min = p;
        return min;
    }

    /** Sold count: the seed's count plus what paid orders took. */
    private static int sold(State st, JsonObject si) {
        int n = i(si, "order_count");
        for (JsonObject order : st.orders)
            if (i(order, "paid_money") > 0)
                for (JsonObject line : objs(arr(order, "lines"))) if (i(line, "store_item_id") == i(si, "id")) n += i(line, "count");
        return n;
    }

    private static JsonObject goodsBrief(State st, JsonObject si) {
        JsonObject min = cheapest(si);
        JsonArray covers = arr(si, "cover_urls");
        return o("id", i(si, "id"), "title", s(si, "title"), "cover_url", covers.size() > 0 ? covers.get(0).getAsString() : "",
                "cover_urls", covers, "money", i(min, "money"), "money_label", yuan(i(min, "money")), "price_label", yuan(i(min, "price")),
                "order_count_label", sold(st, si), "store_id", i(si, "store_id"), "category_id", i(si, "category_id"));
    }

    static JsonObject goodsObject(JsonObject si) {
        JsonArray covers = arr(si, "cover_urls");
        return o("id", i(si, "id"), "title", s(si, "title"), "icon_url", covers.size() > 0 ? covers.get(0).getAsString() : "");
    }

    /** The price row whose options are exactly these (in any order), or null. */
    static JsonObject price(JsonObject si, List<Integer> options) {
        for (JsonObject p : objs(arr(si, "prices")))
            if (new HashSet<>(ints(arr(p, "option_ids"))).equals(new HashSet<>(options)) && options.size() == arr(p, "option_ids").size())
                return p;
        return null;
    }

    static String optionLabel(JsonObject si, List<Integer> options) {
        List<String> names = new ArrayList<>();
        for (JsonObject t : objs(arr(si, "types")))
            for (JsonObject op : objs(arr(t, "options"))) if (options.contains(i(op, "id"))) names.add(s(op, "name"));
        return String.join("/", names);
    }

    private static JsonObject cartRow(Req r, int id) {
        JsonObject row = State.find(r.st.cart, id);
        if (row == null || i(row, "user_id") != r.uid()) throw fail(404, "购物车商品不存在");
        return row;
    }

    static JsonObject address(Req r, int id) {
        JsonObject a = State.find(r.st.addresses, id);
        if (a == null || i(a, "user_id") != r.uid()) throw fail(404, "地址不存在");
        return a;
    }

    private static void fill(JsonObject a, JsonObject body) {
        for (String k : ADDRESS_FIELDS) if (body.has(k)) a.add(k, body.get(k).deepCopy());
    }
}
