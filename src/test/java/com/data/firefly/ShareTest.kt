/*
 * Checks two entries of Mine's tool list: the share sheet (its buttons, copying the link, and a
 * send that fails without WeChat) and the rating entry that opens the market page. mineTools()
 * builds MainActivity on the Mine tab and hands back its tool list; tap() clicks by adapter
 * position, and openSheet() reads the popup the application shadow last recorded. Both tests run
 * without login.
 */
package com.data.firefly

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.view.BottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Mine's 立即分享 (the share sheet, WeChat, the link on the clipboard) and 给个好评 (the market page). */
class ShareTest : AppTestBase() {

    /**
     * The exact text the copy button must put on the clipboard.
     */
    private val link = "https://firefly.example/download-app"

    private fun mineTools(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        // Advances the main looper's clock by 300 ms so the tab switch and the tool list's layout
        // finish before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return main to main.findViewById(R.id.mine_tool_rv)
    }

    /**
     * Uses the adapter position, not the child index; !! throws when that position is not laid
     * out.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /** The sheet's buttons, row by row. */
    private fun PopupWindow.buttons(): List<TextView> {
        // Collects leaf TextViews depth-first in layout order. Any child that is neither a
        // TextView nor a ViewGroup would throw ClassCastException.
        fun walk(v: View): List<TextView> = if (v is TextView) listOf(v) else (v as ViewGroup).children.flatMap { walk(it) }.toList()
        return walk(contentView)
    }

    private fun openSheet(tools: RecyclerView): PopupWindow {
        // Tool 5 opens the share sheet, a PopupWindow the application shadow records.
        tools.tap(5)
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.also { assertTrue(it.isShowing) }
    }

    @Test
    fun shareSheetCopiesTheLinkAndHandsTheMessageToWeChat() {
        val (main, tools) = mineTools()
        var sheet = openSheet(tools)
        // MineFragment hides 收藏.
        assertEquals(listOf("微信好友", "朋友圈", "复制链接", "取消"), sheet.buttons().map { it.text.toString() })
        // Index 2 is 复制链接 in the order checked above; the click must also dismiss the sheet.
        sheet.buttons()[2].performClick()
        assertFalse(sheet.isShowing)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // No WeChat here: the SDK declines the message; the app says nothing and stays put.
        sheet = openSheet(tools)
        sheet.buttons()[0].performClick()
        assertFalse(sheet.isShowing)
        // The SDK's log line is the only trace of the failed send, so the test waits for that
        // exact message.
        waitUntil { ShadowLog.getLogs().any { it.msg == "sendReq failed for wechat app signature check failed" } }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun rateOpensTheAppsMarketPage() {
        val (main, tools) = mineTools()
        // With no app store installed nothing handles the link, and the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        tools.tap(6)
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        // With resolution checks off, the intent is recorded, and its action and market URI for
        // the app's package can be read.
        tools.tap(6)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.data.firefly", intent.dataString)
    }
}
