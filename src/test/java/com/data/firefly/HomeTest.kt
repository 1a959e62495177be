/*
 * Runs MainActivity under Robolectric through Home, the 家政 category tab, search, the city picker
 * with its location permission prompts, the weather and the banner, and checks what the screen
 * shows against the backend's data. Most tests begin with start, which writes an optional city
 * into SpSetting before the activity is built and then waits for Home's sections and five tags.
 * Helpers turn views back into plain strings, so assertions compare lists of titles and "title
 * price" pairs. The home and all getters look the fragment up again on every read, so they follow
 * whatever activity main holds at that moment.
 */
package com.data.firefly

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.city_picker.CityPickerActivity
import com.data.firefly.ui.main.CATEGORY_ID
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.all.AllFragment
import com.data.firefly.ui.main.home.HomeFragment
import com.data.firefly.ui.search.SearchActivity
import com.data.firefly.view.BottomView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home, the 家政 tab and search, the city picker and location, the weather. */
class HomeTest : AppTestBase() {

    /**
     * Assigned by start, or directly by a test that builds the activity step by step; home and all
     * throw if they are read before it is set.
     */
    private lateinit var main: MainActivity
    /**
     * first throws when no HomeFragment is attached yet, and requireView throws before the
     * fragment has a view, so this is only safe after setup.
     */
    private val home get() = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
    /**
     * Returns the fragment rather than its view, because tests read isHidden on it; callers call
     * requireView themselves.
     */
    private val all get() = main.supportFragmentManager.fragments.first { it is AllFragment }

    /**
     * System properties are shared by the whole JVM, so the city a test sets here would otherwise
     * carry into the tests that run after it.
     */
    @After
    fun deviceBackHome() {
        System.clearProperty("firefly.city")
    }

    /**
     * The values are stored before the activity exists so that it reads them on creation; a null
     * argument leaves the stored value as it is.
     */
    private fun start(city: String? = null, code: String? = null) {
        if (city != null) SpSetting.cityName = city
        if (code != null) SpSetting.cityCode = code
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Five tag rows matches the five categories the backend returns in these tests: 保洁, 安装,
        // 维修, 年检, 搬家.
        waitUntil { home.findViewById<ViewGroup>(R.id.home_bottom).childCount > 0 && home.list(R.id.home_tag_rv).childCount == 5 }
        // Lets requests still pending after the first render finish before the test acts.
        waitForRequests()
    }

