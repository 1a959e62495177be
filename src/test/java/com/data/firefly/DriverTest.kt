/*
 * Robolectric tests for the designated-driver screen: the map with driver markers, choosing a
 * destination, cost details, the contact phone, and placing or cancelling an order. Each test
 * drives the real activities, following the screens they start, and checks both the UI and the
 * server through the Koin ApiService. The order helper places a fixed trip directly, so the
 * open-order display and the server's one-order rule can be tested without the form.
 */
package com.data.firefly

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddDrivingRequestBean
import com.data.firefly.data.request.CostDetailListRequestBean
import com.data.firefly.ui.address_select.AddressSelectActivity
import com.data.firefly.ui.change_phone.ChangePhoneActivity
import com.data.firefly.ui.cost_detail.CostDetailActivity
import com.data.firefly.ui.driver.DriverActivity
import com.data.firefly.ui.login.PhoneLoginActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.order.OrderActivity
import com.data.firefly.view.BottomView
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 代驾 from Home: the map with drivers, start and destination, cost, contact phone, order, cancel. */
class DriverTest : AppTestBase() {

    /**
     * A getter, so the ApiService comes from the current Koin container each time.
     */
    private val api get() = KoinContextHandler.get().get<ApiService>()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Checks only the view's own visibility flag, not whether its parents are shown.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /** Picks the first hit for [word] on AddressSelectActivity, started from [from]. */
    private fun pick(from: Activity, word: String) {
        // The screen that [from] started is picked up before it is filled in.
        val select = follow<AddressSelectActivity>(from)
        select.findViewById<TextView>(R.id.address_search).text = word
        // The search is started by this button after the word is set.
        select.findViewById<View>(R.id.address_cur_button).performClick()
        val hits = select.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the first result's title equals the word exactly, so an older result is
        // never picked.
        waitUntil { laidOutRow(hits, 0).findViewById<TextView>(R.id.address_select_title).text == word }
        laidOutRow(hits, 0).performClick()
        // Returns the picked place to [from] as the activity result.
        back(from, select)
    }

    @Test
    fun orderADriverFromHomeThenCancel() {
        loginAs("13811110001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first entry of the home header opens the driver screen.
        laidOutRow(main.findViewById(R.id.home_header_content), 0).performClick()
        val driver = follow<DriverActivity>(main)
        val map = driver.findViewById<MapView>(R.id.driver_map).map
        // Markers arrive once nearby drivers load, so the map is checked only after that.
        waitUntil { map.markers.isNotEmpty() }
        assertEquals("唐山博物馆", text(driver, R.id.driver_from))
        // The camera centres on the located start at zoom 15.
        assertEquals(listOf(39.63, 118.18, 15f), map.cameraPosition.let { listOf(it.target.latitude, it.target.longitude, it.zoom) })
        // Four drivers at 唐山站 make one cluster; the one nearby keeps the driver icon.
        assertEquals(listOf(null, "4"), map.markers.map { it.title })
        // The untitled marker is the nearby single driver and carries an icon.
        assertTrue(map.markers[0].icon != null)
        // Before an order, only the order form is shown.
        assertTrue(shown(driver, R.id.driver_order_cl) && !shown(driver, R.id.driver_current_cl))

        driver.findViewById<View>(R.id.driver_to).performClick()
        pick(driver, "唐山站")
        assertEquals("唐山站", text(driver, R.id.driver_to))
        // A short trip costs only the starting price, 39.00.
        waitUntil { text(driver, R.id.driver_cost) == "约39.00元" }
        driver.findViewById<View>(R.id.driver_cost).performClick()
        val cost = follow<CostDetailActivity>(driver)
        assertEquals(listOf("起步价", "里程费"), cost.findViewById<LinearLayout>(R.id.cost_content).let { c ->
            (0 until c.childCount).map { (c[it].findViewById<TextView>(R.id.cost_item_title)).text.toString() } })
        // The detail total matches the estimate on the driver screen.
        assertEquals("39.00", text(cost, R.id.cost_all_value))

        driver.findViewById<View>(R.id.driver_phone).performClick()
        val phone = follow<ChangePhoneActivity>(driver)
        phone.findViewById<TextView>(R.id.input_phone).text = "13811119999"
        phone.findViewById<View>(R.id.change_sure).performClick()
        back(driver, phone)
        // The confirmed contact phone replaces the account number on the screen.
        assertEquals("13811119999", text(driver, R.id.driver_phone))

        driver.findViewById<View>(R.id.driver_order).performClick()
        waitUntil { shown(driver, R.id.driver_current_cl) }
        // Placing the order swaps the form for the current-order panel.
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast())
        assertFalse(shown(driver, R.id.driver_order_cl))
        assertEquals("等待司机接单", text(driver, R.id.driver_current_status))
        assertEquals("唐山博物馆 → 唐山站", text(driver, R.id.driver_current_content))
        // The server stores the changed contact phone, not the login number.
        assertEquals("13811119999", runBlocking { api.getCurrentDrivingOrderOfUser() }.data.userPhone)

        // My orders lists it as a driving order.
        main.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        // Lets the Mine tab render before its all-orders entry is tapped.
        waitUntil { true }
        main.findViewById<View>(R.id.mine_order_all).performClick()
        val orders = follow<OrderActivity>(main)
        // The list's first auto refresh is posted 400 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = orders.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the first load to fill the list.
        waitUntil { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("代驾", "出发点：唐山博物馆", "终点：唐山站"), listOf(R.id.order_child_type,
            R.id.order_child_reverse_time, R.id.order_child_reverse_location).map { laidOutRow(list, 0).findViewById<TextView>(it).text.toString() })

        driver.findViewById<View>(R.id.driver_cancel).performClick()
        waitUntil { shown(driver, R.id.driver_order_cl) }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        // After cancelling, the server reports no open order.
        assertFalse(runBlocking { api.getCurrentDrivingOrderOfUser() }.isSuccess())
    }

