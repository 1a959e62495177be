/*
 * Robolectric tests that book a cleaning service through the real screens while the ApiService
 * from the current Koin container sets up state on the test server. That state includes the login,
 * addresses, claimed coupons and orders that fill a slot. Each test builds or follows activities,
 * then reads results by walking the decor view tree and comparing TextView texts. The settle
 * helper repeatedly runs the main looper clock until a condition holds, so loaded data and posted
 * work show up. The pickAddress and pickTime helpers carry the detail screen through the address
 * list and the time sheet in the order the screen needs.
 */
package com.data.firefly

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.request.AddCommentRequestBean
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.data.request.ArriveOrderByIdRequestBean
import com.data.firefly.di.baseUrl
import com.data.firefly.ui.address_manager.AddressManagerActivity
import com.data.firefly.ui.confirm_order.CONFIRM_ORDER_DATA
import com.data.firefly.ui.confirm_order.ConfirmOrderActivity
import com.data.firefly.ui.confirm_order.ConfirmOrderViewModel
import com.data.firefly.ui.goods_detail.DetailTimeAdapter
import com.data.firefly.ui.goods_detail.GOODS_DETAIL_ID
import com.data.firefly.ui.goods_detail.GoodsDetailActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.order.OrderActivity
import com.data.firefly.ui.order_remark.OrderRemarkActivity
import com.data.firefly.view.BottomView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** Booking a service: detail (options, address, time, coupon), confirm with a remark, pay left to WeChat. */
class BookServiceTest : AppTestBase() {

    /**
     * One number serves as both the login and the address contact, so the address row's expected
     * text can be built from it.
     */
    private val phone = "13811112222"
    /**
     * A getter rather than a stored value, so each use looks up the ApiService in whatever Koin
     * container is current at that moment.
     */
    private val api get() = KoinContextHandler.get().get<ApiService>()
    /**
     * Tomorrow's ISO date (yyyy-MM-dd) in the Asia/Shanghai zone, matched against slot dates and
     * order labels; JUnit makes a new instance per test, so each test computes it afresh.
     */
    private val tomorrow = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(1).toString()

    /** Adds an address for the logged-in user, as the add-address screen sends it (Beijing Chaoyang by default). */
    private fun addAddress(location: String = "朝阳公园", county: String = "110105") = runBlocking {
        // Coordinates are fixed, so only the county code tells two addresses apart on the server.
        api.addAddress(AddAddressRequestBean(location = location, address = "3号楼201", countyCode = county,
            latitude = "39.94", longitude = "116.47", userName = "张三", userPhone = phone))
    }

    /**
     * Builds the detail screen for [itemId] straight from an intent; the always-true settle only
     * lets queued main-looper work run once before the caller looks at the page.
     */
    private fun detail(itemId: Int) = Robolectric.buildActivity(GoodsDetailActivity::class.java,
        Intent().putExtra(GOODS_DETAIL_ID, itemId)).setup().get().also { settle { true } }

    /** Picks the address in row [text] on the address list the detail's address row opens. */
    private fun pickAddress(detail: Activity, text: String) {
        // The address row opens the address list, which then has to be followed as its own
        // activity.
        detail.findViewById<View>(R.id.detail_address).performClick()
        val list = follow<AddressManagerActivity>(detail)
        // Waits for the list to load first, because tap throws NoSuchElementException when no
        // TextView shows the text yet.
        settle { list.root().texts(R.id.address_title).contains(text) }
        list.root().tap(text)
        // Returns to the detail screen with the list's result, after which the detail re-queries
        // prices for the new county.
        back(detail, list)
        // One more looper pass so the detail screen applies the picked address before the caller
        // reads it.
        settle { true }
    }

