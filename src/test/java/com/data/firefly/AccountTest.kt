/*
 * Drives the logged-in user's Mine tab under Robolectric against the local backend that
 * AppTestBase starts. Each test calls mineTab first: it logs in as the same phone, opens
 * MainActivity, selects the fifth bottom-bar item and sets main, which later steps pause and
 * resume so the Mine header shows changes made on other screens. The helpers settle, row, text and
 * all find views once the looper has run. pickPhoto feeds a file straight into the gallery
 * library's result callback. api posts raw JSON with the saved token to seed data that other
 * screens would create. Screens are then followed with follow, and both the views and the server's
 * replies are checked.
 */
package com.data.firefly

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.GetFeedBackResponseBean
import com.data.firefly.di.baseUrl
import com.data.firefly.ui.add_feed.AddFeedActivity
import com.data.firefly.ui.edit_user.EditUserActivity
import com.data.firefly.ui.edit_user.EditUserViewModel
import com.data.firefly.ui.feed_back.FeedBackActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.mine_comment.MineCommentActivity
import com.data.firefly.ui.mine_setting.MineSettingActivity
import com.data.firefly.ui.web.WebViewActivity
import com.data.firefly.view.BottomView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/** The logged-in user's profile, settings, feedback and comments, all from the Mine tab. */
class AccountTest : AppTestBase() {

    /**
     * The nickname the tests expect, 用户5678, ends with this number's last four digits.
     */
    private val phone = "13712345678"
    /**
     * Set by mineTab. Tests pause and resume it and then settle until the Mine header shows the
     * expected text.
     */
    private lateinit var main: ActivityController<MainActivity>

    /** Logs in, then shows MainActivity's Mine tab. */
    private fun mineTab(): MainActivity {
        loginAs(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A waitUntil that is already true runs exactly one idle pass of the main looper, so work
        // posted during setup is handled before the tab is tapped.
        waitUntil { true }
        // Index 4 uses androidx.core's ViewGroup get operator, which selects the bar's fifth
        // child, the Mine tab.
        main.get().findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        waitUntil { true }
        return main.get()
    }

    /** Like waitUntil, letting frames and animations run too. */
    private fun settle(done: () -> Boolean) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /** Row [pos] of the list [id], once it is laid out. */
    private fun Activity.row(id: Int, pos: Int): View {
        // Unlike laidOutRow, which forces a measure and layout at a fixed size, this waits for the
        // activity's own layout by advancing the looper clock. A position that is never bound
        // fails after waitUntil's default of 10 seconds.
        settle { list(id).findViewHolderForAdapterPosition(pos) != null }
        return list(id).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Converts the text to a String so that assertEquals against a string literal compares
     * contents and not a CharSequence such as a Spannable.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Walks the tree lazily and depth-first, yielding this view and then every descendant. Dialog
     * widgets that have no known ids can then be found by type or text.
     */
    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())

    /**
     * The user taps [tile] and picks a photo in the gallery it opens. The gallery ignores a tap
     * within 600 ms of its last one, kept in a static that outlives a test while each test's clock
     * starts again: it is set an hour back first.
     */
    private fun pickPhoto(tile: View): File {
        // Uses reflection to reach the private static field, and setLong takes null as its
        // receiver because the field is static.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -3_600_000L)
        // The tap opens the gallery and registers the result listener that is called below, so the
        // click must come first.
        tile.performClick()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "photo.png")
        // Writes an 8x8 RGB PNG so that a real, readable image file exists when the app uploads
        // it.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        // Stands in for the user's pick by handing the file's path to the selector's listener,
        // skipping the gallery UI.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = file.path }))
        // Returned so that editProfileFromTheMineHeader can compare the uploaded copy byte for
        // byte.
        return file
    }