    private fun View.list(id: Int) = findViewById<RecyclerView>(id)
    /** The row bound to adapter position [i] (a changed row's old view lingers among the children while it animates). */
    private fun RecyclerView.row(i: Int): View {
        // Waits for a holder to be bound at that position, so the !! below only fails if it is
        // unbound again in between.
        waitUntil { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * Same lookup for screens whose list sits in the activity layout rather than in a fragment.
     */
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Reads attached child views in order, so rows scrolled out of view are missing from the
     * result.
     */
    private fun texts(g: ViewGroup, id: Int) = (0 until g.childCount).map { text(g[it], id) }
    /**
     * Builds strings like "空调安装 150元/台起", which the assertions compare against.
     */
    private fun service(v: View) = text(v, R.id.all_right_title) + " " + text(v, R.id.all_right_price)

    /** Section titles with their services as the screen shows them. */
    private fun sections(root: View, box: Int = R.id.home_bottom): Map<String, List<String>> {
        val g = root.findViewById<ViewGroup>(box)
        // The filter drops children without a home_child_rv, such as the "暂无数据" TextView shown
        // when there is no data, which yields an empty map. associate keeps the last entry when
        // two titles repeat.
        return (0 until g.childCount).filter { g[it].findViewById<View>(R.id.home_child_rv) != null }.associate { i ->
            val rv = g[i].list(R.id.home_child_rv)
            // Only attached rows are read; on Home the first section shows just 8 of its services.
            text(g[i], R.id.home_child_title) to (0 until rv.childCount).map { service(rv[it]) }
        }
    }

    /** The 家政 tab shows, with left row [index] marked. */
    private fun assertCategoryTab(index: Int, name: String) {
        // The tab switch is asynchronous, so the helper waits for the fragment to be shown before
        // reading its list.
        waitUntil { !all.isHidden }
        val left = all.requireView().list(R.id.all_left_rv)
        assertEquals(name, text(left[index], R.id.all_left_tv))
        // Exactly one row may show its marker: the positions with a visible marker must equal
        // [index] and nothing else. isShown also requires every ancestor to be visible.
        assertEquals(listOf(index), (0 until left.childCount).filter { left[it].findViewById<View>(R.id.all_left_sel).isShown })
    }

    /**
     * Takes the newest MaterialDialog still showing; last throws if none is showing.
     */
    private fun dialogButton(which: WhichButton) =
        (ShadowDialog.getShownDialogs().last { it is MaterialDialog && it.isShowing } as MaterialDialog).getActionButton(which).performClick()

    /**
     * nextStartedActivity removes the intent from Robolectric's queue, so each call gives the next
     * started activity, or null when none is left.
     */
    private fun started(from: Activity = main) = shadowOf(from).nextStartedActivity

    /**
     * onEditorAction with IME_ACTION_SEARCH triggers the editor-action listener the same way the
     * keyboard's search key does.
     */
    private fun search(screen: Activity, word: String) = screen.findViewById<EditText>(R.id.searchEdit).run {
        setText(word)
        onEditorAction(IME_ACTION_SEARCH)
    }

    @Test
    fun browseHomeTheCategoryTabAndSearch() {
        start()
        assertEquals(listOf("保洁", "安装", "维修", "年检", "搬家"), texts(home.list(R.id.home_tag_rv), R.id.home_tag_text))
        assertEquals(listOf("保洁", "安装", "维修", "年检", "搬家"), sections(home).keys.toList())
        assertEquals(listOf("空调安装 150元/台起", "热水器安装 120元/台起", "吸顶灯安装 50元/个起"), sections(home)["安装"])
        // Pull to refresh rebuilds the sections in place and ends the spinner.
        val box = home.findViewById<ViewGroup>(R.id.home_bottom)
        val before = box[0]
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).apply { autoRefresh() }
        // Each pass moves the main looper clock forward by one second so the refresh's delayed
        // steps run. The identity check proves the first section view was replaced rather than
        // rebound.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); box[0] !== before && refresh.state == RefreshState.None }
        // Still five sections after the rebuild, so the refresh did not append a second set.
        assertEquals(5, box.childCount)
        // A tag opens the 家政 tab on its category: sub-categories with their services.
        home.list(R.id.home_tag_rv)[2].performClick()
        assertCategoryTab(2, "维修")
        // The right pane loads after the tab shows, so its sub-categories are awaited.
        waitUntil { sections(all.requireView(), R.id.all_right_ll).keys == setOf("家电维修", "水电维修") }
        assertEquals(listOf("空调维修 30元/次起", "洗衣机维修 30元/次起"), sections(all.requireView(), R.id.all_right_ll)["家电维修"])
        // The second service of the first sub-category, 家电维修, is 洗衣机维修, which opens goods detail
        // 1022.
        all.requireView().findViewById<ViewGroup>(R.id.all_right_ll)[0].list(R.id.home_child_rv)[1].performClick()
        assertEquals(1022, started().getIntExtra("goods_detail_id", 0))

        all.requireView().findViewById<View>(R.id.all_search_ll).performClick()
        val screen = follow<SearchActivity>(main)
        search(screen, "安装")
        val results = screen.list(R.id.recycler_view)
        waitUntil { results.childCount == 3 }
        // Search results format prices with two decimals, whereas Home shows whole numbers for the
        // same services.
        assertEquals(listOf("空调安装 150.00元/台起", "热水器安装 120.00元/台起", "吸顶灯安装 50.00元/个起"), (0..2).map { service(results[it]) })
        results[2].performClick()
        assertEquals(1013, started(screen).getIntExtra("goods_detail_id", 0))
    }

    @Test
    fun switchToTheLocatedCityThenPickOne() {
        // The located city comes back as 北京市, and the popup and Home show it without the trailing
        // 市.
        System.setProperty("firefly.city", "北京市")
        // The user had refused the system once, so it suggests a reason before asking again.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        start()
        // Home asks before the system does; granted, it locates and offers the device's city.
        dialogButton(WhichButton.POSITIVE)
        // Robolectric records the request, including its request code, without answering it.
        val asked = shadowOf(main).lastRequestedPermission
        shadowOf(main.application).grantPermissions(ACCESS_FINE_LOCATION)
        // Robolectric does not call back with the result by itself, so the grant goes into the
        // shadow first and the result is then delivered by hand with the recorded code.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.city_pop_btn) != null }
        val pop = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)
        assertEquals("定位显示您在北京", text(pop, R.id.city_pop_tv))
        pop.findViewById<View>(R.id.city_pop_btn).performClick()
        // One 维修 service and a temperature of 16 show that Home has reloaded for 北京.
        waitUntil { sections(home)["维修"]?.size == 1 && text(home, R.id.home_weather_tv) == "16" }
        assertEquals(listOf("日常保洁 129元/次起", "油烟机清洗 119元/台起"), sections(home)["保洁"])
        // The switch writes both the code and the name into SpSetting.
        assertEquals(listOf("北京", "110100", "北京"), listOf(text(home, R.id.home_search_city_name), SpSetting.cityCode, SpSetting.cityName))

        // The picker: located city, hot cities, all cities by pinyin, a search box; the pick goes back to Home.
        home.findViewById<View>(R.id.home_search_city_name).performClick()
        val picker = follow<CityPickerActivity>(main)
        val rows = picker.list(R.id.recycler_view)
        // Row 0 is the located city. Its text is awaited because the picker fills it in after it
        // opens.
        waitUntil { rows.childCount > 3 && text(rows.row(0), R.id.cp_item_name) == "北京" }
        assertEquals(listOf("唐山", "北京", "天津", "上海", "广州"), texts(rows.row(1).list(R.id.cp_hot_list), R.id.cp_item_name))
        // Rows 2 and 3 start the list of all cities, which is sorted by pinyin: 北京 (B) comes
        // before 广州 (G).
        assertEquals(listOf("北京", "广州"), (2..3).map { text(rows.row(it), R.id.cp_item_name) })
        picker.findViewById<EditText>(R.id.cp_search_box).setText("唐")
        // Typing 唐 narrows the list to a single row.
        waitUntil { rows.childCount == 1 }
        rows.row(0).performClick()
        back(main, picker)
        // Four 维修 services and 18 degrees are what the backend serves for 唐山.
        waitUntil { sections(home)["维修"]?.size == 4 && text(home, R.id.home_weather_tv) == "18" }
        assertEquals(listOf("唐山", "130200", "唐山"), listOf(text(home, R.id.home_search_city_name), SpSetting.cityCode, SpSetting.cityName))
    }

