/*
 * Drives the worker side end to end under Robolectric. Customer orders are created straight
 * through the ApiService held by Koin; the worker then goes through MainActivity's 我的 tab,
 * EngineerApplyActivity, the SecondActivity shell and PickApplyActivity, and every outcome is
 * checked on screen and again through the same ApiService. The helpers build on settle, which
 * moves the main looper's fake clock and polls a condition under a 15 s real-time limit; click,
 * confirmPicker, pickPhoto and ordersTab all end in it, so the UI has caught up before the next
 * assertion. SpSetting.token is shared global state that helpers and tests swap to act as another
 * user or to force failing requests, then put back.
 */
package com.data.firefly

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.data.request.ArriveOrderByIdRequestBean
import com.data.firefly.data.response.GetEngineerOrderListResponseBean.ListBean
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.data.firefly.ui.engineer_apply.EngineerApplyActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.pick_apply.PickApplyActivity
import com.data.firefly.ui.second.SecondActivity
import com.data.firefly.ui.second.mines.MinesFragment
import com.data.firefly.ui.second.orders.OrdersFragment
import com.data.firefly.view.BottomView
import com.flyco.tablayout.SlidingTabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.util.Locale

/** The worker side: apply, the worker shell's orders, wallet and withdrawal. */
class WorkerTest : AppTestBase() {

    /**
     * The worker account used by loginAs and dispatchOrder; workerShell waits for 切换为工程师 on it, so
     * the server must already know it as an approved engineer.
     */
    private val worker = "13900000001"
    /**
     * A getter, so each use resolves the Koin context current at that moment instead of one
     * captured when the test object was built.
     */
    private val api get() = KoinContextHandler.get().get<ApiService>()

