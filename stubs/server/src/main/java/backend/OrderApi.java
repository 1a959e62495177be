// Stands in for the app's backend: service, shop and driving orders, payment, and the engineer's order work.
package backend;

import backend.Server.H;
import backend.Server.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.State.AFTER_SALE;
import static backend.State.CANCELED;
import static backend.State.DISPATCHING;
import static backend.State.FINISHED;
import static backend.State.REFUNDED;
import static backend.State.STATUS_KEYS;
import static backend.State.WAIT_COMMENT;
import static backend.State.WAIT_PAY;
import static backend.State.WAIT_SERVICE;
import static backend.State.arr;
import static backend.State.b;
import static backend.State.fail;
import static backend.State.i;
import static backend.State.ints;
import static backend.State.list;
import static backend.State.newest;
import static backend.State.now;
import static backend.State.o;
import static backend.State.objs;
import static backend.State.s;
import static backend.State.total;
import static backend.State.waitPay;
import static backend.State.where;
import static backend.State.yuan;

final class OrderApi {
    private OrderApi() {}

    private static final String[] NAV = {"", "待抢单", "待接单", "待服务", "已完成"};
    private static final String[] SIDES = {"latitude", "longitude", "location", "location_description", "county_code"};

    static void routes(Map<String, H> m) {
        m.put("Order/addOrder", OrderApi::addOrder);
        m.put("Order/addStoreItemOrder", r -> {
            JsonObject si = ShopApi.goods(r.st, r.i("store_item_id"));
            List<JsonObject> wanted = List.of(o("store_item_id", i(si, "id"), "option_ids", r.a("store_item_option_ids"),
                    "count", Math.max(1, r.i("count"))));
            return o("id", i(storeOrder(r, wanted), "id"));
        });
        m.put("Order/addStoreItemOrderOfOrderItem", r -> {
            int uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (int id : ints(r.a("order_item_ids"))) {
                JsonObject row = State.find(r.st.cart, id);
                if (row == null || i(row, "user_id") != uid) throw fail(404, "购物车商品不存在");
                rows.add(row);
            }
            if (rows.isEmpty()) throw fail(400, "请选择要结算的商品");
            JsonObject order = storeOrder(r, rows);
            r.st.cart.removeAll(rows);
            return o("id", i(order, "id"));
        });
        m.put("Order/getOrderListV3", r -> {
            int uid = r.uid(), status = r.i("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject order : newest(where(r.st.orders, x -> i(x, "user_id") == uid)))
                if (!r.has("status") || status == 0 || i(order, "status") == status || (status == AFTER_SALE && i(order, "status") == REFUNDED))
                    out.add(userOrder(r.st, order));
            return r.page(out);
        });
        m.put("Order/cancelOrder", r -> {
            cancel(r.st, own(r, r.i("id")), r.s("cancel_reason"));
            return Req.done();
        });
        m.put("Order/afterSaleOrderById", r -> {
            JsonObject order = own(r, r.i("id"));
            if (!canAfterSale(order)) throw fail(400, "该订单不能申请售后");
            order.addProperty("status", AFTER_SALE);
            order.addProperty("cancel_reason", r.s("cancel_reason"));
            r.st.sysMsg(i(order, "user_id"), "售后申请已提交", "订单" + s(order, "order_no") + "的售后申请已提交，请等待处理。");
            return Req.done();
        });
        m.put("Order/returnMoneyOrderById", r -> {
            JsonObject order = own(r, r.i("id"));
            if (i(order, "status") != AFTER_SALE) throw fail(400, "该订单不能退款");
            order.addProperty("status", REFUNDED);
            order.addProperty("refund_money", i(order, "paid_money"));
            r.st.sysMsg(i(order, "user_id"), "退款成功", "订单" + s(order, "order_no") + "已退款" + yuan(i(order, "paid_money")) + "元。");
            return Req.done();
        });
        m.put("Order/getReasonListForCancelOrder", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement t : r.st.seed.getAsJsonArray("cancel_reasons")) out.add(o("title", t.getAsString()));
            return list(out);
        });
        m.put("Order/getReasonListForAfterSaleOrder", r -> list(objs(r.st.seed.getAsJsonArray("after_sale_reasons"))));