    @Test
    fun weatherOfTheCity() {
        start()
        waitUntil { text(home, R.id.home_weather_tv) == "18" }
        // Compares the resource the weather icon was inflated from, not its pixels.
        assertEquals(R.drawable.ic_100_fill, shadowOf(home.findViewById<ImageView>(R.id.home_weather_icon).drawable).createdFromResId)
    }

    @Test
    fun shortcutsAndMoreOpenTheirCategory() {
        start()
        val bar = main.findViewById<BottomView>(R.id.bottomBar)
        // Header shortcuts 1 to 4 open categories 1 to 4 in order; shortcut 0 is 代驾 and is checked
        // at the end.
        for (i in 1..4) {
            home.list(R.id.home_header_content)[i].performClick()
            assertCategoryTab(i, listOf("安装", "维修", "年检", "搬家")[i - 1])
            // Returns to Home and waits for the 家政 tab to hide, so the next shortcut is tapped on
            // a visible Home.
            bar[0].performClick()
            waitUntil { all.isHidden }
        }
        // A section with more than 8 services shows 8 and a "more" link to its category.
        val box = home.findViewById<ViewGroup>(R.id.home_bottom)
        assertEquals(8, box[0].list(R.id.home_child_rv).childCount)
        // Only the first section has more than 8 services, so only it shows the more link.
        assertEquals(listOf(true, false), (0..1).map { box[it].findViewById<View>(R.id.home_child_more).isShown })
        waitForRequests()
        box[0].findViewById<View>(R.id.home_child_more).performClick()
        assertCategoryTab(0, "保洁")
        waitUntil { sections(all.requireView(), R.id.all_right_ll).keys == setOf("日常保洁", "深度保洁", "家居保洁") }
        // 代驾 needs a login.
        bar[0].performClick()
        home.list(R.id.home_header_content)[0].performClick()
        // Logged out, 代驾 opens the login screen, which is matched by class name.
        assertEquals("com.data.firefly.ui.login.PhoneLoginActivity", started().component!!.className)
    }

    @Test
    fun aCategoryAskedForBeforeTheCategoriesCome() {
        // Created but not started, so no categories or tags have loaded yet.
        val screen = Robolectric.buildActivity(MainActivity::class.java).create()
        main = screen.get()
        // Neither list has come: the new intent's category is dropped, and a tab beyond the
        // categories that come falls back to the first.
        screen.newIntent(Intent(main, MainActivity::class.java).putExtra(CATEGORY_ID, 10))
        // Asks for tab 1 at category position 9, which is beyond the five categories that will
        // arrive.
        main.showTab(1, 9)
        screen.start().resume().visible()
        waitForRequests()
        assertCategoryTab(0, "保洁")
        // With the categories loaded, the same extra now selects row 2, 维修.
        screen.newIntent(Intent(main, MainActivity::class.java).putExtra(CATEGORY_ID, 10))
        assertCategoryTab(2, "维修")
    }

