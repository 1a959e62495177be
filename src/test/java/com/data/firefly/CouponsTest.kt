/*
 * Robolectric tests for the coupon screen with its four status tabs, reached from Mine, from a
 * home banner and directly. Server state is prepared through the Koin ApiService. The page and
 * title helpers read a tab's list fragment view and its tab label, and assertions compare the
 * texts of rows found by walking the view tree. Claiming, using and failing loads are checked by
 * waiting with settle until the looper has delivered each asynchronous result.
 */
package com.data.firefly

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.mine_coupon.MineCouponActivity
import com.data.firefly.view.BottomView
import com.flyco.tablayout.SlidingTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/** My coupons: the four status tabs, claiming a free coupon, using one, and Mine's count (a tall screen shows every row). */
@Config(qualifiers = "h1200dp")
class CouponsTest : AppTestBase() {

    /**
     * A getter, so each call uses the current Koin container's ApiService.
     */
    private val api get() = KoinContextHandler.get().get<ApiService>()

    /**
     * Each poll runs 50 ms of main-looper clock before checking [done].
     */
    private fun settle(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** The list page of status tab [tab] (0 未使用, 1 已使用, 2 已失效, 3 免费领券). */
    private fun MineCouponActivity.page(tab: Int) =
        (findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter).getItem(tab).requireView()

    /**
     * Tab labels carry the count in parentheses, for example "未使用(1)" after one claim.
     */
    private fun MineCouponActivity.title(tab: Int) =
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).getTitleView(tab).text.toString()

    @Test
    fun claimFromMineThenUseIt() {
        loginAs("13811113333")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Index 4 of the bottom bar is the Mine tab.
        main.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        // With no coupons, Mine's coupon entry offers free claiming rather than a count.
        settle { main.root().texts(R.id.mine_coupon_value) == listOf("免费领券") }
        main.findViewById<View>(R.id.mine_header_coupon).performClick()
        val coupons = follow<MineCouponActivity>(main)
        // With nothing claimed, the screen opens on the free-claim tab, index 3.
        assertEquals(3, coupons.findViewById<ViewPager>(R.id.view_pager).currentItem)
        // Four free coupons are offered, and the unused count starts at zero.
        settle { coupons.page(3).texts(R.id.mine_coupon_name).size == 4 && coupons.title(0) == "未使用(0)" }

        coupons.page(3).row("安装9折券").findViewById<View>(R.id.mine_coupon_button).performClick()
        // A claimed coupon moves from the free list to the unused list.
        settle { coupons.page(0).texts(R.id.mine_coupon_name) == listOf("安装9折券") }
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("保洁新人券", "维修8折券", "搬家9.5折券"), coupons.page(3).texts(R.id.mine_coupon_name))
        assertEquals(listOf("使用"), coupons.page(0).texts(R.id.mine_coupon_button))
        // The tab label count updates separately from the list, so it is waited for.
        settle { coupons.title(0) == "未使用(1)" }

        // 使用: back on MainActivity's 家政 tab at the coupon's category.
        coupons.page(0).row("安装9折券").findViewById<View>(R.id.mine_coupon_button).performClick()
        // Delivers the intent started by the use button to the existing MainActivity, as
        // Robolectric does not route it on its own.
        controller.newIntent(shadowOf(coupons).nextStartedActivity)
        // Waits until a category's selection marker is actually shown, not just marked visible.
        settle { main.root().allViews().any { it.id == R.id.all_left_sel && it.visibility == View.VISIBLE && it.isShown } }
        val selected = main.root().allViews().filter { it.id == R.id.all_left_cl && it.findViewById<View>(R.id.all_left_sel).isShown }
        // Exactly one category is selected, and it matches the coupon's category.
        assertEquals(listOf("安装"), selected.map { it.findViewById<TextView>(R.id.all_left_tv).text.toString() })