        m.put("Pay/getAppPayParams", r -> {
            JsonObject order = own(r, r.i("order_id"));
            if (waitPay(order) <= 0 || i(order, "status") != WAIT_PAY) throw fail(400, "订单无需支付");
            JsonObject pay = r.st.seed.getAsJsonObject("pay");
            // In this stub the prepay id is made locally from the current time and a random UUID.
            // WeChat Pay issues a real prepay id from its own order call, so the signed parameters
            // below can't open an actual payment.
            String prepay = "wx" + now().replaceAll("\\D", "") + nonce().substring(0, 12);
            String nonce = nonce(), time = String.valueOf(System.currentTimeMillis() / 1000);
            String signed = "appid=" + s(pay, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s(pay, "partnerid")
                    + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + s(pay, "key");
            return o("app_id", s(pay, "appid"), "partner_id", s(pay, "partnerid"), "prepay_id", prepay, "package_value", "Sign=WXPay",
                    "nonce_str", nonce, "time_stamp", time, "sign", md5(signed));
        });
        m.put("Pay/getScanPayParams", r -> {
            int uid = r.uid();
            JsonObject order = State.find(r.st.orders, r.i("order_id"));
            if (order == null || (i(order, "user_id") != uid && i(order, "engineer_user_id") != uid)) throw fail(404, "订单不存在");
            if (waitPay(order) <= 0) throw fail(400, "订单无需支付");
            int id = r.st.nextId("wxpay");
            r.st.wxpays.add(o("id", id, "order_id", i(order, "id"), "money", waitPay(order), "trade_state", 0, "create_time", now()));
            // The code_url is a random string in this stub. WeChat Pay's native payment returns
            // this QR link from its order call.
            return o("code_url", "weixin://wxpay/bizpayurl?pr=" + nonce().substring(0, 16), "order_wxpay_id", String.valueOf(id));
        });
        m.put("Pay/getWxPayStatus", r -> {
            r.user();
            JsonObject w = State.find(r.st.wxpays, r.i("order_wxpay_id"));
            if (w == null) throw fail(404, "支付记录不存在");
            return o("trade_state", i(w, "trade_state"));
        });

        m.put("engineer.Order/getEngineerOrderNavigationList", r -> {
            JsonObject eng = r.engineer();
            List<JsonObject> out = new ArrayList<>();
            for (int tab = 1; tab < NAV.length; tab++) {
                int t = tab;
                out.add(o("label", NAV[tab], "value", tab, "count", where(r.st.orders, x -> inTab(r.st, eng, x, t)).size()));
            }
            return list(out);
        });
        m.put("engineer.Order/getEngineerOrderList", r -> {
            JsonObject eng = r.engineer();
            int tab = r.i("navigation_value");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject order : newest(where(r.st.orders, x -> inTab(r.st, eng, x, tab)))) out.add(engineerOrder(r.st, eng, order));
            return r.page(out);
        });
        m.put("engineer.Order/engineerPickOrderById", r -> {
            JsonObject eng = r.engineer(), order = orderIn(r, eng, 1);
            order.addProperty("engineer_user_id", i(eng, "id"));
            order.addProperty("eng_state", "accepted");
            order.addProperty("status", WAIT_SERVICE);
            r.st.sysMsg(i(order, "user_id"), "师傅已接单", "订单" + s(order, "order_no") + "已由" + UserApi.brief(r.st, i(eng, "id")).get("nick_name").getAsString() + "接单。");
            return Req.done();
        });
        m.put("engineer.Order/engineerAcceptOrderById", r -> {
            JsonObject eng = r.engineer(), order = orderIn(r, eng, 2);
            order.addProperty("eng_state", "accepted");
            r.st.sysMsg(i(order, "user_id"), "师傅已接单", "订单" + s(order, "order_no") + "的师傅已确认接单。");
            return Req.done();
        });
        m.put("engineer.Order/engineerReturnOrderById", r -> {
            JsonObject order = mine(r);
            if (!engActions(r.st, r.engineer(), order).get("can_be_returned").getAsBoolean()) throw fail(400, "该订单不能退单");
            order.addProperty("engineer_user_id", 0);
            order.addProperty("eng_state", "");
            order.addProperty("status", DISPATCHING);
            r.st.sysMsg(i(order, "user_id"), "重新派单中", "订单" + s(order, "order_no") + "的师傅已退单，正在为您重新派单。");
            return Req.done();
        });
        m.put("engineer.Order/engineerArriveOrderById", r -> {
            JsonObject order = mine(r);
            if (!engActions(r.st, r.engineer(), order).get("can_be_arrived").getAsBoolean()) throw fail(400, "该订单不能确认到达");
            order.addProperty("eng_state", "arrived");
            order.add("scene_urls", r.a("scene_urls"));
            r.st.sysMsg(i(order, "user_id"), "师傅已到达", "订单" + s(order, "order_no") + "的师傅已到达服务地点。");
            return Req.done();
        });
        m.put("engineer.Order/engineerCompleteOrderById", r -> {
            JsonObject eng = r.engineer(), order = mine(r);
            if (!engActions(r.st, eng, order).get("can_be_completed").getAsBoolean()) throw fail(400, "该订单不能完成");
            if (waitPay(order) > 0) throw fail(400, "订单还有" + yuan(waitPay(order)) + "元未支付");
            order.addProperty("status", WAIT_COMMENT);
            order.addProperty("complete_time", now());
            int income = total(order);
            eng.addProperty("balance", i(eng, "balance") + income);
            eng.addProperty("total_income", i(eng, "total_income") + income);
            UserApi.ledger(r.st, i(eng, "id"), 1, "订单收入 " + s(order, "order_no"), income, 0, "", i(order, "id"), "order");
            order.addProperty("order_wallet_id", r.st.ledger.size() == 0 ? 0 : i(r.st.ledger.get(r.st.ledger.size() - 1), "id"));
            r.st.sysMsg(i(order, "user_id"), "服务已完成", "订单" + s(order, "order_no") + "已完成，欢迎评价。");
            return Req.done();
        });
        m.put("engineer.Order/engineerAddExtraService", r -> {
            JsonObject order = mine(r, r.i("order_id"));
            if (i(order, "status") != WAIT_SERVICE) throw fail(400, "该订单不能添加附加服务");
            if (r.i("money") <= 0) throw fail(400, "请输入金额");
            int id = r.st.nextId("extra");
            r.st.extras.add(o("id", id, "order_id", i(order, "id"), "money", r.i("money"), "create_time", now()));
            order.addProperty("attach_money", i(order, "attach_money") + r.i("money"));
            order.addProperty("order_extra_service_id", id);
            return Req.done();
        });
        m.put("engineer.Order/getExtraServiceByOrderExtraServiceId", r -> {
            r.engineer();
            if (r.i("order_extra_service_id") == 0) return o("id", 0, "money", 0, "money_label", "0");
            JsonObject x = extra(r);
            return o("id", i(x, "id"), "money", i(x, "money"), "money_label", plainYuan(i(x, "money")));
        });
        m.put("engineer.Order/UpdateExtraServiceByOrderExtraServiceId", r -> {
            JsonObject x = extra(r), order = State.find(r.st.orders, i(x, "order_id"));
            if (i(order, "status") != WAIT_SERVICE) throw fail(400, "该订单不能修改附加服务");
            if (r.i("money") <= 0) throw fail(400, "请输入金额");
            order.addProperty("attach_money", i(order, "attach_money") - i(x, "money") + r.i("money"));
            x.addProperty("money", r.i("money"));
            return Req.done();
        });