    @Test
    fun lateAndFailedAnswersLeaveHomeStanding() {
        // The weather answers after the screen is gone (left at once), then on the next one.
        Robolectric.buildActivity(MainActivity::class.java).create().start().resume().pause().stop().destroy()
        start()
        waitUntil { text(home, R.id.home_weather_tv) == "18" }
        // A pull to refresh with the backend gone empties the tags and the sections.
        server.stop()
        home.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        // With the backend stopped the refresh fails, and the tag list is cleared instead of
        // keeping stale rows.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); home.list(R.id.home_tag_rv).childCount == 0 }
        // On failure the first child of the section box is the "暂无数据" TextView.
        assertEquals("暂无数据", (home.findViewById<ViewGroup>(R.id.home_bottom)[0] as TextView).text)
    }

    @Test
    fun bannerRoutesByType() {
        start()
        val banner = home.findViewById<Banner<*, *>>(R.id.banner)
        // Adapter positions are one ahead of the real item index in this looping banner. The
        // immediate waitUntil lets the page switch lay out before the view is looked up.
        fun click(real: Int) = banner.setCurrentItem(real + 1, false).let {
            waitUntil { true }
            (banner.viewPager2[0] as RecyclerView).layoutManager!!.findViewByPosition(real + 1)!!.performClick()
            started()
        }
        fun screen(real: Int) = click(real).component!!.className.substringAfterLast('.')
        assertEquals(1011, click(0).getIntExtra("goods_detail_id", 0))
        // Items 1 and 2 need a login, so while logged out both open the login screen.
        assertEquals(listOf("PhoneLoginActivity", "PhoneLoginActivity"), listOf(screen(1), screen(2)))
        assertEquals(2001, click(3).getIntExtra("store_id", 0))
        // Item 4 opens a web page on the local backend, addressed with its port.
        assertEquals("http://127.0.0.1:${server.port()}/pages/notice/1", click(4).getStringExtra("web_url"))
        loginAs("13800000001")
        // After login, item 1 opens the coupon list at position 3, and item 2 opens the engineer
        // application screen.
        assertEquals(3, click(1).getIntExtra("mine_coupon_pos", 0))
        assertEquals("EngineerApplyActivity", screen(2))
    }

    @Test
    fun searchNeedsAWordAndKeepsToTheCity() {
        start("北京", "110100")
        home.findViewById<View>(R.id.home_search_search).performClick()
        val screen = follow<SearchActivity>(main)
        val results = screen.list(R.id.recycler_view)
        search(screen, "")
        // An empty word is rejected with a toast before any request is made.
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        search(screen, "保洁")
        // Waits for a real result row, one with a title, because the empty view is a single row as
        // well.
        waitUntil { results.childCount == 1 && results[0].findViewById<View>(R.id.all_right_title) != null }
        assertEquals("日常保洁 129.00元/次起", service(results[0]))
        // 厨房深度清洁 and 冰箱清洁 are offered in 唐山 only: the empty view shows.
        search(screen, "清洁")
        // The only row left is the empty view, because the city stays 北京.
        waitUntil { results.childCount == 1 && results[0].findViewById<View>(R.id.empty_tv) != null }
    }

    @Test
    fun cityWithoutServicesAndLocationRefused() {
        start("秦皇岛", "130300")
        // This city has no services, so the empty-state text replaces the sections.
        assertEquals("暂无数据", (home.findViewById<ViewGroup>(R.id.home_bottom)[0] as TextView).text)
        // Refused at Home's own question, the system is not asked. Denied in the picker, it says so and still locates.
        dialogButton(WhichButton.NEGATIVE)
        assertEquals(null, shadowOf(main).lastRequestedPermission)
        home.findViewById<View>(R.id.home_search_city_name).performClick()
        val picker = follow<CityPickerActivity>(main)
        val rows = picker.list(R.id.recycler_view)
        waitUntil { rows.childCount > 3 }
        dialogButton(WhichButton.POSITIVE)
        val asked = shadowOf(picker).lastRequestedPermission
        // Delivers a denial with the recorded request code, the same way the grant is delivered in
        // the located-city test.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        assertEquals("无法精确获取地址", ShadowToast.getTextOfLatestToast())
        // After the denial, the picker still fills row 0 with a located city.
        waitUntil { text(rows.row(0), R.id.cp_item_name) == "唐山" }
        picker.findViewById<EditText>(R.id.cp_search_box).setText("杭州")
        // A city that is not in the list shows the picker's empty view.
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.city_picker_empty).visibility)
    }
}
