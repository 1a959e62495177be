/*
 * Covers a user's addresses end to end against the local backend: the manager list, the add and
 * edit form, the place search and city picker it opens, default and delete, and the server keeping
 * each user's records apart. store and stored call ApiService from Koin with runBlocking to seed
 * and read the server's records. answer taps a button on the newest showing MaterialDialog. later
 * advances the main looper's clock. Screens are chained with follow, and back hands a finished
 * child's result to its parent, so each pick reaches the screen that asked for it.
 */
package com.data.firefly

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.response.GetAddressListResponseBean
import com.data.firefly.ui.address_manager.ADDRESS_MANAGER_DATA
import com.data.firefly.ui.address_manager.ADDRESS_MANAGER_RESULT_CODE
import com.data.firefly.ui.add_address.AddAddressActivity
import com.data.firefly.ui.address_manager.AddressManagerActivity
import com.data.firefly.ui.address_select.AddressSelectActivity
import com.data.firefly.ui.city_picker.CityPickerActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.view.BottomView
import com.elsaro.baselib.model.BaseResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The user's addresses from Mine's 地址管理: list, add (area located or picked), edit, delete, default. */
class AddressTest : AppTestBase() {

    /**
     * A getter, so each use looks up the current Koin container. AppTestBase stops Koin after
     * every test.
     */
    private val api get() = KoinContextHandler.get().get<ApiService>()

    /** Lets the app's clock run on (the list's first auto refresh is posted 400 ms later). */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Returns a String so that comparisons with literals match by content.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps [which] on the MaterialDialog showing now (the location consent). */
    private fun answer(which: WhichButton) =
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last { it.isShowing }.getActionButton(which).performClick()

    /**
     * Adds an address for whoever is logged in, always with county code 130202, the same contact
     * and userSex 1. It fails the test unless the server accepts it.
     */
    private fun store(place: String, detail: String) = runBlocking {
        api.addAddress(AddAddressRequestBean(location = place, address = detail, countyCode = "130202",
            latitude = "39.6", longitude = "118.1", description = "路南区", userName = "张三", userPhone = "13811110003", userSex = 1))
    }.also { check(it.isSuccess()) }

    /**
     * Reads only the first page of 20, which holds every address these tests make.
     */
    private fun stored() = runBlocking { api.getAddressList(1, 20) }.data.list

    /**
     * A new user adds an address. Consent is declined and the area is picked through the place
     * search and a city switch, then the saved row and the server record are checked.
     */
    @Test
    fun addAnAddressPickedThroughThePoiSearch() {
        loginAs("13811110001")
        // Starts from MainActivity. The other tests open their screen directly.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        waitUntil { true }
        // Row 1 of the Mine tools list opens the address manager.
        laidOutRow(main.findViewById(R.id.mine_tool_rv), 1).performClick()
        val manager = follow<AddressManagerActivity>(main)
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)
        // Must come before waitUntil. The first refresh is delayed, and waitUntil's idle runs only
        // tasks that are already due.
        later()
        // The only item is the footer, because the user has no addresses yet.
        waitUntil { list.adapter!!.itemCount == 1 }
        // The footer (新增地址) sits in the adapter's footer layout.
        (laidOutRow(list, 0) as ViewGroup)[0].performClick()
        val add = follow<AddAddressActivity>(manager)
        // Declines the consent dialog: the area stays unset.
        answer(WhichButton.NEGATIVE)
        assertEquals("", text(add, R.id.input_area_value))

