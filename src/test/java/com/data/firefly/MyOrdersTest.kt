/*
 * Drives the order screens under Robolectric against AppTestBase's `server`, using the app's own
 * ApiService to seed addresses and orders and reading views to check what each screen shows. A
 * test logs in, creates its orders, opens MainActivity's Mine tab with mine(), taps an entry of
 * the order grid with grid() and reads the current tab's rows with rows(). It then clicks row
 * buttons and checks both the visible texts and the server's copy of the order through order().
 * The helpers must run in that order: grid() needs the MineFragment that mine() attached, and
 * rows() waits until the list holds the expected count before any child view is read.
 */
package com.data.firefly

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.data.firefly.di.baseUrl
import com.data.firefly.ui.after_sale.AFTER_SALE_ID
import com.data.firefly.ui.after_sale.AfterSaleActivity
import com.data.firefly.ui.cancel_order.CANCEL_ORDER_ID
import com.data.firefly.ui.cancel_order.CancelOrderActivity
import com.data.firefly.ui.goods_detail.GoodsDetailActivity
import com.data.firefly.ui.login.PhoneLoginActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.mine.MineFragment
import com.data.firefly.ui.order.OrderActivity
import com.data.firefly.ui.order.child.OrderChildAdapter
import com.data.firefly.ui.order.child.OrderChildViewModel
import com.data.firefly.view.BottomView
import com.elsaro.baselib.model.BaseResponse
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.LocalDate

/** My orders: Mine's order grid, OrderActivity's status tabs and the buttons of their rows. */
class MyOrdersTest : AppTestBase() {

    /** Calls the app's ApiService as the booking and shop screens do, and answers the data. */
    private fun <T> call(block: suspend ApiService.() -> BaseResponse<T>): T =
        runBlocking { KoinContextHandler.get().get<ApiService>().block() }.also { check(it.isSuccess()) { it.msg } }.data

    /**
     * Returns the id that getDefaultAddressOfUser reports, not anything from addAddress's own
     * answer. The tests call it once per freshly logged-in user, so that address is the one being
     * read back.
     */
    private fun address(): Int {
        call { addAddress(AddAddressRequestBean(location = "建设北路", address = "1号", countyCode = "130203",
            latitude = "39.63", longitude = "118.18", userName = "张三", userPhone = "13800000000")) }
        return call { getDefaultAddressOfUser() }.id
    }

    /**
     * Looks only at the first page of at most 20 orders with a null filter. first throws
     * NoSuchElementException when the id is not on that page, so this suits tests that hold few
     * orders.
     */
    private fun order(id: Int) = call { getOrderList(1, 20, null) }.list.first { it.id == id }

    /** Mine tab of a fresh MainActivity. */
    private fun mine(): MainActivity {
        // setup() takes the activity through create, start, resume and visible before any view
        // lookup.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { true }
        // Clicks the bar's last child to reach Mine; the second waitUntil gives the fragment
        // switch its turn before grid() looks the fragment up.
        main.findViewById<BottomView>(R.id.bottomBar).let { it[it.childCount - 1].performClick() }
        waitUntil { true }
        return main
    }