        m.put("Driving/addDrivingOrder", r -> {
            JsonObject u = r.user();
            if (current(r.st, i(u, "id")) != null) throw fail(400, "您有进行中的代驾订单");
            JsonObject order = newOrder(r.st, i(u, "id"), "driving");
            for (String side : new String[]{"from_", "to_"}) for (String k : SIDES) order.addProperty(side + k, r.s(side + k));
            order.addProperty("user_phone", r.has("user_phone") ? r.s("user_phone") : s(u, "phone"));
            order.addProperty("status", DISPATCHING);
            route(r.st, order);
            r.st.orders.add(order);
            r.st.sysMsg(i(order, "user_id"), "订单已提交", "订单" + s(order, "order_no") + "已提交。");
            return o("id", i(order, "id"));
        });
        m.put("Driving/cancelDrivingOrder", r -> {
            cancel(r.st, driving(r, r.i("id")), "用户取消代驾");
            return Req.done();
        });
        m.put("Driving/getCancelDrivingOrderWaitPayMoney", r -> {
            int fee = cancelFee(r.st, driving(r, r.i("id")));
            return o("wait_pay_money", fee, "wait_pay_money_label", yuan(fee));
        });
        m.put("Driving/getCurrentDrivingOrderOfUser", r -> {
            JsonObject order = current(r.st, r.uid());
            if (order == null) throw fail(404, "暂无进行中的代驾订单");
            return currentDriving(r.st, order);
        });
        m.put("Driving/getDrivingCostDescription", r -> o("content", s(r.st.seed.getAsJsonObject("driving"), "description")));
        m.put("Driving/getDrivingCostDetailList", r -> {
            JsonObject from = r.b.getAsJsonObject("from"), to = r.b.getAsJsonObject("to");
            if (from == null || to == null) throw fail(400, "请选择起点和终点");
            int metres = State.distance(s(from, "latitude"), s(from, "longitude"), s(to, "latitude"), s(to, "longitude"));
            JsonObject cost = cost(r.st, metres);
            cost.addProperty("distance", metres);
            cost.addProperty("distance_label", State.km(metres));
            cost.addProperty("duration", duration(r.st, metres));
            cost.addProperty("duration_label", State.minutes(duration(r.st, metres)));
            return cost;
        });
        m.put("Driving/getDrivingNearbyDriver", r -> {
            int city = State.cityOf(r.i("county_code"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : r.st.users)
                if (b(u, "is_engineer") && !b(u, "deleted") && i(u, "online_status") == 1 && u.has("location")
                        && State.cityOf(i(u.getAsJsonObject("location"), "county_code")) == city) {
                    JsonObject loc = u.getAsJsonObject("location");
                    out.add(o("user_id", i(u, "id"), "latitude", s(loc, "latitude"), "longitude", s(loc, "longitude"),
                            "location", s(loc, "location"), "county_code", s(loc, "county_code")));
                }
            return list(out);
        });
        m.put("Driving/updateDrivingFromLocationByOrderId", r -> moveDriving(r, "from_"));
        m.put("Driving/updateDrivingToLocationByOrderId", r -> moveDriving(r, "to_"));
    }

    // ---- creating orders ----