    /** Chooses tomorrow's slot [time] in the time sheet; returns the sheet. */
    private fun pickTime(detail: Activity, time: String): View {
        detail.findViewById<View>(R.id.detail_time_cl).performClick()
        // The time sheet is taken as the latest dialog, and its decor view is searched so the date
        // tabs and slot rows are all reachable.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        settle { sheet.texts(R.id.detail_date_title).contains("明天") }
        sheet.tap("明天")
        val times = sheet.findViewById<RecyclerView>(R.id.detail_time_rv).adapter as DetailTimeAdapter
        // Waits until every slot in the adapter is for tomorrow, because before the date tab
        // change lands the list can still hold another day's rows with the same time texts.
        settle { times.data.isNotEmpty() && times.data.all { it.date == tomorrow } }
        // Lets the RecyclerView lay out rows for the new data, since tap finds slots by their
        // visible text.
        settle { true }
        sheet.tap(time)
        // The sure button commits the tapped slot; the sheet is returned so callers can read
        // per-slot reasons.
        sheet.findViewById<View>(R.id.detail_time_sure).performClick()
        return sheet
    }

    @Test
    fun bookFromHomeConfirmWithRemarkAndStayUnpaid() {
        loginAs(phone)
        addAddress()
        // Claims free coupon 1 so the detail and confirm screens have a coupon to apply.
        runBlocking { api.pickFreeCoupon(1) } // 保洁新人券: 8.5折, at most 50元 off
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home's category list loads asynchronously; tapping before the entry exists would throw.
        settle { main.root().texts(R.id.all_right_title).contains("日常保洁") }
        main.root().tap("日常保洁")
        val detail = follow<GoodsDetailActivity>(main)
        val page = detail.root()
        // Waits for both prices and the best coupon to load, because they arrive separately.
        settle { page.texts(R.id.detail_service_value).isNotEmpty() && page.texts(R.id.detail_coupon_value) == listOf("8.5折券") }
        assertEquals(listOf("日常保洁", "成交126单"), page.texts(R.id.goods_detail_title) + page.texts(R.id.goods_detail_order_num))
        // Prices for the located county (Tangshan), then for the picked address's county (Beijing).
        assertEquals(listOf("99.00元/次", "139.00元/次"), page.texts(R.id.detail_service_value))
        // Choosing a Beijing address switches the priced county, so both service options are
        // re-priced.
        pickAddress(detail, "朝阳公园(3号楼201)")
        settle { page.texts(R.id.detail_service_value) == listOf("129.00元/次", "179.00元/次") }
        assertEquals("张三($phone)", page.texts(R.id.detail_address_message)[0])
        pickTime(detail, "18:00-20:00")
        assertEquals("$tomorrow(明天) 18:00-20:00", page.texts(R.id.detail_time_sel)[0])

        // With address and time chosen, the order button opens the confirm screen and passes no
        // toast.
        detail.findViewById<View>(R.id.goods_detail_order).performClick()
        val confirm = follow<ConfirmOrderActivity>(detail)
        val sheet = confirm.root()
        // The confirm screen carries over the service, duration, address, contact and slot chosen
        // on the detail screen.
        assertEquals(listOf("日常保洁", "2小时", "朝阳公园(3号楼201)", "张三($phone)", "$tomorrow(明天) 18:00-20:00"),
            listOf(R.id.confirm_order_name, R.id.confirm_order_content, R.id.confirm_service_location,
                R.id.confirm_service_msg, R.id.confirm_time_content).map { sheet.texts(it)[0] })
        // (129 + 20 evening surcharge) at 85%.
        assertEquals("¥126.65", sheet.texts(R.id.confirm_order_money)[0])
        // Worked: 129 + 20 = 149 before the coupon, and 149 × 0.85 = 126.65, so 149 − 126.65 =
        // 22.35 is saved, below the 50 cap, which does not apply.
        assertEquals("¥149.00   已优惠¥22.35", sheet.texts(R.id.confirm_order_desc)[0])
        // The fee sheet and the cancellation rules.
        confirm.findViewById<View>(R.id.confirm_order_detail).performClick()
        // The fee sheet breaks the same total into base price, evening surcharge and coupon
        // discount.
        assertEquals(listOf("2小时", "¥129.00", "¥20.00", "8.5折优惠券(最高减50.00元)", "-¥22.35", "¥126.65"),
            listOf(R.id.detail_install_title, R.id.detail_install_value, R.id.detail_night_value, R.id.detail_discount_title,
                R.id.detail_discount_value, R.id.detail_all_value).map { sheet.texts(it)[0] })
        confirm.findViewById<View>(R.id.confirm_hint).performClick()
        // Only a fragment of the rules text is checked, so wording around it may change.
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts(R.id.detail_hint_content)[0].contains("服务前0-60分钟取消"))