    /** Taps the Mine grid's entry at [pos] (待支付 0 .. 退款售后 4) and follows into OrderActivity. */
    private fun grid(main: MainActivity, pos: Int): OrderActivity {
        // fragments.first throws if MineFragment is not attached yet, which is why mine() waits
        // after the tab click.
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }
        // The index is a child index of the grid, which matches the entry order only while every
        // entry is laid out from position 0.
        mine.requireView().findViewById<RecyclerView>(R.id.mine_order_rv)[pos].performClick()
        return follow(main)
    }

    /** The OrderChildFragment on the tab OrderActivity shows. */
    private fun page(orders: OrderActivity): Fragment {
        val pager = orders.findViewById<ViewPager>(R.id.view_pager)
        // The caller reads requireView() from this result, so the adapter must hand back the
        // fragment already attached for that position rather than a fresh one.
        return (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem)
    }

    /** The shown list's rows once it holds [n] orders (none: the empty view shows). */
    private fun rows(orders: OrderActivity, n: Int): List<View> {
        val list = page(orders).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Both the adapter data and the laid-out children must reach n. With n == 0 only the data
        // is checked, because the empty view can occupy a child. For example, rows(orders, 1)
        // waits for one order and one child, then returns list[0].
        waitUntil { (list.adapter as OrderChildAdapter).data.size == n && (n == 0 || list.childCount == n) }
        return (0 until n).map { list[it] }
    }

    /** The visible texts under [v]. */
    private fun texts(v: View): List<String> = when {
        // A hidden or gone view drops its whole subtree, so a row yields only the texts a user
        // could see.
        v.visibility != View.VISIBLE -> listOf()
        v is TextView -> listOf(v.text.toString())
        // Walks children depth-first, so texts come back in layout order; callers compare with
        // containsAll or `in`, which ignore that order.
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v[it]) }
        else -> listOf()
    }

    /**
     * Throws ClassCastException if the newest dialog is not a MaterialDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Picks reason [pos] on the cancel or after-sale screen and submits it. */
    private fun submitReason(screen: FragmentActivity, pos: Int) {
        val reasons = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the reasons to load from the server; clicking before then finds no child at
        // pos.
        waitUntil { reasons.childCount > pos }
        reasons[pos].performClick()
        // The cancel and after-sale screens share the cancel_order_bottom id, so one helper
        // submits on both.
        screen.findViewById<View>(R.id.cancel_order_bottom).performClick()
        // Finishing is the screen's sign that the server accepted the reason; if it never
        // finishes, waitUntil is left to end the test.
        waitUntil { screen.isFinishing }
    }

    @Test
    fun payLogisticsCommentShowAndAfterSaleFromMine() {
        loginAs("13811110001")
        // One store order for a new user, so the 待支付 tab shows exactly one row.
        val id = call { addStoreItemOrder(AddStoreItemOrderRequestBean(address(), 1, "", 2001, listOf(1))) }.id
        val main = mine()
        var orders = grid(main, 0)
        var row = rows(orders, 1)[0]
        assertTrue(texts(row).containsAll(listOf("小店", "订单号：" + order(id).orderNo, "待支付", "红富士苹果", "x1")))
        row.findViewById<View>(R.id.order_child_pay).performClick()
        // The provider is scoped to the shown fragment, so this returns the same
        // OrderChildViewModel the pay button used.
        val vm = ViewModelProvider(page(orders)).get(OrderChildViewModel::class.java)
        waitUntil { vm.prePayState.value != null }
        assertEquals("wxfirefly0000dev", vm.prePayState.value!!.appId)
        assertEquals("Sign=WXPay", vm.prePayState.value!!.packageValue)
        // Without WeChat nothing is paid; the payment notice then comes to the server.
        assertEquals("待支付", order(id).statusLabel)
        // markPaid stands in for the payment notice; after it the order moves to the tab at grid
        // position 2.
        assertTrue(server.markPaid(id))
        orders.onBackPressed()

        orders = grid(main, 2)
        row = rows(orders, 1)[0]
        assertTrue(texts(row).containsAll(listOf("待收货", "查看物流", "评价", "申请售后")))
        row.findViewById<View>(R.id.order_child_logistics).performClick()
        // The logistics dialog must show "EX" followed by this order's number.
        assertTrue("EX" + order(id).orderNo in texts(latestDialog().window!!.decorView))

        row.findViewById<View>(R.id.order_child_comment).performClick()
        val dialog = latestDialog()
        val photos = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // The photo list starts with one child; after the picked photo arrives it holds two.
        waitUntil { photos.childCount == 1 }
        photos[0].performClick()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        // Robolectric records the permission request; it is granted on the shadow and then
        // answered by hand.
        val asked = shadowOf(orders).lastRequestedPermission
        shadowOf(orders.application).grantPermissions(*asked.requestedPermissions)
        // A zero-filled IntArray marks every permission as PackageManager.PERMISSION_GRANTED,
        // which is 0.
        orders.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        waitUntil { true }
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        val photo = File(orders.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Calls the selector's result listener directly, as the picker would on return, with a
        // real 40x30 PNG file.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        waitUntil { photos.childCount == 2 }
        // A blank comment is not sent.
        dialog.findViewById<View>(R.id.comment_bottom).performClick()
        waitUntil { true }
        assertTrue(dialog.isShowing)
        // orderCommentId stays 0 while no comment is saved for the order.
        assertEquals(0, order(id).orderCommentId)
        dialog.findViewById<EditText>(R.id.comment_edit).setText("新鲜，物流快")
        dialog.findViewById<View>(R.id.comment_bottom).performClick()
        waitUntil { !dialog.isShowing }
        val comment = call { getOrderCommentById(order(id).orderCommentId) }
        assertEquals("新鲜，物流快", comment.content)
        assertEquals(1, comment.coverUrls.size)
        // The uploaded cover must be served under baseUrl and must not come back empty.
        assertTrue(comment.coverUrls[0].startsWith(baseUrl) && URL(comment.coverUrls[0]).readBytes().isNotEmpty())
        // A commented order leaves this tab, so the list must drop to none.
        rows(orders, 0)
        orders.onBackPressed()

        main.findViewById<View>(R.id.mine_order_all).performClick()
        orders = follow(main)
        row = rows(orders, 1)[0]
        assertTrue(texts(row).containsAll(listOf("已完成", "查看评价", "申请售后")))
        // `in` matches whole strings, so "查看评价" does not count as "评价"; the comment button must be
        // gone.
        assertFalse("评价" in texts(row))
        row.findViewById<View>(R.id.order_child_show_comment).performClick()
        // The identity check skips the comment dialog, which may still be the newest one when this
        // starts.
        waitUntil { ShadowDialog.getLatestDialog().let { it is MaterialDialog && it !== dialog && it.isShowing } }
        val shown = latestDialog()
        assertTrue("新鲜，物流快" in texts(shown.window!!.decorView))
        waitUntil { shown.findViewById<RecyclerView>(R.id.comment_rv).childCount == 1 }

        row.findViewById<View>(R.id.order_child_refund).performClick()
        val afterSale = follow<AfterSaleActivity>(orders)
        assertTrue("退款售后" in texts(afterSale.window.decorView))
        submitReason(afterSale, 1)
        assertEquals("退款售后", order(id).statusLabel)
        // Passing rows(orders, 1) first makes sure the list holds its row again before the status
        // text is read.
        waitUntil { (rows(orders, 1)[0].findViewById<TextView>(R.id.order_child_status)).text == "退款售后" }
    }

    @Test
    fun serviceOrderOpensItsDetailAndCancelsWithTheChosenReason() {
        loginAs("13811110002")
        // LocalDate.toString gives an ISO yyyy-MM-dd date one day ahead, so the appointment is
        // never in the past.
        val id = call { addOrder(AddOrderRequestBean(addressId = address(), appointDate = LocalDate.now().plusDays(1).toString(),
            itemId = 1001, itemTimeId = 1, itemTypeAreaId = 1)) }.id
        val main = mine()
        val orders = grid(main, 0)
        val row = rows(orders, 1)[0]
        assertTrue(texts(row).containsAll(listOf("日常保洁", "建设北路 1号", "取消订单", "支付¥99.00")))
        row.findViewById<View>(R.id.order_child_item).performClick()
        // Tapping the row's item starts GoodsDetailActivity, recorded on the shadow rather than
        // shown.
        assertEquals(GoodsDetailActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)

        row.findViewById<View>(R.id.order_child_cancel).performClick()
        val cancel = follow<CancelOrderActivity>(orders)
        submitReason(cancel, 2)
        // The server marks the order cancelled after reason 2 is submitted; the next line waits
        // for the list to empty.
        assertEquals("已取消", order(id).statusLabel)
        // cancel_order_state refreshed the 待支付 list.
        rows(orders, 0)
    }

    @Test
    fun submittingBeforeTheReasonsArriveSendsNothing() {
        loginAs("13811110003")
        val id = call { addOrder(AddOrderRequestBean(addressId = address(), appointDate = LocalDate.now().plusDays(1).toString(),
            itemId = 1001, itemTimeId = 1, itemTypeAreaId = 1)) }.id
        // Started but not yet idle: the reason lists are still on their way.
        val cancel = Robolectric.buildActivity(CancelOrderActivity::class.java, Intent().putExtra(CANCEL_ORDER_ID, id)).create().start().get()
        // create().start() without resume leaves both screens before their reason lists arrive,
        // which is the state this test needs.
        val afterSale = Robolectric.buildActivity(AfterSaleActivity::class.java, Intent().putExtra(AFTER_SALE_ID, id)).create().start().get()
        cancel.findViewById<View>(R.id.cancel_order_bottom).performClick()
        afterSale.findViewById<View>(R.id.cancel_order_bottom).performClick()
        // Both screens' requests are allowed to finish before the checks, so a late submission
        // would still show.
        waitForRequests()
        assertFalse(cancel.isFinishing || afterSale.isFinishing)
        // Neither screen finished and the server still has the order unpaid, so no cancel or
        // after-sale request went out.
        assertEquals("待支付", order(id).statusLabel)
    }

    @Test
    fun aFailedLoadMoreAsksForTheSamePageAndAStoreRowShowsNoOtherAddress() {
        loginAs("13811110004")
        val address = address()
        // 20 store orders plus one service order make 21, one more than the 20 the first page
        // holds.
        repeat(20) { call { addStoreItemOrder(AddStoreItemOrderRequestBean(address, 1, "", 2001, listOf(1))) }.id }
        call { addOrder(AddOrderRequestBean(addressId = address, appointDate = LocalDate.now().plusDays(1).toString(),
            itemId = 1001, itemTimeId = 1, itemTypeAreaId = 1)) }
        val main = mine()
        main.findViewById<View>(R.id.mine_order_all).performClick()
        val orders = follow<OrderActivity>(main)
        val list = page(orders).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as OrderChildAdapter
        waitUntil { adapter.data.size == 20 }
        // One holder shows the service order (newest), then is bound again to a store order.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals("建设北路 1号", holder.itemView.findViewById<TextView>(R.id.order_child_reverse_location).text.toString())
        adapter.bindViewHolder(holder, 1)
        // Rebinding must clear the location text to "", not keep the service order's address from
        // the first bind.
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.order_child_reverse_location).text.toString())

        // Page 2 fails once (the session is refused), then is asked for again: its one order comes.
        val vm = ViewModelProvider(page(orders)).get(OrderChildViewModel::class.java)
        val token = SpSetting.token
        // A blank token makes the server refuse the page-2 request; the real token is put back
        // before the retry.
        SpSetting.token = ""
        vm.getData(false, null)
        waitForRequests()
        SpSetting.token = token
        vm.getData(false, null)
        waitForRequests()
        // 21 rows mean the retry asked for page 2 again and got its one order; a page 3 request
        // would have added none.
        assertEquals(21, adapter.data.size)
    }

    @Test
    fun theOrderGridAsksForLoginFirst() {
        // No loginAs here, so grid entry 1 starts PhoneLoginActivity instead of OrderActivity.
        val main = mine()
        main.supportFragmentManager.fragments.first { it is MineFragment }
            .requireView().findViewById<RecyclerView>(R.id.mine_order_rv)[1].performClick()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