        add.findViewById<View>(R.id.input_area_value).performClick()
        val select = follow<AddressSelectActivity>(add)
        val hits = select.findViewById<RecyclerView>(R.id.recycler_view)
        // Nearby places load first. More than one row means the results arrived.
        waitUntil { hits.adapter!!.itemCount > 1 }
        select.findViewById<TextView>(R.id.address_search).text = "站"
        // Searches the typed word in the current city.
        select.findViewById<View>(R.id.address_cur_button).performClick()
        waitUntil { laidOutRow(hits, 0).findViewById<TextView>(R.id.address_select_title).text == "唐山站" }
        // Another city, picked on the city list, searches the same word there.
        select.findViewById<View>(R.id.home_search_city_name).performClick()
        // A city chosen on the picker goes back to the search screen, which runs the same word
        // there.
        val picker = follow<CityPickerActivity>(select)
        val cities = picker.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { cities.adapter!!.itemCount > 5 }
        // Filters the city list so that the match is row 0.
        picker.findViewById<TextView>(R.id.cp_search_box).text = "北京"
        laidOutRow(cities, 0).performClick()
        // The picker finished after the tap. back delivers its result to the search screen.
        back(select, picker)
        waitUntil { laidOutRow(hits, 0).findViewById<TextView>(R.id.address_select_title).text == "北京西站" }
        // Tapping the hit finishes the search with the chosen place.
        laidOutRow(hits, 0).performClick()
        back(add, select)
        assertEquals("北京西站", text(add, R.id.input_area_value))