        confirm.findViewById<View>(R.id.confirm_remark).performClick()
        val remark = follow<OrderRemarkActivity>(confirm)
        remark.findViewById<EditText>(R.id.order_remark_et).setText("请带鞋套")
        // The counter reads characters typed over the 50-character limit; "请带鞋套" is 4.
        assertEquals("4/50", remark.root().texts(R.id.order_remark_num)[0])
        remark.findViewById<View>(R.id.order_remark_sure).performClick()
        back(confirm, remark)
        // The remark chosen on the remark screen is shown back on the confirm screen after
        // returning.
        assertEquals("请带鞋套", sheet.texts(R.id.confirm_remark_content)[0])

        confirm.findViewById<View>(R.id.confirm_order_pay).performClick()
        // Paying places the order and closes the confirm screen, so waiting for finishing also
        // waits for the server's answer.
        settle { confirm.isFinishing }
        // The signed pay parameters reached the WeChat request; with no WeChat here nothing is paid.
        val pay = ViewModelProvider(confirm.supportFragmentManager.fragments[0]).get(ConfirmOrderViewModel::class.java).prePayState.value!!
        // Only the shape of the pay parameters is checked, since their values come from the server
        // per order.
        assertTrue(pay.prepayId.startsWith("wx") && pay.appId.isNotEmpty() && pay.sign.length == 32)
        // Reads the order list through a raw request to see server fields the UI does not show,
        // such as the unformatted total.
        val order = post("Order/getOrderListV3", "{}")["list"].asJsonArray[0].asJsonObject
        // total_money 12665 is 126.65 expressed in hundredths, and the status stays unpaid because
        // no payment can complete here.
        assertEquals(listOf("待支付", "12665", "请带鞋套", "$tomorrow 18:00-20:00"),
            listOf("status_label", "total_money", "remarks", "appoint_time_label").map { order[it].asString })
        // The claimed coupon now appears under list type 2, counted once.
        assertEquals(1, runBlocking { api.getOrderCouponListOfUser(1, 20, 2) }.data.total)

