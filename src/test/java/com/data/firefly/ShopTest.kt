/*
 * Walks the shop from browsing to paying under Robolectric, against AppTestBase's `server`.
 * shopTab() opens the shop tab and keeps its view in `shop`; at() and settle() wait for lists and
 * dialogs by advancing the main looper's clock, and sheet() and dialog() find the spec or edit
 * dialog among loading dialogs. api() seeds cart lines through the app's ApiService, while
 * stored() reads the server's JSON directly to check fields such as selection flags and order
 * remarks. Tests that touch the cart or orders log in first; browsing and the view-model paging
 * test do not.
 */
package com.data.firefly

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.request.AddOrderItemRequestBean
import com.data.firefly.di.baseUrl
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.shop.ShopFragment
import com.data.firefly.ui.shop_cart.ShopCartActivity
import com.data.firefly.ui.shop_store.ShopStoreViewModel
import com.data.firefly.ui.shop_type.ShopTypeViewModel
import com.data.firefly.view.BottomView
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.model.BaseResponse
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The shop: store categories, goods, a store, specs and price, the cart, checkout and pay. */
class ShopTest : AppTestBase() {

    /** Idles the main looper with the clock moving (lists lay out, refresh animations end) until [done]. */
    private fun settle(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Waits until the holder at adapter position i exists and is not BaseQuickAdapter's empty
     * view, then returns its item view.
     */
    private fun RecyclerView.at(i: Int): View {
        // An adapter's empty view stands at 0 until its list arrives.
        settle { findViewHolderForAdapterPosition(i)?.itemViewType.let { it != null && it != BaseQuickAdapter.EMPTY_VIEW } }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Gives null rather than throwing when the id is missing, so settle conditions can compare
     * without crashing.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun View.rv(id: Int) = findViewById<RecyclerView>(id)

    private fun Activity.rv(id: Int) = window.decorView.rv(id)

    private fun Activity.text(id: Int) = window.decorView.text(id)

    /** The last shown MaterialDialog (loading dialogs come and go beside it). */
    private fun sheet() = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
        .lastOrNull { it.isShowing && it.view.contentLayout.customView != null }

    /**
     * !! throws while no dialog with a custom view is showing, so callers wait for sheet() != null
     * first.
     */
    private fun dialog() = sheet()!!.getCustomView()

    /** Calls the backend through the app's own ApiService, as its view models do. */
    private fun <T> api(block: suspend ApiService.() -> BaseResponse<T>): T? {
        // The request goes through BaseViewModel.request, the same path as the app's view models.
        val service = KoinContextHandler.get().get<ApiService>()
        var done = false
        var out: T? = null
        // A failure calls error(), which throws IllegalStateException with the server's message,
        // so a refused seed call fails the test.
        BaseViewModel().request({ service.block() }, { out = it; done = true }, { error(it.errorMsg) })
        // done is set only on success, so the wait ends either when the answer arrives or when the
        // error is thrown.
        waitUntil { done }
        return out
    }

    /** What the server holds for the logged-in user, read raw (fields the app's beans leave out). */
    private fun stored(path: String): JsonObject {
        // Posts an empty JSON object with the current X-Token header, since the server reads the
        // user from that token.
        val body = "{}".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(baseUrl + path).header("X-Token", SpSetting.token).post(body).build()
        // Only the "data" object of the reply is returned; execute() runs on the calling thread.
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string())
            .asJsonObject.getAsJsonObject("data")
    }

    private fun orders() = stored("Order/getOrderListV3").getAsJsonArray("list")

    /**
     * !! throws if the count call answers without data.
     */
    private fun cartCount() = api { getOrderItemCountOfUser() }!!.count

    /** The shop tab's own view (other tabs reuse some of its ids). */
    private lateinit var shop: View

    private fun shopTab(): MainActivity {
        // Set before MainActivity is built, so the activity starts with it in place.
        SpSetting.status = 1
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomView>(R.id.bottomBar)[2].performClick()
        // Kept in `shop` because other tabs reuse some of these ids, and a lookup through the
        // activity could find theirs.
        shop = main.supportFragmentManager.fragments.first { it is ShopFragment }.requireView()
        return main
    }

    private fun addAddress() = api { addAddress(AddAddressRequestBean(location = "幸福小区", address = "3号楼",
        countyCode = "130202", userName = "王五", userPhone = "13900000001")) }

    @Test
    fun browseCategoriesGoodsStoreAndSearch() {
        val main = shopTab()
        val tags = shop.rv(R.id.shop_tag_rv)
        // Tag 3 reads 全部; tag 1, clicked below, opens the category screen.
        assertEquals("全部", tags.at(3).text(R.id.home_tag_text))
        assertEquals("红富士苹果", shop.rv(R.id.shop_rv).at(0).text(R.id.shop_child_title))
        tags.at(1).performClick()
        val all = follow<Activity>(main)
        val right = all.rv(R.id.right_rv)
        // The right list must show these five names, in this order, at positions 0 to 4.
        assertEquals(listOf("清洁用品", "洗衣液", "纸品", "厨房用品", "锅具"), (0..4).map { right.at(it).text(R.id.shop_right_title) })
        // Position 2 (纸品) opens a goods list whose first item is 原木抽纸.
        right.at(2).performClick()
        val type = follow<Activity>(all)
        type.rv(R.id.recycler_view).at(0).also { assertEquals("原木抽纸", it.text(R.id.shop_child_title)) }.performClick()
        val detail = follow<Activity>(type)
        settle { detail.text(R.id.detail_title) == "原木抽纸" }
        assertEquals("480人购买", detail.text(R.id.detail_order_num))
        assertEquals("¥24.90", detail.text(R.id.detail_money))
        // The brand button opens that goods' store; the header count becomes 共3件商品 once its list
        // loads.
        detail.findViewById<View>(R.id.detail_bottom_brand).performClick()
        val store = follow<Activity>(detail)
        settle { store.text(R.id.store_header_count) == "共3件商品" }
        assertEquals("邻里生活馆", store.text(R.id.store_header_title))
        assertEquals("浓缩洗衣液", store.rv(R.id.recycler_view).at(1).text(R.id.shop_child_title))

        shop.findViewById<View>(R.id.all_search_ll).performClick()
        val search = follow<Activity>(main)
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which starts
        // the search.
        search.findViewById<EditText>(R.id.searchEdit).apply { setText("脐橙") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle { search.rv(R.id.recycler_view).at(0).text(R.id.shop_child_title) == "赣南脐橙" }
    }

    @Test
    fun addToCartThenCheckOutFromTheCart() {
        loginAs("13800000001")
        addAddress()
        val main = shopTab()
        shop.rv(R.id.shop_rv).at(0).performClick()
        val detail = follow<Activity>(main)
        detail.findViewById<View>(R.id.cart_apply).performClick()
        // The spec sheet opens showing the default price ¥29.90.
        settle { sheet() != null && dialog().text(R.id.shop_dialog_title) == "¥29.90" }
        // Option 1 of the first spec group changes the price to ¥54.90.
        dialog().rv(R.id.shop_dialog_content).at(0).rv(R.id.shop_bottom_rv).at(1).performClick()
        settle { dialog().text(R.id.shop_dialog_title) == "¥54.90" }
        (dialog().findViewById<ViewGroup>(R.id.number_view))[2].performClick()
        // The count was raised to 2 just before, so the cart badge must read 2.
        dialog().findViewById<View>(R.id.shop_dialog_sure).performClick()
        settle { detail.text(R.id.detail_bottom_cart_num) == "2" }
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast())

        detail.findViewById<View>(R.id.detail_bottom_cart).performClick()
        val cart = follow<Activity>(detail)
        val group = cart.rv(R.id.recyclerView).at(0)
        assertEquals("萤火虫优选", group.text(R.id.cart_store_name))
        val line = group.rv(R.id.cart_rv).at(0)
        assertEquals("10斤装", line.text(R.id.cart_goods_tag))
        // The total is built from Kotlin Float arithmetic and its toString, e.g. 54.9f * 2, so the
        // app must format the same way.
        assertEquals("合计：${54.9f * 2}", cart.text(R.id.cart_all_money))
        line.findViewById<ViewGroup>(R.id.number_view)[2].performClick()
        assertEquals("合计：${54.9f * 3}", cart.text(R.id.cart_all_money))
        // The count change also has to reach the server, which holds 3 once the request lands.
        settle { cartCount() == 3 }

        cart.findViewById<View>(R.id.cart_apply).performClick()
        val pay = follow<Activity>(cart)
        settle { pay.text(R.id.address_name) == "幸福小区" }
        assertEquals("总额：\uffe5${54.9f * 3}", pay.text(R.id.pay_money))
        pay.findViewById<View>(R.id.pay_remark).performClick()
        val remark = follow<Activity>(pay)
        remark.findViewById<EditText>(R.id.order_remark_et).setText("放门口")
        remark.findViewById<View>(R.id.order_remark_sure).performClick()
        back(pay, remark)
        assertEquals("放门口", pay.text(R.id.remark_content))
        pay.findViewById<View>(R.id.pay_apply).performClick()
        // The order is made and its pay parameters go to WeChat, which is not installed: the order stays unpaid.
        settle { orders().size() == 1 }
        val order = orders()[0].asJsonObject
        assertEquals("待支付", order["status_label"].asString)
        assertEquals("放门口", order["remarks"].asString)
        // 54.90 × 3 gives 164.70, the server's total for three units.
        assertEquals("164.70", order["total_money_label"].asString)
        assertEquals(3, order.getAsJsonArray("order_item_list")[0].asJsonObject["count"].asInt)
        // Making the order empties the cart on the server.
        assertEquals(0, cartCount())
    }

    @Test
    fun buyNowPricesEachChoiceAndSaysNoStock() {
        loginAs("13800000002")
        val main = shopTab()
        shop.rv(R.id.shop_rv).at(3).performClick()
        val detail = follow<Activity>(main)
        detail.findViewById<View>(R.id.bottom_buy).performClick()
        // Item 3's sheet opens at ¥9.90; each pick below waits for the price it should show.
        settle { sheet() != null && dialog().text(R.id.shop_dialog_title) == "¥9.90" }
        val types = dialog().rv(R.id.shop_dialog_content)
        fun pick(type: Int, option: Int, shows: String) {
            types.at(type).rv(R.id.shop_bottom_rv).at(option).performClick()
            settle { dialog().text(R.id.shop_dialog_title) == shows }
        }
        pick(0, 1, "¥13.90")
        // This pair of choices has no price, so the title reads 暂无库存.
        pick(1, 1, "暂无库存")
        // With no price for this choice, confirm opens no pay screen (it held the last price's total).
        dialog().findViewById<View>(R.id.shop_dialog_sure).performClick()
        assertNull(shadowOf(detail).nextStartedActivity)
        // Option 0 of the first group gives a priced choice again.
        pick(0, 0, "¥11.90")
        val number = dialog().findViewById<ViewGroup>(R.id.number_view)
        // Subtracting at 1 keeps the count at 1; the next add makes it 2, so the total is 11.9 ×
        // 2.
        number[0].performClick()
        assertEquals("1", (number[1] as TextView).text.toString())
        number[2].performClick()
        dialog().findViewById<View>(R.id.shop_dialog_sure).performClick()
        val pay = follow<Activity>(detail)
        assertEquals("总额：\uffe5${11.9f * 2}", pay.text(R.id.pay_money))
        pay.findViewById<View>(R.id.pay_apply).performClick()
        // With no address yet, paying stops at this toast.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())

        addAddress()
        // The first pay screen is closed; the spec dialog on the detail screen is still showing
        // and starts a new one that loads the address just added.
        pay.finish()
        dialog().findViewById<View>(R.id.shop_dialog_sure).performClick()
        val again = follow<Activity>(detail)
        settle { again.text(R.id.address_name) == "幸福小区" }
        // An order the server refuses (here: the session has ended) is told, and the screen stays for another try.
        val token = SpSetting.token
        // A blank token makes the server refuse the order, which shows the failure toast and keeps
        // the screen open.
        SpSetting.token = ""
        again.findViewById<View>(R.id.pay_apply).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "下单失败，请稍后重试" }
        SpSetting.token = token
        again.findViewById<View>(R.id.pay_apply).performClick()
        settle { orders().size() == 1 }
        val line = orders()[0].asJsonObject
            .getAsJsonArray("order_item_list")[0].asJsonObject
        assertEquals("LED节能灯泡", line.getAsJsonObject("object")["title"].asString)
        // The order line keeps the chosen spec as its option label.
        assertEquals("9W/暖光", line["store_item_option_label"].asString)
    }