        main.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        // Mine now counts the single claimed coupon.
        settle { main.root().texts(R.id.mine_coupon_value) == listOf("1张") }
    }

    @Test
    fun usedCouponMovesToUsedTabAndAClaimCountsOnce() {
        loginAs("13811113333")
        runBlocking {
            // The first claim succeeds with code 200, and a second claim of the same coupon is
            // refused with a message.
            assertEquals(200, api.pickFreeCoupon(1).code)
            val again = api.pickFreeCoupon(1)
            assertEquals("您已领取过该优惠券", again.msg)
            api.addAddress(AddAddressRequestBean(location = "唐山站", address = "1号", countyCode = "130203", userName = "李四", userPhone = "13811113333"))
            val address = api.getAddressList(1, 20).data.list[0].id
            val coupon = api.getOrderCouponListOfUser(1, 20, 1).data.list[0].couponId
            val tomorrow = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(1).toString()
            // Ordering with the claimed coupon moves it to the used state.
            api.addOrder(AddOrderRequestBean(address, tomorrow, 1001, 1, 1, couponId = coupon))
        }
        // Home's pick_coupon banner opens the coupons on 免费领券.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        // Waits until all five banners are loaded, because the coupon banner is at index 2.
        settle { banner.realCount == 5 }
        banner.setCurrentItem(2, false)
        // ViewPager2's first child is its internal RecyclerView, which holds the page views.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // The page must be bound before its item view can be clicked.
        settle { pages.findViewHolderForAdapterPosition(2) != null }
        pages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val coupons = follow<MineCouponActivity>(main)
        assertEquals(3, coupons.findViewById<ViewPager>(R.id.view_pager).currentItem)
        // Three free coupons remain after one of four was claimed, and the used tab holds the
        // spent one.
        settle { coupons.page(3).texts(R.id.mine_coupon_name).size == 3 && coupons.page(1).texts(R.id.mine_coupon_name).size == 1 }
        assertEquals(listOf("保洁新人券"), coupons.page(1).texts(R.id.mine_coupon_name))
        assertEquals(listOf("已用"), coupons.page(1).texts(R.id.mine_coupon_button))
        assertEquals(listOf<String>(), coupons.page(0).texts(R.id.mine_coupon_name))
        // The unused tab is empty, and its label says so.
        assertEquals("未使用(0)", coupons.title(0))
    }

    @Test
    fun aRecreatedScreenKeepsItsTabsAndAFailedLoadStopsItsSpinner() {
        loginAs("13811113333")
        runBlocking { api.pickFreeCoupon(1) }
        val controller = Robolectric.buildActivity(MineCouponActivity::class.java).setup()
        settle { controller.get().title(0) == "未使用(1)" }
        waitForRequests()
        // Recreating rebuilds the activity and its fragments, so the activity must be fetched
        // again from the controller.
        controller.recreate()
        val coupons = controller.get()
        settle { coupons.title(0) == "未使用(1)" }
        // Sorted because rows from all four pages are gathered together: one to use and three to
        // claim.
        assertEquals(listOf("使用", "领取", "领取", "领取"), coupons.root().texts(R.id.mine_coupon_button).sorted())

        // The session has ended: pulling each list again fails, and its spinner stops.
        SpSetting.token = ""
        val spinners = coupons.root().allViews().filterIsInstance<SmartRefreshLayout>()
        // One refresh layout per tab, all four created.
        assertEquals(4, spinners.size)
        spinners.forEach { it.autoRefresh() }
        // Runs the looper clock long enough for each autoRefresh's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForRequests()
        // Every spinner must return to idle after its failed load.
        settle { spinners.all { it.state == RefreshState.None } }
    }
}

private fun Activity.root(): View = window.decorView

private fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

private fun View.texts(id: Int) = allViews().filter { it.id == id }.map { (it as TextView).text.toString() }

/** The list row (child of a RecyclerView) holding a TextView that shows [text]. */
private fun View.row(text: String): View {
    var v = allViews().first { it is TextView && it.text.toString() == text }
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}