    private static JsonObject newOrder(State st, int uid, String key) {
        int id = st.nextId("order");
        String t = now();
        return o("id", id, "order_no", t.substring(0, 10).replace("-", "") + String.format("%06d", id), "user_id", uid,
                "engineer_user_id", 0, "object_key", key, "object_type", key.equals("item") ? 1 : key.equals("store_item") ? 2 : 3,
                "status", WAIT_PAY, "eng_state", "", "basic_money", 0, "attach_money", 0, "paid_money", 0, "refund_money", 0,
                "order_comment_id", 0, "order_extra_service_id", 0, "order_wallet_id", 0, "cancel_reason", "", "remarks", "",
                "express_no", "", "scene_urls", null, "item_id", 0, "item_time_id", 0, "appoint_date", "", "appoint_time_label", "",
                "lines", new JsonArray(), "create_time", t, "complete_time", "", "full_address", "", "latitude", "", "longitude", "",
                "location_description", "", "county_code", "");
    }

    private static void setAddress(JsonObject order, JsonObject a) {
        order.addProperty("full_address", (s(a, "location") + " " + s(a, "address")).trim());
        order.addProperty("latitude", s(a, "latitude"));
        order.addProperty("longitude", s(a, "longitude"));
        order.addProperty("location_description", s(a, "description"));
        order.addProperty("county_code", s(a, "county_code"));
        order.addProperty("contact_name", s(a, "user_name"));
        order.addProperty("contact_phone", s(a, "user_phone"));
    }

    private static JsonElement addOrder(Req r) {
        int uid = r.uid();
        if (r.i("address_id") == 0) throw fail(400, "请选择地址");
        JsonObject address = ShopApi.address(r, r.i("address_id"));
        JsonObject ta = r.st.typeAreas.get(r.i("item_type_area_id"));
        if (ta == null || i(ta.getAsJsonObject("item"), "id") != r.i("item_id")) throw fail(400, "暂不支持该区域");
        JsonObject item = ta.getAsJsonObject("item"), type = ta.getAsJsonObject("type"), area = ta.getAsJsonObject("area");
        JsonObject slot = r.st.slots.get(r.i("item_time_id"));
        if (slot == null) throw fail(400, "请选择时间");
        String closed = CatalogApi.slotClosed(r.st, r.s("appoint_date"), slot);
        if (closed != null) throw fail(400, closed);
        int service = i(area, "money"), time = i(slot, "money"), sum = service + time, off = 0;
        JsonObject uc = null;
        if (r.i("order_coupon_id") != 0) {
            uc = State.find(r.st.userCoupons, r.i("order_coupon_id"));
            if (uc == null || i(uc, "user_id") != uid || CatalogApi.couponStatus(uc) != 1) throw fail(400, "优惠券不可用");
            JsonObject t = r.st.coupons.get(i(uc, "coupon_id"));
            if (!CatalogApi.fits(t, item) || sum < i(t, "start_money")) throw fail(400, "优惠券不满足使用条件");
            off = sum - sum * i(t, "discount") / 100;
            if (i(t, "max_money") > 0) off = Math.min(off, i(t, "max_money"));
        }
        JsonObject order = newOrder(r.st, uid, "item");
        setAddress(order, address);
        order.addProperty("item_id", i(item, "id"));
        order.addProperty("item_type_area_id", i(area, "area_id"));
        order.addProperty("type_name", s(type, "name"));
        order.addProperty("item_time_id", i(slot, "id"));
        order.addProperty("appoint_date", r.s("appoint_date"));
        order.addProperty("appoint_time_label", r.s("appoint_date") + " " + s(slot, "time"));
        order.addProperty("remarks", r.s("remarks"));
        order.addProperty("service_money", service);
        order.addProperty("time_money", time);
        order.addProperty("coupon_money", off);
        order.addProperty("basic_money", sum - off);
        if (uc != null) {
            uc.addProperty("status", 2);
            uc.addProperty("order_id", i(order, "id"));
        }
        r.st.orders.add(order);
        r.st.sysMsg(i(order, "user_id"), "订单已提交", "订单" + s(order, "order_no") + "已提交。");
        return o("id", i(order, "id"));
    }