        // My orders, 待支付: the order waits for payment.
        main.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        // Lets the Mine tab render before its unpaid-orders entry is tapped.
        settle { true }
        main.root().tap("待支付")
        val orders = follow<OrderActivity>(main)
        settle { orders.root().texts(R.id.order_child_money).contains("¥126.65") }
        // Every listed row must be unpaid, not just the one found by its amount.
        assertTrue(orders.root().texts(R.id.order_child_status).all { it == "待支付" })
    }

    @Test
    fun orderButtonAsksForAreaAddressAndTimeInTurn() {
        // Order checks run in a fixed order: address first, then service area, then time; each
        // click stops at the first missing one.
        loginAs(phone)
        addAddress()
        // A second, Tangshan address makes the service available once it is picked.
        addAddress("唐山站", "130203")
        // Item 1002 is the one whose options exist only for the Tangshan county code.
        val detail = detail(1002) // 厨房深度清洁: offered in Tangshan only
        settle { detail.root().texts(R.id.detail_service_name) == listOf("标准厨房") }
        val order = detail.findViewById<View>(R.id.goods_detail_order)
        order.performClick()
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        pickAddress(detail, "朝阳公园(3号楼201)")
        // After the Beijing address is picked, the detail shows the unsupported-area view in place
        // of options.
        settle { detail.root().texts(R.id.empty_tv).contains("暂不支持该区域") }
        order.performClick()
        assertEquals("暂不支持该区域", ShadowToast.getTextOfLatestToast())
        pickAddress(detail, "唐山站(3号楼201)")
        // Picking the Tangshan address brings the option back, so the next click gets past the
        // area check.
        settle { detail.root().texts(R.id.detail_service_name) == listOf("标准厨房") }
        order.performClick()
        // With address and area satisfied, the remaining complaint is the missing time.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fullSlotShowsItsReasonAndCannotBePicked() {
        loginAs(phone)
        addAddress()
        // The freshly added address is the only one, so the first entry is it.
        val addressId = runBlocking { api.getAddressList(1, 20) }.data.list[0].id
        // Five orders for the same item and day fill the slot that the sheet then reports as full.
        repeat(5) {
            runBlocking { api.addOrder(AddOrderRequestBean(addressId, tomorrow, 1001, 1, 2)) }
        }
        val detail = detail(1001)
        val sheet = pickTime(detail, "08:00-10:00")
        // The full slot shows its reason row, and tapping it does not select it.
        assertEquals(listOf("该时段已约满"), sheet.texts(R.id.detail_time_reason))
        detail.findViewById<View>(R.id.goods_detail_order).performClick()
        // Address is still checked before time, even though a slot was tapped.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        pickAddress(detail, "朝阳公园(3号楼201)")
        detail.findViewById<View>(R.id.goods_detail_order).performClick()
        // The full slot was not kept as a choice, so the time check now fails.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailTakesNoTimeTapBeforeItsDatesAndNoFixAfterTheUserLeft() {
        // Started but not yet idle: nothing has been answered and the location fix is pending.
        val screen = Robolectric.buildActivity(GoodsDetailActivity::class.java, Intent().putExtra(GOODS_DETAIL_ID, 1001)).create().start()
        screen.get().findViewById<View>(R.id.detail_time_cl).performClick()
        // Tapping the time row before dates exist must not open a bottom sheet.
        assertFalse(ShadowDialog.getShownDialogs().any { it is BottomSheetDialog })
        screen.stop().destroy()
        // Idling after destroy lets pending callbacks, such as the location fix, run against a
        // destroyed screen; the test passes if that raises nothing.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRefusedOrderIsToldAndRefusedPayParametersCloseTheScreen() {
        loginAs(phone)
        addAddress()
        val addressId = runBlocking { api.getAddressList(1, 20) }.data.list[0].id
        val booked = AddOrderRequestBean(addressId, tomorrow, 1001, 1, 2)
        // The confirm screen is opened straight from a booking bean, skipping the detail screen.
        val confirm = Robolectric.buildActivity(ConfirmOrderActivity::class.java, Intent().putExtra(CONFIRM_ORDER_DATA, booked)).setup().get()
        // The slot fills up while the user reads the order.
        val ids = (1..5).map { runBlocking { api.addOrder(booked) }.data.id }
        confirm.findViewById<View>(R.id.confirm_order_pay).performClick()
        // Waits for any toast because the failure arrives asynchronously.
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("下单失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        // A failed order keeps the user on the confirm screen.
        assertFalse(confirm.isFinishing)
        // An order the server will not take payment for: the user is told, and the order waits in the list.
        server.markPaid(ids[0])
        // Requests pay parameters directly through the fragment's view model, since no click path
        // reaches an existing order id.
        ViewModelProvider(confirm.supportFragmentManager.fragments[0]).get(ConfirmOrderViewModel::class.java).getAppPayParams(ids[0])
        settle { confirm.isFinishing }
        // The refusal closes the screen and tells the user to pay from the order list.
        assertEquals("支付失败，请在订单中重新支付", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun couponSheetSplitsUsableFromUnusable() {
        loginAs(phone)
        // Claims two coupons, one applicable to this cleaning service and one for installation.
        runBlocking { api.pickFreeCoupon(1); api.pickFreeCoupon(2) }
        val detail = detail(1001)
        settle { detail.root().texts(R.id.detail_coupon_value) == listOf("8.5折券") }
        detail.findViewById<View>(R.id.detail_coupon_ll).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        settle { true }
        // Reads the two tab titles from the whole sheet, in layout order, by their count suffix.
        assertEquals(listOf("可用优惠券（1）", "不可用优惠券（1）"), sheet.allViews().filterIsInstance<TextView>()
            .map { it.text.toString() }.filter { it.contains("优惠券（") })
        // The applicable coupon appears only in the usable list.
        assertEquals(listOf("保洁新人券"), sheet.findViewById<View>(R.id.available_rv).texts(R.id.mine_coupon_name))
        // The unusable list is in another tab, so it is opened before its rows are read.
        sheet.tap("不可用优惠券（1）")
        settle { true }
        assertEquals(listOf("安装9折券"), sheet.findViewById<View>(R.id.unavailable_rv).texts(R.id.mine_coupon_name))
    }

    @Test
    fun ratedOrdersShowInCountAndAvatars() {
        loginAs(phone)
        addAddress()
        val addressId = runBlocking { api.getAddressList(1, 20) }.data.list[0].id
        // Places an order whose id is then carried through payment, dispatch and completion.
        val id = runBlocking { api.addOrder(AddOrderRequestBean(addressId, tomorrow, 1001, 1, 2)) }.data.id
        server.markPaid(id)
        // Dispatches to an engineer's number, who then logs in to work the order.
        server.dispatchOrder(id, "13900000001")
        loginAs("13900000001")
        runBlocking {
            // Accept, arrive and complete are called in this order, as the engineer would.
            api.engineerAcceptOrderById(id)
            api.engineerArriveOrderById(ArriveOrderByIdRequestBean(id))
            api.engineerCompleteOrderById(id)
        }
        loginAs(phone)
        // The customer rates the completed order with no images and five stars.
        runBlocking { api.addOrderComment(AddCommentRequestBean(id, "很干净", listOf(), 5)) }
        val detail = detail(1001)
        // The comment count reaches one once the detail reloads.
        settle { detail.root().texts(R.id.goods_detail_comment_num) == listOf("1评论") }
        // The completed order raises the deal count from 126 to 127.
        assertEquals("成交127单", detail.root().texts(R.id.goods_detail_order_num)[0])
        // One rating gives exactly one avatar in the pile.
        assertEquals(1, detail.findViewById<ViewGroup>(R.id.goods_detail_pilelayout).childCount)
        assertEquals(listOf("很干净"), detail.root().texts(R.id.comment_content))
    }

    /** Waits as [waitUntil] does, letting the main looper's clock run so delayed work (refresh animations) happens. */
    private fun settle(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Posts JSON to the server with the stored session token and returns the response's data
     * object; a missing body or data field throws.
     */
    private fun post(path: String, json: String): JsonObject {
        val request = Request.Builder().url(baseUrl + path).header("X-Token", SpSetting.token)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string()).asJsonObject["data"].asJsonObject
    }
}

/**
 * The window's decor view, so searches also cover toolbars and anything outside the content view.
 */
private fun Activity.root(): View = window.decorView

/**
 * Depth-first, each group before its children, which gives the layout order that texts relies on.
 */
private fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/** Texts of the TextViews with [id] under this view, in layout order. */
private fun View.texts(id: Int) = allViews().filter { it.id == id }.map { (it as TextView).text.toString() }

/** Taps what shows [text]: the nearest view around it that takes clicks (a list row, a tab). */
private fun View.tap(text: String) {
    // The first matching TextView in layout order is chosen; no match throws
    // NoSuchElementException.
    var v = allViews().first { it is TextView && it.text.toString() == text }
    // Climbs the parents until one has a click listener; if none does, the cast fails at the view
    // root.
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}