    /**
     * Places a trip from a fixed start straight through the API, so only the destination
     * coordinates vary.
     */
    private fun order(toLat: String, toLng: String) = runBlocking {
        api.addDrivingOrder(AddDrivingRequestBean("130203", "39.63", "唐山博物馆", "", "118.18", "130202", toLat, "唐山站", "", toLng))
    }

    @Test
    fun ordersNeedLoginAndADestinationAndAnOpenOrderShowsAtOnce() {
        // No login here, so ordering must redirect.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        laidOutRow(main.findViewById(R.id.home_header_content), 0).performClick()
        // Opening the driver screen without login starts the phone login screen.
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        loginAs("13811110001")
        val driver = Robolectric.buildActivity(DriverActivity::class.java).setup().get()
        // Waits for the start to be located before testing the order button.
        waitUntil { text(driver, R.id.driver_from).isNotEmpty() }
        driver.findViewById<View>(R.id.driver_order).performClick()
        // Ordering without a destination is refused with a toast.
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast())
        driver.findViewById<View>(R.id.driver_phone).performClick()
        val phone = follow<ChangePhoneActivity>(driver)
        // Ten digits, one short, so the format check fails.
        phone.findViewById<TextView>(R.id.input_phone).text = "1381111999"
        phone.findViewById<View>(R.id.change_sure).performClick()
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast())
        // A rejected number keeps the phone screen open.
        assertFalse(phone.isFinishing)
        assertFalse(runBlocking { api.getCurrentDrivingOrderOfUser() }.isSuccess())

        // An order placed before the screen opens shows in place of the order form; cancelling brings the form back.
        assertTrue(order("39.6056", "118.1429").isSuccess())
        val again = Robolectric.buildActivity(DriverActivity::class.java).setup().get()
        waitUntil { shown(again, R.id.driver_current_cl) }
        assertEquals("唐山博物馆 → 唐山站", text(again, R.id.driver_current_content))
        again.findViewById<View>(R.id.driver_cancel).performClick()
        // Cancelling restores the form and hides the current-order panel.
        waitUntil { shown(again, R.id.driver_order_cl) && !shown(again, R.id.driver_current_cl) }
    }

    @Test
    fun driversCostAndOrdersFollowTheRules() {
        loginAs("13811110001")
        val nearby = { county: String -> runBlocking { api.getDrivingNearbyDriver(county) }.data.list.size }
        // Nearby driver counts per county code: 5, 2 and none.
        assertEquals(listOf(5, 2, 0), listOf(nearby("130202"), nearby("110108"), nearby("120101")))
        val cost = { lat: Double, lng: Double ->
            runBlocking { api.getDrivingCostDetailList(CostDetailListRequestBean(LatLng(39.63, 118.18), LatLng(lat, lng))) }.data }
        // Same start and destination as the UI test, giving the same 39.00.
        assertEquals("39.00", cost(39.6056, 118.1429).totalMoneyLabel)
        // About 155 km to 天安门: 39 yuan for the first 5 km, 6 yuan for each further one.
        val far = cost(39.9055, 116.3976)
        // Worked: 906 = 151 × 6 beyond the start price, and 39 + 906 = 945.
        assertEquals(listOf("39.00", "906.00", "945.00"), far.list.map { it.moneyLabel } + far.totalMoneyLabel)

        // One open order at a time, and only its owner may cancel it.
        assertTrue(order("39.6056", "118.1429").isSuccess())
        // A second order while one is open is refused with a message.
        assertEquals("您有进行中的代驾订单", order("39.6056", "118.1429").msg)
        val id = runBlocking { api.getCurrentDrivingOrderOfUser() }.data.id
        loginAs("13811110005")
        // Another user can neither cancel the order nor see it as their own.
        assertFalse(runBlocking { api.cancelDrivingOrder(id) }.isSuccess())
        assertFalse(runBlocking { api.getCurrentDrivingOrderOfUser() }.isSuccess())
        loginAs("13811110001")
        // The owner's open order is unchanged after the other user's attempt.
        assertEquals(id, runBlocking { api.getCurrentDrivingOrderOfUser() }.data.id)
    }
}