    /** A shop order from wanted lines ({store_item_id, option_ids, count}); takes the stock. */
    private static JsonObject storeOrder(Req r, List<JsonObject> wanted) {
        int uid = r.uid();
        if (r.i("address_id") == 0) throw fail(400, "请选择地址");
        JsonObject address = ShopApi.address(r, r.i("address_id"));
        JsonArray lines = new JsonArray();
        List<JsonObject> prices = new ArrayList<>();
        int sum = 0;
        for (JsonObject w : wanted) {
            JsonObject si = ShopApi.goods(r.st, i(w, "store_item_id"));
            List<Integer> opts = ints(arr(w, "option_ids"));
            JsonObject p = ShopApi.price(si, opts);
            if (p == null || i(p, "count") <= 0) throw fail(400, s(si, "title") + "暂无库存");
            if (i(w, "count") > i(p, "count")) throw fail(400, s(si, "title") + "库存不足");
            JsonObject g = ShopApi.goodsObject(si);
            lines.add(o("id", lines.size() + 1, "store_item_id", i(si, "id"), "store_id", i(si, "store_id"), "option_ids", opts,
                    "price_id", i(p, "id"), "store_item_option_label", ShopApi.optionLabel(si, opts), "count", i(w, "count"),
                    "money", i(p, "money"), "title", s(g, "title"), "icon_url", s(g, "icon_url")));
            prices.add(p);
            sum += i(p, "money") * i(w, "count");
        }
        for (int k = 0; k < prices.size(); k++)
            prices.get(k).addProperty("count", i(prices.get(k), "count") - i(wanted.get(k), "count"));
        JsonObject order = newOrder(r.st, uid, "store_item");
        setAddress(order, address);
        order.add("lines", lines);
        order.addProperty("remarks", r.s("remarks"));
        order.addProperty("basic_money", sum);
        r.st.orders.add(order);
        r.st.sysMsg(i(order, "user_id"), "订单已提交", "订单" + s(order, "order_no") + "已提交。");
        return order;
    }

    // ---- user side ----

    private static JsonObject own(Req r, int id) {
        JsonObject order = State.find(r.st.orders, id);
        if (order == null || i(order, "user_id") != r.uid()) throw fail(404, "订单不存在");
        return order;
    }

    private static boolean canCancel(JsonObject order) {
        int st = i(order, "status");
        if (st == WAIT_PAY) return !b(order, "cancel_fee");
        return !s(order, "object_key").equals("store_item")
                && (st == DISPATCHING || (st == WAIT_SERVICE && !s(order, "eng_state").equals("arrived")));
    }

    private static boolean canAfterSale(JsonObject order) {
        int st = i(order, "status");
        return i(order, "paid_money") > 0 && (st == WAIT_SERVICE || st == WAIT_COMMENT || st == FINISHED);
    }

    static boolean canEvaluate(JsonObject order) {
        int st = i(order, "status");
        return i(order, "order_comment_id") == 0
                && (st == WAIT_COMMENT || (st == WAIT_SERVICE && s(order, "object_key").equals("store_item")));
    }

    private static int cancelFee(State st, JsonObject order) {
        return s(order, "object_key").equals("driving") && i(order, "engineer_user_id") != 0 && i(order, "status") == WAIT_SERVICE
                ? i(st.seed.getAsJsonObject("driving"), "cancel_money") : 0;
    }

    /** Cancels: refunds what was paid, gives the coupon and the stock back; a driving order may owe a fee. */
    private static void cancel(State st, JsonObject order, String reason) {
        if (!canCancel(order)) throw fail(400, "该订单不能取消");
        int fee = cancelFee(st, order);
        st.sysMsg(i(order, "user_id"), "订单已取消", "订单" + s(order, "order_no") + "已取消。");
        order.addProperty("refund_money", i(order, "paid_money"));
        order.addProperty("cancel_reason", reason);
        for (JsonObject uc : st.userCoupons)
            if (i(uc, "order_id") == i(order, "id")) {
                uc.addProperty("status", 1);
                uc.addProperty("order_id", 0);
            }
        for (JsonObject line : objs(arr(order, "lines"))) {
            JsonObject p = ShopApi.price(st.storeItems.get(i(line, "store_item_id")), ints(arr(line, "option_ids")));
            p.addProperty("count", i(p, "count") + i(line, "count"));
        }
        if (i(order, "engineer_user_id") != 0)
            st.sysMsg(i(order, "engineer_user_id"), "订单已取消", "订单" + s(order, "order_no") + "已被用户取消。");
        order.addProperty("eng_state", "");
        if (fee > 0) {
            order.addProperty("basic_money", fee);
            order.addProperty("attach_money", 0);
            order.addProperty("paid_money", 0);
            order.addProperty("cancel_fee", true);
            order.addProperty("status", WAIT_PAY);
        } else {
            order.addProperty("status", CANCELED);
        }
    }

    private static JsonObject userActions(JsonObject order) {
        int st = i(order, "status");
        boolean store = s(order, "object_key").equals("store_item"), withEngineer = i(order, "engineer_user_id") != 0 && st == WAIT_SERVICE && !store;
        return o("can_be_canceled", canCancel(order), "can_be_pay", st == WAIT_PAY && waitPay(order) > 0,
                "can_be_message", withEngineer, "can_be_call", withEngineer, "can_be_evaluated", canEvaluate(order),
                "can_be_show_evaluate", i(order, "order_comment_id") != 0, "can_be_after_sale", canAfterSale(order),
                "can_be_show_express", store && !s(order, "express_no").isEmpty());
    }