    @Test
    fun cartTicksTypedQuantityDeleteAndCheckoutChecks() {
        loginAs("13800000003")
        api { addOrderItem(AddOrderItemRequestBean(1, 2001, listOf(1))) }
        api { addOrderItem(AddOrderItemRequestBean(2, 2004, listOf(9))) }
        val main = shopTab()
        // The badge counts units, not lines: 1 + 2 = 3.
        settle { shop.text(R.id.cart_num) == "3" }
        shop.findViewById<View>(R.id.cart_iv).performClick()
        val cart = follow<Activity>(main)
        val groups = cart.rv(R.id.recyclerView)
        fun total() = cart.text(R.id.cart_all_money)
        settle { groups.adapter!!.itemCount == 2 }
        // Two units at 24.9 plus one at 29.9, with every line ticked at the start.
        assertEquals("合计：${24.9f * 2 + 29.9f}", total())

        cart.findViewById<View>(R.id.checkbox_all).performClick()
        // Unticking all leaves nothing counted, so the total is 0.0.
        assertEquals("合计：0.0", total())
        // Waits until the server holds no line with is_selected 1, so the untick has reached it.
        settle { stored("OrderItem/getOrderItemListOfUser").toString().contains("\"is_selected\":1").not() }
        cart.findViewById<View>(R.id.cart_apply).performClick()
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast())