    /** Runs the main looper, its clock moving (layout, animations, delays), until [done] holds. */
    private fun settle(done: () -> Boolean = { true }) {
        // One real-time deadline covers both the fixed warm-up and the polling loop below.
        val end = System.currentTimeMillis() + 15_000
        // Five 200 ms idles move the fake clock 1 s even when done already holds, so posted layout
        // passes and short delays run before waitForRequests is called.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        waitForRequests()
        // done is checked before each round, and a round that finds it false first sleeps 20 ms of
        // real time and then advances 200 ms of fake time. A 5 s poll interval therefore needs
        // about 25 rounds.
        while (!done()) {
            // Fails with IllegalStateException instead of hanging the build when the condition
            // never comes true.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /** Until the loading dialog of the last request has gone. */
    private fun answered() = settle { !getLatestDialog().isShowing }
    /**
     * Returns performClick's result, but only after settle has let the click's work run.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { settle() }
    private fun Activity.click(id: Int) = window.decorView.click(id)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * The !! throws when the row has no bound view holder yet (list not laid out or row off
     * screen), so callers settle or refresh first.
     */
    private fun RecyclerView.row(pos: Int = 0): View = findViewHolderForAdapterPosition(pos)!!.itemView
    /**
     * Counts the adapter's data, not bound views, so it also sees rows that are not laid out; it
     * assumes the list uses a BaseQuickAdapter.
     */
    private fun RecyclerView.rows() = (adapter as BaseQuickAdapter<*, *>).data.size
    /**
     * The cast fails when the latest dialog is a plain Dialog, not a MaterialDialog.
     */
    private fun dialogView() = (getLatestDialog() as MaterialDialog).getCustomView()
    /**
     * Depth-first and post-order: children come before their parent, in child order, so
     * NumberPickers appear in layout order, which confirmPicker's indices rely on.
     */
    private fun views(v: View): List<View> = (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()) + v

    /** Sets the shown picker's wheels to [values] and confirms. */
    private fun confirmPicker(vararg values: Int) {
        // Collects from the latest dialog's window, so the picker must be the newest dialog shown.
        val all = views(getLatestDialog().window!!.decorView)
        // Value i goes to the i-th NumberPicker. With no values the defaults stay (the first city,
        // say), and more values than pickers throws IndexOutOfBoundsException.
        values.forEachIndexed { i, v -> all.filterIsInstance<NumberPicker>()[i].value = v }
        // Matches the first TextView whose text is exactly 确定, wherever it sits in the picker.
        all.filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        settle()
    }

    /** Plays the gallery that [from] opened: the user picks one photo, which uploads. */
    private fun pickPhoto(from: Activity) {
        // nextStartedActivity takes the intent off the queue, so each later pickPhoto from the
        // same Activity checks the next gallery open.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        val file = File(getApplication().cacheDir, "photo.png")
        // A real 8x8 PNG is written so the file at realPath can be read and uploaded.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Hands the result straight to the library's registered result listener, as if the gallery
        // had returned; the app's listener then starts the upload.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = file.path }))
        // Waits until the upload's loading dialog has closed.
        answered()
    }

    /** The gallery library drops an open within 600 ms of its last, timed by the clock each test restarts. */
    @Before
    fun galleryClock() = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)

    /** A new customer books a 2-hour cleaning in 唐山路南区 through the app's ApiService and pays: (token, order id). */
    private fun bookAndPay(phone: String): Pair<String, Int> {
        // Logs in first, because the address and order requests carry SpSetting.token.
        loginAs(phone)
        val id = runBlocking {
            api.addAddress(AddAddressRequestBean(location = "唐山市路南区", address = "新华道1号", countyCode = "130202",
                latitude = "39.62", longitude = "118.17", userName = "王女士", userPhone = phone))
            // Takes the first address on page 1, which holds only when the new customer has just
            // this one.
            val address = api.getAddressList(1, 20).data.list[0].id
            // LocalDate.toString gives the ISO date two days ahead; the order id is returned out
            // of runBlocking.
            api.addOrder(AddOrderRequestBean(address, LocalDate.now().plusDays(2).toString(), 1001, 1, 1)).data.id
        }
        // Asserts the server accepted the payment for this order id.
        assertTrue(server.markPaid(id))
        // Read after loginAs, so this is the customer's token, not the worker's.
        return SpSetting.token to id
    }

    /** The order's status as its customer sees it in My orders. */
    private fun statusFor(customer: Pair<String, Int>): String {
        // Saves the caller's token so it can be put back once the customer's view has been read.
        val own = SpSetting.token
        SpSetting.token = customer.first
        // first throws NoSuchElementException when the order is not among the customer's first 20.
        return runBlocking { api.getOrderList(1, 20, null) }.data.list.first { it.id == customer.second }.statusLabel
            .also { SpSetting.token = own }
    }

    /** MainActivity, as the start screen opens it, on its 我的 tab. */
    private fun mainOnMine() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        // Child 4 of the bottom bar is the 我的 tab.
        it.get().findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        // Waits until the header no longer reads 点击登录, that is, the logged-in profile has loaded.
        settle { it.get().text(R.id.mine_header_name) != "点击登录" }
    }