    private static JsonObject userOrder(State st, JsonObject order) {
        JsonObject x = common(st, order);
        x.add("actions", userActions(order));
        JsonArray items = new JsonArray();
        String key = s(order, "object_key");
        if (key.equals("store_item")) {
            for (JsonObject line : objs(arr(order, "lines")))
                items.add(o("id", i(line, "id"), "order_id", i(order, "id"), "count", i(line, "count"), "money", i(line, "money"),
                        "money_label", yuan(i(line, "money")), "store_item_option_label", s(line, "store_item_option_label"),
                        "express_no", s(order, "express_no"), "object", o("id", i(line, "store_item_id"), "title", s(line, "title"),
                                "icon_url", s(line, "icon_url")), "actions", userActions(order)));
        } else {
            JsonObject obj = x.getAsJsonObject("object");
            items.add(o("id", i(order, "id"), "order_id", i(order, "id"), "count", 1, "express_no", "",
                    "object", o("id", i(obj, "id"), "title", s(obj, "title"), "icon_url", s(obj, "icon_url")), "actions", userActions(order)));
        }
        x.add("order_item_list", items);
        return x;
    }

    /** Fields both the user's and the engineer's order lists show. */
    private static JsonObject common(State st, JsonObject order) {
        String key = s(order, "object_key");
        JsonObject obj;
        List<JsonObject> costs = new ArrayList<>();
        if (key.equals("item")) {
            JsonObject item = st.items.get(i(order, "item_id"));
            obj = o("id", i(item, "id"), "title", s(item, "title"), "icon_url", s(item, "icon_url"), "order_basic_count", 1);
            costs.add(costLine(s(order, "type_name"), "基础服务", i(order, "service_money")));
            if (i(order, "time_money") != 0) costs.add(costLine("时段加价", "", i(order, "time_money")));
            if (i(order, "coupon_money") != 0) costs.add(costLine("优惠券", "", -i(order, "coupon_money")));
        } else if (key.equals("store_item")) {
            JsonObject first = objs(arr(order, "lines")).get(0);
            int n = 0;
            for (JsonObject line : objs(arr(order, "lines"))) {
                n += i(line, "count");
                costs.add(costLine(s(line, "title"), s(line, "store_item_option_label") + " x" + i(line, "count"), i(line, "money") * i(line, "count")));
            }
            obj = o("id", i(first, "store_item_id"), "title", s(first, "title"), "icon_url", s(first, "icon_url"), "order_basic_count", n);
        } else {
            obj = o("id", i(order, "id"), "title", "代驾", "icon_url", "", "order_basic_count", 1,
                    "distance", String.valueOf(i(order, "distance")), "distance_label", State.km(i(order, "distance")),
                    "duration", String.valueOf(i(order, "duration")), "duration_label", State.minutes(i(order, "duration")));
            for (String side : new String[]{"from_", "to_"}) {
                for (String k : SIDES) obj.addProperty(side + k, s(order, side + k));
                int county = State.code(s(order, side + "county_code"));
                obj.addProperty(side + "city_code", String.valueOf(State.cityOf(county)));
                obj.addProperty(side + "province_code", String.valueOf(State.provinceOf(county)));
            }
            if (!b(order, "cancel_fee")) costs.addAll(objs(cost(st, i(order, "distance")).getAsJsonArray("list")));
            else costs.add(costLine("取消费", "司机接单后取消", i(order, "basic_money")));
        }
        for (JsonObject x : where(st.extras, x -> i(x, "order_id") == i(order, "id"))) costs.add(costLine("附加服务", "", i(x, "money")));
        obj.addProperty("money", total(order));
        obj.addProperty("status", i(order, "status"));
        obj.addProperty("user_id", i(order, "user_id"));
        obj.addProperty("create_time", s(order, "create_time"));
        obj.addProperty("update_time", now());
        obj.add("cost_detail_list", State.json(costs));
        int status = i(order, "status");
        return o("id", i(order, "id"), "order_no", s(order, "order_no"), "user_id", i(order, "user_id"),
                "engineer_user_id", i(order, "engineer_user_id"), "status", status, "status_key", STATUS_KEYS[status],
                "status_label", State.statusLabel(order), "source", 1, "platform_key", "android",
                "object_type", i(order, "object_type"), "object_key", key,
                "object_title", key.equals("item") ? s(obj, "title") + " " + s(order, "type_name") : s(obj, "title"), "object", obj,
                "appoint_time_label", s(order, "appoint_time_label"), "create_time", s(order, "create_time"),
                "create_time_label", State.label(s(order, "create_time")), "full_address", s(order, "full_address"),
                "latitude", s(order, "latitude"), "longitude", s(order, "longitude"),
                "location_description", s(order, "location_description"), "remarks", s(order, "remarks"),
                "scene_urls", order.get("scene_urls"), "basic_money", i(order, "basic_money"),
                "basic_money_label", yuan(i(order, "basic_money")), "attach_money", i(order, "attach_money"),
                "attach_money_label", yuan(i(order, "attach_money")), "total_money", total(order),
                "total_money_label", yuan(total(order)), "wait_pay_money", waitPay(order),
                "wait_pay_money_label", yuan(waitPay(order)), "cancel_reason", s(order, "cancel_reason"),
                "order_comment_id", i(order, "order_comment_id"), "order_extra_service_id", i(order, "order_extra_service_id"),
                "order_wallet_id", i(order, "order_wallet_id"), "express_no", s(order, "express_no"));
    }