        // Ticking the first store (the newest line: 原木抽纸) counts its lines only.
        groups.at(0).findViewById<View>(R.id.cart_check_one).performClick()
        assertEquals("合计：${24.9f * 2}", total())
        // Tapping the quantity opens an edit dialog with cart_edit.
        groups.at(0).rv(R.id.cart_rv).at(0).findViewById<View>(R.id.number_view).performClick()
        val edit = dialog().findViewById<EditText>(R.id.cart_edit)
        edit.setText("x")
        dialog().findViewById<View>(R.id.cart_sure).performClick()
        // Non-numeric input is refused: the same dialog and edit field are still showing.
        assertEquals(edit, dialog().findViewById(R.id.cart_edit))
        edit.setText("4")
        dialog().findViewById<View>(R.id.cart_sure).performClick()
        assertEquals("合计：${24.9f * 4}", total())
        // The server's count is 4 + 1, since the unticked line still counts.
        settle { cartCount() == 5 }

        // Deleting the second store's only (ticked) line removes that store from the list and the total.
        groups.at(1).findViewById<View>(R.id.cart_check_one).performClick()
        assertEquals("合计：${24.9f * 4 + 29.9f}", total())
        // A long click asks to delete the line; cart_sure confirms it.
        groups.at(1).rv(R.id.cart_rv).at(0).performLongClick()
        dialog().findViewById<View>(R.id.cart_sure).performClick()
        assertEquals("合计：${24.9f * 4}", total())
        // With its only line gone, that store's group leaves the list and the server's count drops
        // to 4.
        settle { groups.childCount == 1 && cartCount() == 4 }
        assertEquals("邻里生活馆", groups.at(0).text(R.id.cart_store_name))