        add.findViewById<TextView>(R.id.input_people_value).text = "王芳"
        add.findViewById<TextView>(R.id.input_phone_value).text = "13811110002"
        add.findViewById<View>(R.id.gender_woman).performClick()
        add.findViewById<TextView>(R.id.input_address_value).text = "3号楼2单元"
        add.findViewById<View>(R.id.address_save).performClick()
        waitUntil { add.isFinishing }
        // The manager list refreshes to the new row plus the footer.
        waitUntil { list.adapter!!.itemCount == 2 }
        // The row title is place(detail) and the content is name(phone).
        assertEquals("北京西站(3号楼2单元)", laidOutRow(list, 0).findViewById<TextView>(R.id.address_title).text)
        assertEquals("王芳(13811110002)", laidOutRow(list, 0).findViewById<TextView>(R.id.address_content).text)
        val a = stored().single()
        // The county code and description come from the picked place, and the woman button stores
        // 2. The user's only address is also their default.
        assertEquals(listOf("110106", "北京市丰台区莲花池东路", 2, a.id),
            listOf(a.countyCode, a.description, a.userSex, runBlocking { api.getDefaultAddressOfUser() }.data.id))
    }

    @Test
    fun rowsEditKeepingThePlaceSetDefaultDeleteAndPick() {
        loginAs("13811110001")
        // Stored before the screen opens, so its first load shows both addresses plus the footer:
        // 3 items.
        store("南湖公园", "1号")
        store("唐山站", "2号")
        val manager = Robolectric.buildActivity(AddressManagerActivity::class.java).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)
        later()
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals("南湖公园(1号)", laidOutRow(list, 0).findViewById<TextView>(R.id.address_title).text)

        // Edit changes the phone only: the place and its county stay as they were.
        laidOutRow(list, 0).findViewById<View>(R.id.address_edit).performClick()
        val edit = follow<AddAddressActivity>(manager)
        // The form opens with the row's values under an edit title.
        assertEquals(listOf("编辑地址", "南湖公园", "1号", "张三"), listOf(R.id.include_header_title,
            R.id.input_area_value, R.id.input_address_value, R.id.input_people_value).map { text(edit, it) })
        edit.findViewById<TextView>(R.id.input_phone_value).text = "13811110004"
        edit.findViewById<View>(R.id.address_save).performClick()
        waitUntil { edit.isFinishing }
        // Waits for the list to reload with the new phone number.
        waitUntil { laidOutRow(list, 0).findViewById<TextView>(R.id.address_content).text == "张三(13811110004)" }
        val first = stored()[0]
        // The place, detail, county code and gender keep their stored values.
        assertEquals(listOf("南湖公园", "1号", "130202", 1), listOf(first.location, first.address, first.countyCode, first.userSex))

        // 设为默认 on the second row makes it the user's one default.
        laidOutRow(list, 1).findViewById<View>(R.id.tv_default).performClick()
        // The toast shows that the server call has been answered.
        waitUntil { ShadowToast.getTextOfLatestToast() == "设置默认地址成功" }
        assertEquals("唐山站", runBlocking { api.getDefaultAddressOfUser() }.data.location)

        // Deleting row 0 leaves one address and the footer.
        laidOutRow(list, 0).findViewById<View>(R.id.tv_delete).performClick()
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("唐山站"), stored().map { it.location })

        // Tapping a row hands it back to the screen that asked for an address.
        laidOutRow(list, 0).performClick()
        // The result code and extra key come from the manager's own package, so this checks what
        // its caller reads.
        assertEquals(ADDRESS_MANAGER_RESULT_CODE, shadowOf(manager).resultCode)
        assertEquals("2号", shadowOf(manager).resultIntent
            .getParcelableExtra<GetAddressListResponseBean.ListBean>(ADDRESS_MANAGER_DATA)!!.address)
    }

    /**
     * Each empty or bad field gets its own toast, in the order name, phone, phone format, area,
     * detail. Consent and a granted permission then locate the area, and the save stores it.
     */
    @Test
    fun saveChecksTheFormThenStoresTheLocatedPlace() {
        loginAs("13811110001")
        val add = Robolectric.buildActivity(AddAddressActivity::class.java).setup().get()
        // Runs the work posted at startup once before the first save.
        waitUntil { true }
        val save = add.findViewById<View>(R.id.address_save)
        // Taps save and checks the latest toast, so each step shows which field the form checks
        // next.
        fun saysOnSave(message: String) {
            save.performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        saysOnSave("请输入联系人姓名")
        add.findViewById<TextView>(R.id.input_people_value).text = "王芳"
        saysOnSave("请输入手机号码")
        // Ten digits, one short of the 11 that RegexUtils.isMobileExact requires.
        add.findViewById<TextView>(R.id.input_phone_value).text = "1381111000"
        saysOnSave("手机号码格式错误")
        add.findViewById<TextView>(R.id.input_phone_value).text = "13811110002"
        saysOnSave("请选择服务地址")

        // Consent (the user had refused the system once, so it suggests a reason first), then the
        // system's permission prompt granted: the area is located.
        shadowOf(add.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        // The positive answer makes the app request location permission.
        answer(WhichButton.POSITIVE)
        // Reads the request the app just made, so the grant below reuses its code and permission
        // list.
        val asked = shadowOf(add).lastRequestedPermission
        // Only marks the permissions granted. The activity is not told yet.
        shadowOf(add).grantPermissions(*asked.requestedPermissions)
        // Robolectric does not deliver the callback by itself. An IntArray of zeros reports every
        // permission as granted, since PERMISSION_GRANTED is 0.
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // The located place name arrives from the backend.
        waitUntil { text(add, R.id.input_area_value) == "唐山博物馆" }
        saysOnSave("请输入详细地址")
        // Nothing was stored while the form was rejected.
        assertEquals(0, stored().size)

        add.findViewById<TextView>(R.id.input_address_value).text = "5号"
        save.performClick()
        waitUntil { add.isFinishing }
        val a = stored().single()
        // The county code 130203 comes from the located place. No gender was tapped in this test,
        // and 2 is stored.
        assertEquals(listOf("唐山博物馆", "5号", "130203", 2), listOf(a.location, a.address, a.countyCode, a.userSex))
    }

    /**
     * Another user's calls on this id are all refused, and the address stays intact for its owner.
     */
    @Test
    fun eachUserReachesOnlyTheirOwnAddresses() {
        loginAs("13811110001")
        // Keeps the id the server assigned.
        val theirs = store("南湖公园", "1号").let { stored().single().id }
        loginAs("13811110005")
        // Runs a suspend API call and asserts that the reply is not a success.
        fun fails(call: suspend () -> BaseResponse<*>) = assertEquals(false, runBlocking { call() }.isSuccess())
        fails { api.getDefaultAddressOfUser() }
        fails { api.deleteAddressById(theirs) }
        fails { api.setDefaultAddressById(theirs) }
        fails { api.updateAddressById(AddAddressRequestBean(id = theirs, location = "唐山站")) }
        // The second user sees none of the first user's addresses.
        assertEquals(0, stored().size)
        loginAs("13811110001")
        // Back as the owner, the address is unchanged and keeps the same id.
        assertEquals(listOf("南湖公园", theirs), stored().single().let { listOf(it.location, it.id) })
        // It is still the owner's default.
        assertEquals(theirs, runBlocking { api.getDefaultAddressOfUser() }.data.id)
    }
}