    private static JsonObject costLine(String title, String description, int money) {
        return o("title", title, "description", description, "money", money, "money_label", yuan(money));
    }

    // ---- engineer side ----

    /** Whether the order belongs on that tab for this engineer: 1 grab pool, 2 dispatched to me, 3 mine to serve, 4 done. */
    private static boolean inTab(State st, JsonObject eng, JsonObject order, int tab) {
        int me = i(eng, "id"), status = i(order, "status");
        boolean mine = i(order, "engineer_user_id") == me;
        String es = s(order, "eng_state");
        switch (tab) {
            case 1: return status == DISPATCHING && i(order, "engineer_user_id") == 0 && servesArea(st, me, order);
            case 2: return mine && status == WAIT_SERVICE && es.equals("dispatched");
            case 3: return mine && status == WAIT_SERVICE && (es.equals("accepted") || es.equals("arrived"));
            case 4: return mine && !s(order, "complete_time").isEmpty();
            default: return false;
        }
    }

    /** The engineer's approved counties cover the order's place, and for services the category too. */
    private static boolean servesArea(State st, int me, JsonObject order) {
        JsonObject app = st.applicationOf(me);
        String key = s(order, "object_key");
        if (app == null || i(app, "status") != 1 || key.equals("store_item")) return false;
        String county = key.equals("driving") ? s(order, "from_county_code") : s(order, "county_code");
        boolean area = false;
        for (JsonElement c : arr(app, "county_code_list")) area |= c.getAsString().equals(county);
        if (!area || key.equals("driving")) return area;
        int category = i(st.items.get(i(order, "item_id")), "category_id");
        for (JsonObject c : objs(arr(app, "category_list"))) if (i(c, "category_id") == category) return true;
        return false;
    }

    private static JsonObject engActions(State st, JsonObject eng, JsonObject order) {
        boolean mine = i(order, "engineer_user_id") == i(eng, "id") && i(order, "status") == WAIT_SERVICE;
        String es = s(order, "eng_state");
        return o("can_be_picked", inTab(st, eng, order, 1), "can_be_accepted", inTab(st, eng, order, 2),
                "can_be_returned", mine && !es.equals("arrived"), "can_be_arrived", mine && es.equals("accepted"),
                "can_be_completed", mine && es.equals("arrived"), "can_be_call", mine, "can_be_message", mine,
                "can_be_show_evaluate", i(order, "order_comment_id") != 0, "can_be_show_reason", !s(order, "cancel_reason").isEmpty());
    }

    private static JsonObject engineerOrder(State st, JsonObject eng, JsonObject order) {
        JsonObject x = common(st, order);
        x.add("actions", engActions(st, eng, order));
        JsonObject loc = eng.has("location") ? eng.getAsJsonObject("location") : null;
        int metres = loc == null ? 0 : State.distance(s(loc, "latitude"), s(loc, "longitude"), s(order, "latitude"), s(order, "longitude"));
        x.addProperty("distance", metres);
        x.addProperty("distance_label", loc == null ? "" : State.km(metres));
        x.addProperty("duration", duration(st, metres));
        x.addProperty("duration_label", loc == null ? "" : State.minutes(duration(st, metres)));
        return x;
    }

    /** An order on the given tab for the engineer, by the request's id. */
    private static JsonObject orderIn(Req r, JsonObject eng, int tab) {
        JsonObject order = State.find(r.st.orders, r.i("id"));
        if (order == null || !inTab(r.st, eng, order, tab)) throw fail(400, tab == 1 ? "该订单已被抢或不在您的服务范围" : "该订单不能接单");
        return order;
    }

    private static JsonObject mine(Req r) { return mine(r, r.i("id")); }

    private static JsonObject mine(Req r, int id) {
        JsonObject order = State.find(r.st.orders, id);
        if (order == null || i(order, "engineer_user_id") != i(r.engineer(), "id")) throw fail(404, "订单不存在");
        return order;
    }

    private static JsonObject extra(Req r) {
        JsonObject x = State.find(r.st.extras, r.i("order_extra_service_id"));
        if (x == null) throw fail(404, "附加服务不存在");
        mine(r, i(x, "order_id"));
        return x;
    }

    /** Yuan without decimals when whole: the app sends the label back as an integer. */
    private static String plainYuan(int fen) { return fen % 100 == 0 ? String.valueOf(fen / 100) : yuan(fen); }

    // ---- driving ----

    private static JsonObject driving(Req r, int id) {
        JsonObject order = own(r, id);
        if (!s(order, "object_key").equals("driving")) throw fail(404, "订单不存在");
        return order;
    }

    private static JsonObject current(State st, int uid) {
        for (JsonObject order : newest(st.orders))
            if (i(order, "user_id") == uid && s(order, "object_key").equals("driving")
                    && (i(order, "status") == DISPATCHING || i(order, "status") == WAIT_SERVICE)) return order;
        return null;
    }