        cart.findViewById<View>(R.id.cart_apply).performClick()
        val pay = follow<Activity>(cart)
        pay.findViewById<View>(R.id.pay_apply).performClick()
        // Checkout reaches the pay screen, but with no address for this user paying stops at the
        // toast.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tickingOneLineOfAStoreTellsTheServerThatLine() {
        loginAs("13800000004")
        api { addOrderItem(AddOrderItemRequestBean(1, 2001, listOf(1))) }
        api { addOrderItem(AddOrderItemRequestBean(1, 2002, listOf(3))) }
        val cart = Robolectric.buildActivity(ShopCartActivity::class.java).setup().get()
        // Both lines belong to one store and are ticked at first: 19.9 + 29.9.
        settle { cart.text(R.id.cart_all_money) == "合计：${19.9f + 29.9f}" }
        cart.findViewById<View>(R.id.checkbox_all).performClick()
        waitForRequests()
        // The store's other line stays unticked, so the store is not; the ticked line is.
        cart.rv(R.id.recyclerView).at(0).rv(R.id.cart_rv).at(1).findViewById<View>(R.id.cart_check_two).performClick()
        // Only the second line counts, so the total is 29.9.
        assertEquals("合计：29.9", cart.text(R.id.cart_all_money))
        waitForRequests()
        val lines = stored("OrderItem/getOrderItemListOfUser").getAsJsonArray("list")[0].asJsonObject.getAsJsonArray("items")
        // The server holds the flags line by line: the first 0 and the second 1.
        assertEquals(listOf(0, 1), lines.map { it.asJsonObject["is_selected"].asInt })
    }

    /** A load-more that fails (the server is gone) takes its page back, so the next one asks for it again. */
    @Test
    fun failedLoadMoreKeepsItsPage() {
        val type = KoinContextHandler.get().get<ShopTypeViewModel>()
        val store = KoinContextHandler.get().get<ShopStoreViewModel>()
        val answers = mutableListOf<Boolean>()
        // Each view model's uiState adds one success flag per answer, so answers records the
        // results in the order they arrive.
        type.uiState.observeForever { answers += it.isSuccess }
        store.uiState.observeForever { answers += it.isSuccess }
        type.getStoreItemList(true, 2)
        store.getStoreItemList(true, 2)
        // The two first loads must both succeed before the server stops.
        waitUntil { answers == listOf(true, true) }
        server.stop()
        type.getStoreItemList(false, 2)
        store.getStoreItemList(false, 2)
        waitUntil { answers.size == 4 }
        assertEquals(listOf(false, false), answers.drop(2))
        // page stays 1 after the failed loads, so the next load-more asks for the same page again.
        assertEquals(listOf(1, 1), listOf(type.page, store.page))
    }
}