    /**
     * Grants camera and storage on the shadow Application before the tiles are tapped, so the
     * picker opens without a permission prompt.
     */
    private fun grantPhotos() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** A call to the backend as the logged-in user, for what other jobs would have made. */
    private fun api(path: String, json: String): JsonElement {
        // baseUrl points at the local server. X-Token carries the token that loginAs saved, so the
        // call acts as the logged-in user.
        val request = Request.Builder().url(baseUrl + path).header("X-Token", SpSetting.token)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        // Blocks until the reply arrives. The !! fails if there is no body, and the body must be a
        // JSON object.
        val out = JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string()).asJsonObject
        // Any code other than 200 fails with the whole reply as the message, so a seeding error
        // shows what the server answered.
        check(out["code"].asInt == 200) { out }
        // Returns only the data member, which may be an object or an array. Callers index into it.
        return out["data"]
    }

    /**
     * Avatar tap, then a photo upload and a rename. The header then shows the new name and the
     * uploaded avatar, and after logging out and back in the avatar is loaded again.
     */
    @Test
    fun editProfileFromTheMineHeader() {
        // Granted before the avatar tile is tapped so that the gallery opens directly.
        grantPhotos()
        val home = mineTab()
        home.findViewById<View>(R.id.mine_header_logo).performClick()
        val edit = follow<EditUserActivity>(home)
        val save = edit.findViewById<TextView>(R.id.include_header_last_tv)
        val name = edit.findViewById<EditText>(R.id.nameValue)
        assertEquals("用户5678", name.text.toString())
        // Save is disabled for the untouched form and stays disabled for a blank name. Only
        // picking a photo enables it.
        assertFalse(save.isEnabled)
        name.setText(" ")
        assertFalse(save.isEnabled)
        val photo = pickPhoto(edit.findViewById(R.id.avatarIv))
        assertTrue(save.isEnabled)
        // Asking the same fragment owner for the view model returns the instance the screen itself
        // uses. Its picPath receives the uploaded image's URL.
        val uploaded = ViewModelProvider(edit.fragment).get(EditUserViewModel::class.java).picPath
        // The upload is answered on another thread. Waiting here keeps the URL checks below from
        // reading null.
        waitUntil { uploaded.value != null }
        name.setText("小明")
        save.performClick()
        // The screen finishes itself only after the save is answered.
        waitUntil { edit.isFinishing }

        // home is the same MainActivity instance, so its views change in place after the resume.
        main.pause().resume()
        settle { home.findViewById<TextView>(R.id.mine_header_name).text == "小明" }
        // The header logo's tag must hold the URL that the avatar was loaded from, which is the
        // uploaded one.
        assertEquals(uploaded.value, home.findViewById<View>(R.id.mine_header_logo).tag)
        // Fetches the served file and compares the bytes as lists, because assertEquals on two
        // arrays compares identity.
        assertEquals(photo.readBytes().toList(), URL(uploaded.value).readBytes().toList())

        // Out and back in: the avatar is loaded again in place of the default logo.
        home.findViewById<View>(R.id.mine_header_setting).performClick()
        // Exit on the settings screen logs the user out.
        follow<MineSettingActivity>(home).findViewById<View>(R.id.bottomExit).performClick()
        main.pause().resume()
        settle { home.findViewById<TextView>(R.id.mine_header_name).text == "点击登录" }
        val logo = home.findViewById<ImageView>(R.id.mine_header_logo)
        // Kept for a reference comparison. Any other drawable after logging in means the avatar
        // was loaded again.
        val loggedOut = logo.drawable
        loginAs(phone)
        main.pause().resume()
        // The !== check ends settle only once a different drawable object has been set.
        settle { logo.drawable !== loggedOut }
    }

    /**
     * Settings rows by adapter position: 1 is text size, 2 the cache, 3 a web page and 4
     * notification settings. The bottom button exits.
     */
    @Test
    fun settingsTextSizeCacheLinksAndExit() {
        val home = mineTab()
        // A 4096-byte file in cacheDir makes the cache row show a non-zero size, so the clearing
        // is visible.
        File(home.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        // Read at the text size in effect before the change. It is compared after the restart.
        val citySize = home.findViewById<TextView>(R.id.home_search_city_name).textSize
        home.findViewById<View>(R.id.mine_header_setting).performClick()
        val settings = follow<MineSettingActivity>(home)
        // Reads a row's value text by position and waits for that row to be laid out on each call.
        val value = { pos: Int -> settings.row(R.id.recyclerView, pos).text(R.id.mine_item_item_value) }

        assertTrue(value(2) != "0K")
        settings.row(R.id.recyclerView, 2).performClick()
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        assertEquals("0K", value(2))
        settings.row(R.id.recyclerView, 3).performClick()
        // Robolectric's nextStartedActivity removes the intent it returns, so each check consumes
        // exactly one start.
        assertEquals(WebViewActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.row(R.id.recyclerView, 4).performClick()
        // Row 4 is matched by the intent's action, because it opens the system's notification
        // settings and not one of the app's screens.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).nextStartedActivity.action)

        settings.row(R.id.recyclerView, 1).performClick()
        // The picker dialog's views are searched by type and by the confirm button's text across
        // its whole decor view.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView.all()
        // Value 3 is the largest choice. The restart check below expects its 1.3 factor.
        picker.filterIsInstance<NumberPicker>().first().value = 3
        picker.first { it is TextView && it.text == "确定" }.performClick()
        // The choice is saved as soon as it is confirmed.
        assertEquals(3, SpSetting.textSize)
        assertEquals("超大", value(1))

        // Leaving restarts MainActivity, whose text now comes up larger.
        settings.findViewById<View>(R.id.include_header_back).performClick()
        val restarted = follow<MainActivity>(settings)
        // The ratio is 1.3 only if the earlier level scaled by 1. For example, a 42 px label comes
        // back at about 54.6 px, and the 0.5 px tolerance absorbs rounding.
        assertEquals(citySize * 1.3f, restarted.findViewById<TextView>(R.id.home_search_city_name).textSize, 0.5f)

        // 退出 logs out here only: the Mine tab shows the logged-out state.
        restarted.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        restarted.findViewById<View>(R.id.mine_header_setting).performClick()
        val again = follow<MineSettingActivity>(restarted)
        again.findViewById<View>(R.id.bottomExit).performClick()
        // After exit the stored user id reads 0.
        assertEquals(0, SpSetting.userId)
        assertTrue(again.isFinishing)
        // home belongs to the first MainActivity, which main still drives. After the resume it
        // must show the logged-out header.
        main.pause().resume()
        settle { home.findViewById<TextView>(R.id.mine_header_name).text == "点击登录" }
    }

    /**
     * Saving the profile leaves the exit button in place. Row 6 cancels the account, and
     * afterwards the server rejects the old token.
     */
    @Test
    fun cancellingTheAccountEndsItsTokenAndExitFollowsTheLogin() {
        val home = mineTab()
        // Kept so it can be restored afterwards and tried against the server.
        val token = SpSetting.token
        home.findViewById<View>(R.id.mine_header_setting).performClick()
        val settings = follow<MineSettingActivity>(home)
        val exit = settings.findViewById<View>(R.id.bottomExit)
        assertEquals(View.VISIBLE, exit.visibility)

        // 个人资料: saving posts login_state true, and the exit button stays.
        settings.row(R.id.recyclerView, 5).performClick()
        val edit = follow<EditUserActivity>(settings)
        edit.findViewById<EditText>(R.id.nameValue).setText("小红")
        edit.findViewById<View>(R.id.include_header_last_tv).performClick()
        waitUntil { edit.isFinishing }
        // exit was looked up before the profile screen opened and is checked on the same settings
        // instance.
        assertEquals(View.VISIBLE, exit.visibility)

        // The settings screen finishes itself once the cancellation is answered.
        settings.row(R.id.recyclerView, 6).performClick()
        waitUntil { settings.isFinishing }
        assertEquals(0, SpSetting.userId)
        // Restores the old token locally so that the next call sends it.
        SpSetting.token = token
        // Calls the app's own ApiService from Koin, outside any screen, blocking on the suspend
        // call.
        val answer = runBlocking { KoinContextHandler.get().get<ApiService>().getUserInfo() }
        assertEquals("请先登录", answer.msg)
    }

    /**
     * Runs with a 360 by 780 dp screen configuration. A complaint with a photo is filed from the
     * Mine tools list and then appears as pending.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun fileAComplaintWithAPhoto() {
        grantPhotos()
        val home = mineTab()
        // Row 2 of the Mine tools list opens the feedback screen.
        home.row(R.id.mine_tool_rv, 2).performClick()
        val feeds = follow<FeedBackActivity>(home)
        assertEquals("投诉售后", feeds.findViewById<TextView>(R.id.include_header_title).text.toString())
        // The header's right-hand icon opens the add form.
        feeds.findViewById<View>(R.id.include_header_last_iv).performClick()
        val add = follow<AddFeedActivity>(feeds)
        val options = add.findViewById<RadioGroup>(R.id.radio_group)
        // The four reasons arrive from the server, and the first one is already checked.
        waitUntil { options.childCount == 4 }
        assertEquals("服务态度", add.findViewById<TextView>(options.checkedRadioButtonId).text)
        // Row 0 of the photo grid is the add tile. Picking a photo adds it beside the tile, so the
        // count becomes 2.
        pickPhoto(add.row(R.id.add_feed_rv, 0))
        settle { add.list(R.id.add_feed_rv).adapter!!.itemCount == 2 }
        add.findViewById<EditText>(R.id.add_feed_et).setText("师傅迟到了一小时")
        add.findViewById<View>(R.id.submit).performClick()
        // The form finishes itself after a successful submit.
        waitUntil { add.isFinishing }

        // The adapter's data is the list that the feedback screen holds. Its size shows what has
        // loaded.
        val shown = feeds.list(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        settle { shown.data.size == 1 }
        val row = feeds.row(R.id.recycler_view, 0)
        assertEquals("服务态度", row.text(R.id.feed_item_title))
        // A new entry starts out pending.
        assertEquals("待处理", row.text(R.id.feed_item_status))
        // The cover URL points at the file the server stored, and its path contains /files/.
        assertTrue((shown.data[0] as GetFeedBackResponseBean.ListBean).firstCoverUrl.contains("/files/"))
    }

    @Test
    fun myCommentsComePageByPage() {
        val home = mineTab()
        // What this user bought and commented on before (the shop and order jobs).
        api("Address/addAddress", """{"name":"王","phone":"$phone","county_code":"130202","location":"小区","address":"1号"}""")
        // The id stays a JsonElement and is interpolated into the JSON bodies as written.
        val address = api("Address/getAddressList", "{}").asJsonObject["list"].asJsonArray[0].asJsonObject["id"]
        // 21 is one more than a page of 20, so a second page is required.
        repeat(21) { n ->
            val order = api("Order/addStoreItemOrder",
                """{"address_id":$address,"store_item_id":2001,"store_item_option_ids":[1],"count":1}""").asJsonObject["id"].asInt
            // Marks the order paid on the backend directly, before it is commented on.
            server.markPaid(order)
            // Numbering the contents 1 to 21 makes the order visible: the newest is listed first,
            // and the first one made lands alone on page two.
            api("OrderComment/addOrderComment", """{"order_id":$order,"content":"第${n + 1}次","score":5,"cover_urls":[]}""")
        }
        home.row(R.id.mine_tool_rv, 0).performClick()
        val comments = follow<MineCommentActivity>(home)
        val shown = comments.list(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        // The first page holds 20 of the 21 comments.
        settle { shown.data.size == 20 }
        val first = comments.row(R.id.recycler_view, 0)
        assertEquals("第21次", first.text(R.id.comment_content))
        // The author shown is the default nickname for phone.
        assertEquals("用户5678", first.text(R.id.comment_name))
        // The next page fails once (the session has ended); a tap on the failed footer asks again.
        val token = SpSetting.token
        // Clearing the saved token makes the next request fail. It is put back before the retry.
        SpSetting.token = ""
        // Scrolling to position 20, past the last loaded item, reaches the footer and starts the
        // load-more.
        comments.list(R.id.recycler_view).scrollToPosition(20)
        settle { shown.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        SpSetting.token = token
        // Row 20 is the load-more footer, and tapping it in the Fail state asks again.
        comments.row(R.id.recycler_view, 20).performClick()
        settle { shown.data.size == 21 }
        assertEquals("第1次", comments.row(R.id.recycler_view, 20).text(R.id.comment_content))
    }
}