    private static int duration(State st, int metres) {
        return metres * 36 / (10 * Math.max(1, i(st.seed.getAsJsonObject("driving"), "speed_kmh")));
    }

    /** Fare: the start price covers base_km, then per_km_money for each started kilometre. */
    private static JsonObject cost(State st, int metres) {
        JsonObject d = st.seed.getAsJsonObject("driving");
        int extraKm = Math.max(0, (metres - i(d, "base_km") * 1000 + 999) / 1000), extra = extraKm * i(d, "per_km_money");
        List<JsonObject> lines = new ArrayList<>();
        lines.add(costLine("起步价", "含" + i(d, "base_km") + "公里", i(d, "base_money")));
        lines.add(costLine("里程费", "超出" + extraKm + "公里", extra));
        int sum = i(d, "base_money") + extra;
        return o("list", lines, "total_money", sum, "total_money_label", yuan(sum));
    }

    private static void route(State st, JsonObject order) {
        int metres = State.distance(s(order, "from_latitude"), s(order, "from_longitude"), s(order, "to_latitude"), s(order, "to_longitude"));
        order.addProperty("distance", metres);
        order.addProperty("duration", duration(st, metres));
        order.addProperty("basic_money", i(cost(st, metres), "total_money"));
        order.addProperty("county_code", s(order, "from_county_code"));
        order.addProperty("latitude", s(order, "from_latitude"));
        order.addProperty("longitude", s(order, "from_longitude"));
        order.addProperty("full_address", s(order, "from_location"));
        order.addProperty("location_description", s(order, "from_location_description"));
    }

    private static JsonElement moveDriving(Req r, String side) {
        JsonObject order = driving(r, r.i("order_id"));
        if (current(r.st, r.uid()) != order || s(order, "eng_state").equals("arrived")) throw fail(400, "该订单不能修改地点");
        for (String k : SIDES) if (r.has(side + k)) order.addProperty(side + k, r.s(side + k));
        route(r.st, order);
        return Req.done();
    }

    private static JsonObject currentDriving(State st, JsonObject order) {
        JsonObject x = common(st, order), eng = State.find(st.users, i(order, "engineer_user_id"));
        JsonObject engUser = o("id", 0, "real_name", "", "master_name", "", "avatar_url", "", "driving_year", 0,
                "driving_start_date", "", "driving_order_count", 0);
        JsonObject engLoc = o("id", 0, "user_id", 0, "latitude", "", "longitude", "", "location", "", "location_description", "",
                "province_code", "", "city_code", "", "county_code", "", "platform", 1, "status", 0, "create_time", "", "update_time", "");
        if (eng != null) {
            JsonObject app = st.applicationOf(i(eng, "id"));
            String name = app == null ? s(eng, "nick_name") : s(app, "real_name");
            String start = s(eng, "driving_start_date");
            engUser = o("id", i(eng, "id"), "real_name", name, "master_name", name.isEmpty() ? "师傅" : name.charAt(0) + "师傅",
                    "avatar_url", s(eng, "avatar_url"), "driving_year", start.isEmpty() ? 0 : Period.between(LocalDate.parse(start), State.today()).getYears(),
                    "driving_start_date", start, "driving_order_count", where(st.orders, d -> i(d, "engineer_user_id") == i(eng, "id")
                            && s(d, "object_key").equals("driving") && !s(d, "complete_time").isEmpty()).size());
            if (eng.has("location")) {
                JsonObject loc = eng.getAsJsonObject("location");
                int county = i(loc, "county_code");
                for (String k : SIDES) engLoc.addProperty(k, s(loc, k));
                engLoc.addProperty("id", i(eng, "id"));
                engLoc.addProperty("user_id", i(eng, "id"));
                engLoc.addProperty("city_code", String.valueOf(State.cityOf(county)));
                engLoc.addProperty("province_code", String.valueOf(State.provinceOf(county)));
                engLoc.addProperty("status", i(eng, "online_status"));
                engLoc.addProperty("update_time", now());
            }
        }
        String es = s(order, "eng_state");
        String title = i(order, "status") == DISPATCHING ? "正在为您寻找司机" : es.equals("arrived") ? "代驾进行中" : "司机正在赶来";
        return o("id", i(order, "id"), "user_id", i(order, "user_id"), "user_phone", s(order, "user_phone"),
                "engineer_user_id", i(order, "engineer_user_id"), "object_id", i(order, "id"), "object_type", 3,
                "object_type_key", "driving", "status", i(order, "status"), "status_key", s(x, "status_key"),
                "status_label", s(x, "status_label"), "status_title", title, "total_money", total(order),
                "total_money_label", yuan(total(order)), "wait_pay_money", waitPay(order), "wait_pay_money_label", yuan(waitPay(order)),
                "engineer_user", engUser, "engineer_user_location", engLoc, "object", x.get("object"));
    }

    // ---- pay helpers ----

    private static String nonce() { return UUID.randomUUID().toString().replace("-", ""); }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