    /** Mine's bottom card (切换为工程师) into the worker shell. */
    private fun workerShell(): ActivityController<SecondActivity> {
        val main = mainOnMine().get()
        // The card's title loads asynchronously; it must read 切换为工程师 before the click leads into
        // the shell.
        settle { main.text(R.id.mine_bottom_title) == "切换为工程师" }
        main.click(R.id.mine_bottom)
        // Built from the intent MainActivity actually started, so its extras reach SecondActivity.
        return Robolectric.buildActivity(SecondActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { settle() }
    }

    /**
     * The first fragment of that class in the shell's manager; requireView throws if its view has
     * not been created.
     */
    private fun SecondActivity.tab(cls: Class<*>) = supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
    /** The list on page [i] of the pager in [cls]'s tab, as the system restored it (under the pager adapter's tag). */
    private fun SecondActivity.restoredList(cls: Class<*>, i: Int): RecyclerView = supportFragmentManager.fragments.first { cls.isInstance(it) }
        .childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$i")!!.requireView().findViewById(R.id.recycler_view)
    /**
     * Uses the fragment instance the adapter's getItem returns; restoredList instead looks
     * fragments up by tag, for use after recreation.
     */
    private fun page(host: View, i: Int) = (host.findViewById<ViewPager>(R.id.view_pager).adapter as ViewPagerFragmentAdapter).getItem(i).requireView()

    /** The list on order tab [i], pulled to refresh. */
    private fun ordersTab(orders: View, i: Int): RecyclerView {
        // autoRefresh starts a reload as a pull would.
        val refresh = page(orders, i).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refresh.autoRefresh()
        // RefreshState.None means the pull has ended, whether the load worked or failed.
        settle { refresh.state == RefreshState.None }
        return refresh.findViewById(R.id.recycler_view)
    }

    /**
     * Returns the whole response, so callers can check data or, with no application stored, code
     * 404.
     */
    private fun stored() = runBlocking { api.getEngineerInfoOfUser() }

    /** From the 完成 dialog, 附加服务 (showing [shown]) set to each of [amounts] and confirmed, until a QR shows. */
    private fun addExtra(shown: String, vararg amounts: String) {
        // Opens the 附加服务 entry in the 完成 dialog.
        dialogView().click(R.id.complete_service)
        settle { getLatestDialog().findViewById<View>(R.id.service_input) != null }
        // The input starts out with the extra amount already on the order.
        assertEquals(shown, dialogView().text(R.id.service_input))
        for (amount in amounts) {
            // Each amount is typed and confirmed in turn. An empty one sends nothing, so the same
            // dialog is still there for the next amount.
            dialogView().findViewById<EditText>(R.id.service_input).setText(amount)
            dialogView().click(R.id.service_sure)
        }
        // Ends once the QR image view is in the latest dialog.
        settle { getLatestDialog().findViewById<View>(R.id.code_icon) != null }
    }

    @Test
    fun applyFromMineEditAgainAndSwitchOnceApproved() {
        // Logs in as a user with no application yet, so the card offers 申请加入萤火虫.
        loginAs("13812340001")
        // Granted up front so the photo slots open the gallery without a permission prompt.
        shadowOf(getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val main = mainOnMine()
        assertEquals("申请加入萤火虫", main.get().text(R.id.mine_bottom_title))
        main.get().click(R.id.mine_bottom)
        val apply = follow<EngineerApplyActivity>(main.get()).also { settle() }
        apply.type(R.id.engineer_name_value, "张三")
        apply.type(R.id.engineer_phone_value, "13812340001")
        apply.type(R.id.engineer_address_value, "和平里1号")
        apply.click(R.id.engineer_apply_city)
        // No values keeps the defaults, which yield 北京市/北京市 and city code 110100.
        confirmPicker()
        assertEquals("北京市/北京市", apply.text(R.id.engineer_apply_city))
        val region = apply.findViewById<RecyclerView>(R.id.engineer_apply_region)
        // County picks 0 and 1 give the two areas checked below, 东城区 and 西城区.
        region.row(0).performClick(); confirmPicker(0)
        region.row(1).performClick(); confirmPicker(1)
        // The category picker has two wheels; 0 and 1 select 深度保洁.
        apply.findViewById<RecyclerView>(R.id.engineer_apply_category).row(0).performClick(); confirmPicker(0, 1)
        // Each photo slot opens the gallery once; pickPhoto checks the open and uploads a file.
        apply.click(R.id.engineer_card_front); pickPhoto(apply)
        apply.click(R.id.engineer_card_back); pickPhoto(apply)
        apply.findViewById<RecyclerView>(R.id.engineer_apply_certificate).row(0).performClick(); pickPhoto(apply)
        apply.type(R.id.engineer_other_value, "五年经验")
        apply.click(R.id.engineer_apply_bottom)
        settle { apply.isFinishing }
        assertEquals("审核中", getTextOfLatestToast())
        val app = stored().data
        // Comparing one list of strings shows every wrong field in a single failure.
        assertEquals(listOf("张三", "和平里1号", "110100", "五年经验", "[东城区, 西城区]", "[深度保洁]"), listOf(app.realName, app.address,
            app.cityCode, app.otherDescription, app.areaList.map { it.countyLabel }.toString(), app.categoryList.map { it.category.name }.toString()))
        assertTrue(app.cardFrontUrl.isNotBlank() && app.cardBackUrl.isNotBlank() && app.certificateUrls.size == 1)

        // Opened again, the stored application comes back for editing.
        main.get().click(R.id.mine_bottom)
        // The same card now opens the form again, prefilled with the stored application.
        val again = follow<EngineerApplyActivity>(main.get())
        // The stored application loads asynchronously into the form.
        settle { again.text(R.id.engineer_name_value) == "张三" }
        again.type(R.id.engineer_name_value, "张三丰")
        again.click(R.id.engineer_apply_bottom)
        settle { again.isFinishing }
        // The edit changes the name and keeps both areas.
        assertEquals("张三丰" to 2, stored().data.let { it.realName to it.areaList.size })

        // The operators approve; back on 我的 the card leads into the worker shell.
        assertTrue(server.approveEngineer("13812340001"))
        // Pause and resume make the 我的 tab reload the engineer state after approval.
        main.pause().resume()
        settle { main.get().text(R.id.mine_bottom_title) == "切换为工程师" }
        main.get().click(R.id.mine_bottom)
        // Only the started intent is checked; the shell itself is not launched here.
        assertEquals(SecondActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun applyChecksGiveTheirMessages() {
        loginAs("13812340001")
        val main = mainOnMine().get()
        main.click(R.id.mine_bottom)
        val apply = follow<EngineerApplyActivity>(main).also { settle() }
        // Each submit returns the newest toast, so the steps below fix one field at a time and
        // expect the next check's message, in the order the form checks its fields.
        val submit = { apply.click(R.id.engineer_apply_bottom); getTextOfLatestToast() }
        assertEquals("请输入姓名", submit())
        apply.type(R.id.engineer_name_value, "张三")
        assertEquals("请输入电话", submit())
        apply.type(R.id.engineer_phone_value, "1381234")
        // Seven digits are rejected by the phone format check.
        assertEquals("电话号码格式错误", submit())
        apply.type(R.id.engineer_phone_value, "13812340001")
        assertEquals("请输入地址", submit())
        apply.type(R.id.engineer_address_value, "和平里1号")
        assertEquals("请选择区域", submit())
        apply.click(R.id.engineer_apply_city)
        confirmPicker()
        val region = apply.findViewById<RecyclerView>(R.id.engineer_apply_region)
        region.row(0).performClick(); confirmPicker(2)
        // The same row tapped again removes the chosen county, leaving no area.
        region.row(0).performClick(); settle() // tapping a chosen county takes it off
        assertEquals("请选择区域", submit())
        region.row(0).performClick(); confirmPicker(2)
        assertEquals("请选择品类", submit())
        apply.findViewById<RecyclerView>(R.id.engineer_apply_category).row(0).performClick(); confirmPicker()
        assertEquals("请上传身份证", submit())
        // 404 shows that none of the rejected submits stored an application.
        assertEquals(404, stored().code)
    }

    @Test
    fun workerGrabsArrivesAddsExtraCollectsAndCompletes() {
        val customer = bookAndPay("13812340002")
        loginAs(worker)
        val second = workerShell().get()
        val orders = second.tab(OrdersFragment::class.java)
        val tabs = orders.findViewById<SlidingTabLayout>(R.id.sliding_tab_layout)
        // Tab order used below: 0 待抢单, 1 待接单, 2 待服务, 3 已完成.
        assertEquals("[待抢单, 待接单, 待服务, 已完成]", (0..3).map { tabs.getTitleView(it).text }.toString())
        // The badge on 待抢单 counts the one paid, unassigned order.
        assertEquals("1", tabs.getMsgView(0).text.toString())
        assertEquals("上线中", orders.text(R.id.order_header_title))

        val grab = ordersTab(orders, 0)
        assertEquals("¥99.00", grab.row().text(R.id.order_child_money))
        grab.row().click(R.id.order_child_grab)
        // A grabbed order leaves the grab list and moves to 待服务 for both sides.
        settle { grab.rows() == 0 }
        assertEquals("待服务", statusFor(customer))

        val serve = ordersTab(orders, 2)
        serve.row().click(R.id.order_child_arrive)
        val arrive = getLatestDialog()
        arrive.findViewById<View>(R.id.arrive_dialog_sure).performClick()
        // Confirming arrival with no photo is refused with this toast.
        assertEquals("请至少上传一张照片", getTextOfLatestToast())
        // The third slot asks for the photo permissions; their result reaches the fragment's dispatcher.
        arrive.findViewById<View>(R.id.arrive_dialog_three).performClick()
        (getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Robolectric does not answer permission requests, so the recorded request is answered by
        // hand.
        val asked = shadowOf(second).lastRequestedPermission
        // One grant per requested permission; the array assumes three were asked for.
        second.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3) { PERMISSION_GRANTED })
        pickPhoto(second)
        arrive.findViewById<View>(R.id.arrive_dialog_sure).performClick()
        // Arrival closes the dialog and moves the row to 服务中.
        settle { !arrive.isShowing && serve.row().text(R.id.order_child_status) == "服务中" }

        // 完成 with nothing to pay offers 确定完成; its 附加服务 adds 30 yuan and shows the scan-pay QR
        // (emptied, the amount sends nothing and the dialog stays).
        serve.row().click(R.id.order_child_completed)
        // With nothing owed, the dialog's main button finishes the order directly.
        assertEquals("确定完成", dialogView().text(R.id.complete_sure))
        // Starts at 0; an empty entry is tried first, then 30.
        addExtra("0", "", "30")
        assertTrue(qrText().startsWith("weixin://wxpay/bizpayurl"))
        getLatestDialog().cancel()
        settle { serve.row().text(R.id.order_child_attach) == "含加价30.00元" }
        // 99.00 plus the 30.00 extra gives 129.00.
        assertEquals("¥129.00", serve.row().text(R.id.order_child_money))

        // Now 完成 collects offline: the QR stays until the pay status (polled every 5 s) says paid.
        serve.row().click(R.id.order_child_completed)
        // Once money is owed, the main button collects it instead of finishing.
        assertEquals("线下收款", dialogView().text(R.id.complete_sure))
        dialogView().click(R.id.complete_sure)
        settle { getLatestDialog().findViewById<View>(R.id.code_icon) != null }
        // One settle lets the pay-status poll run while still unpaid, so the QR must still be
        // showing.
        val qr = getLatestDialog().also { settle() }
        assertTrue(qr.isShowing)
        assertTrue(server.markPaid(customer.second))
        // After payment the next poll closes the QR and the row owes nothing.
        settle { !qr.isShowing && (serve.adapter as BaseQuickAdapter<ListBean, *>).data[0].waitPayMoney == 0 }

        // Raising the extra service to 40 shows a new QR, which stays although the last one was paid.
        serve.row().click(R.id.order_child_completed)
        // Prefilled with 30; raising it to 40 leaves 10.00 newly owed.
        addExtra("30", "40")
        assertTrue(getLatestDialog().also { settle() }.isShowing)
        getLatestDialog().cancel()
        // Pays the newly owed amount so 完成 can finish.
        assertTrue(server.markPaid(customer.second))
        // A fresh pull is needed for the row to show the new extra.
        settle { ordersTab(orders, 2).row().text(R.id.order_child_attach) == "含加价40.00元" }
        serve.row().click(R.id.order_child_completed)
        dialogView().click(R.id.complete_sure)
        // The finished order leaves the 待服务 list.
        settle { serve.rows() == 0 }
        assertEquals("待评论", statusFor(customer))
        // Balance in hundredths: 99.00 plus the 40.00 extra is 139.00, that is 13900.
        assertEquals(13900, runBlocking { api.getWalletInfoOfUser() }.data.accountBalance)
    }

    /** The text that the shown QR image encodes. */
    private fun qrText(): String {
        // Assumes the QR was set as a BitmapDrawable.
        val bmp = (getLatestDialog().findViewById<ImageView>(R.id.code_icon).drawable as BitmapDrawable).bitmap
        // getPixels fills ARGB ints row by row, the layout RGBLuminanceSource expects.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // decode throws when no QR code is found in the image.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
    }

    @Test
    fun dispatchedOrderIsAcceptedThenReturnedAndOfflineHidesTheLists() {
        val customer = bookAndPay("13812340003")
        // A dispatched order goes to 待接单 (tab 1) for this worker, not to the grab list.
        assertTrue(server.dispatchOrder(customer.second, worker))
        loginAs(worker)
        val orders = workerShell().get().tab(OrdersFragment::class.java)
        val accept = ordersTab(orders, 1)
        // Dispatched rows hide the grab button and offer 接单 instead.
        assertEquals(View.GONE, accept.row().findViewById<View>(R.id.order_child_grab).visibility)
        accept.row().click(R.id.order_child_accept)
        settle { accept.rows() == 0 }
        assertEquals("待服务", statusFor(customer))
        val serve = ordersTab(orders, 2)
        // Handing the order back empties 待服务 and returns the order to 派单中.
        serve.row().click(R.id.order_child_refund)
        settle { serve.rows() == 0 }
        assertEquals("派单中", statusFor(customer))
        // A failed reload ends the pull; the next one shows the list again.
        val token = SpSetting.token
        // A token the server rejects makes the next reload fail.
        SpSetting.token = "expired"
        // Only the failed pull matters here; its list is discarded.
        ordersTab(orders, 0)
        SpSetting.token = token
        // With the real token the returned order is grabbable again.
        assertEquals(1, ordersTab(orders, 0).rows())

        // The header popup takes the worker offline: every list gives way to the offline note.
        orders.click(R.id.order_header)
        // The header opens a PopupWindow, read from the application's shadow.
        val popup = shadowOf(getApplication()).latestPopupWindow.contentView
        assertEquals("下线", popup.text(R.id.order_status_title))
        // Clicking the whole content view triggers the popup's one action.
        popup.performClick()
        settle { orders.text(R.id.order_header_title) == "下线中" }
        // Offline, the list pages hide their refresh layout and show the offline note.
        assertEquals(View.GONE, page(orders, 0).findViewById<View>(R.id.smart_refresh_layout).visibility)
        assertEquals(View.VISIBLE, page(orders, 3).findViewById<View>(R.id.order_child_outline).visibility)
        // 0 is the server's offline status.
        assertEquals(0, runBlocking { api.getEngineerOnlineStatus() }.data.onlineStatus)
    }

    @Test
    fun statusSwitchesAlthoughTheTabsFailedToLoad() {
        loginAs(worker)
        val token = SpSetting.token
        SpSetting.token = "expired"
        // The shell starts with every tab load failing, yet the header must still switch status.
        val second = Robolectric.buildActivity(SecondActivity::class.java).setup().get().also { settle() }
        SpSetting.token = token
        val orders = second.tab(OrdersFragment::class.java)
        orders.click(R.id.order_header)
        // The popup offers going offline, since the worker starts online.
        shadowOf(getApplication()).latestPopupWindow.contentView.performClick()
        settle { orders.text(R.id.order_header_title) == "下线中" }
        assertEquals(0, runBlocking { api.getEngineerOnlineStatus() }.data.onlineStatus)
    }

    @Test
    fun walletShowsIncomeAndWithdrawalFollowsTheBalance() {
        val customer = bookAndPay("13812340004")
        loginAs(worker)
        runBlocking {
            // The order is taken, arrived with one photo URL and completed straight through the
            // API, so only the wallet screens are driven.
            api.engineerPickOrderById(customer.second)
            api.engineerArriveOrderById(ArriveOrderByIdRequestBean(customer.second, arrayListOf("http://127.0.0.1/a.png")))
            assertEquals(200, api.engineerCompleteOrderById(customer.second).code)
        }
        val shell = workerShell()
        val second = shell.get()
        // Child 3 of the shell's bottom bar is the Mines tab.
        second.findViewById<BottomView>(R.id.bottomBar)[3].performClick()
        val mines = second.tab(MinesFragment::class.java)
        // The completed 99.00 order is the whole balance.
        settle { mines.text(R.id.mines_balance) == "99.00" }
        val income = page(mines, 0).findViewById<RecyclerView>(R.id.recycler_view)
        settle { income.rows() == 1 }
        assertEquals("99.00", mines.text(R.id.mines_income))
        assertTrue(income.row().text(R.id.wallet_title).startsWith("订单收入"))
        assertEquals("+99.00", income.row().text(R.id.wallet_money))

        mines.click(R.id.mines_pick)
        val pick = follow<PickApplyActivity>(second).also { settle() }
        assertEquals("可提现金额99.00元", pick.text(R.id.pick_money))
        // An empty amount sends no request.
        pick.click(R.id.pick_bottom) // blank: nothing is sent
        pick.type(R.id.pick_input, ".")
        pick.click(R.id.pick_bottom) // no number: nothing is sent either
        pick.type(R.id.pick_input, "100")
        // 100 exceeds the 99.00 balance: the server refuses and the page stays open.
        pick.click(R.id.pick_bottom); answered() // above the balance: refused, the page stays
        assertFalse(pick.isFinishing)
        // The refused request left the balance at 9900, that is 99.00.
        assertEquals(9900, runBlocking { api.getWalletInfoOfUser() }.data.accountBalance)
        pick.click(R.id.pick_all_click)
        // 全部 fills in the whole balance.
        assertEquals("99.00", pick.text(R.id.pick_input))
        pick.type(R.id.pick_input, "50.5")
        val locale = Locale.getDefault()
        // The amount must still go out as 50.50 when the default locale writes decimals with a
        // comma; the locale is restored right after.
        Locale.setDefault(Locale.GERMANY) // a decimal comma
        pick.click(R.id.pick_bottom); answered()
        Locale.setDefault(locale)
        // Exactly one entry, 提现 of 50.50, is expected in this list.
        assertEquals(listOf("提现" to "50.50"), runBlocking { api.getWalletList(2, 1, 20) }.data.list.map { it.title to it.moneyLabel })

        // The page says so and closes; back on 我的, the balance follows.
        assertEquals("提现成功", getTextOfLatestToast())
        assertTrue(pick.isFinishing)
        // Pause and resume make the Mines tab reload the balance.
        shell.pause().resume()
        // 99.00 minus 50.50 leaves 48.50, while income stays 99.00.
        settle { mines.text(R.id.mines_balance) == "48.50" }
        assertEquals("99.00", mines.text(R.id.mines_income))

        // Recreated by the system (rotation, process death), each restored list reloads its own kind.
        shell.recreate()
        // Mines page 1 and Orders page 3 (已完成) are found by the pager's fragment tags, the
        // instances restored after recreate.
        val lists = listOf(MinesFragment::class.java to 1, OrdersFragment::class.java to 3).map { shell.get().restoredList(it.first, it.second) }
        // Each list's parent is its SmartRefreshLayout.
        lists.forEach { (it.parent as SmartRefreshLayout).autoRefresh() }
        settle { lists.all { (it.parent as SmartRefreshLayout).state == RefreshState.None } }
        // One row each: the withdrawal and the completed order.
        assertEquals(listOf(1, 1), lists.map { it.rows() })
        assertEquals("提现", lists[0].row().text(R.id.wallet_title))
    }
}
