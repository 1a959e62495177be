/*
 * Tests the launcher's user-agreement prompt and the bottom bar of MainActivity. launch builds
 * SplashActivity, answers the agreement dialog if one is expected, and waits for the splash to
 * finish; follow then takes the MainActivity it started. switchThrough taps each bottom-bar item
 * in turn and checks that exactly one BaseFragment of the expected class is visible. The system
 * property firefly.versionStatus, set to "0", gives four tabs instead of five and hides the Mine
 * tab's mine_bottom view.
 */
package com.data.firefly

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.get
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.all.AllFragment
import com.data.firefly.ui.main.home.HomeFragment
import com.data.firefly.ui.main.mine.MineFragment
import com.data.firefly.ui.main.msg.MsgFragment
import com.data.firefly.ui.main.shop.ShopFragment
import com.data.firefly.ui.splash.SplashActivity
import com.data.firefly.ui.web.WEB_URL
import com.data.firefly.ui.web.WEB_URL_USER_CONTROL
import com.data.firefly.ui.web.WEB_URL_USER_PRIVACY
import com.data.firefly.view.BottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launcher (SplashActivity, with the user's agreement), then MainActivity with its bottom bar switching every tab. */
class MainScreenTest : AppTestBase() {

    /**
     * Gives the newest MaterialDialog still showing, or null when there is none.
     */
    private fun prompt() = ShadowDialog.getShownDialogs().lastOrNull { it is MaterialDialog && it.isShowing } as MaterialDialog?

    /** Starts the launcher as the host does; on a fresh install the user answers the agreement with [agree]. */
    private fun launch(agree: WhichButton? = WhichButton.POSITIVE): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With agree null no prompt is expected and nothing is clicked; otherwise !! throws if the
        // prompt is missing.
        agree?.let { prompt()!!.getActionButton(it).performClick() }
        waitUntil { splash.isFinishing }
        return splash
    }

    /**
     * Lists the classes of the visible BaseFragments; after a switch exactly one is expected.
     */
    private fun shown(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filter { it is BaseFragment && !it.isHidden }.map { it.javaClass }

    private fun switchThrough(vararg tabs: Class<*>): MainActivity {
        val activity = follow<MainActivity>(launch())
        val bar = activity.findViewById<BottomView>(R.id.bottomBar)
        // The bar must have as many items as there are tabs given, so a missing or extra tab fails
        // here.
        assertEquals(tabs.size, bar.childCount)
        tabs.forEachIndexed { index, tab ->
            bar[index].performClick()
            waitUntil { true }
            assertEquals(listOf(tab), shown(activity))
        }
        return activity
    }

    @Test
    fun startAsksOnceForTheAgreementThenOpensTheMainScreen() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val message = prompt()!!.findViewById<TextView>(R.id.md_text_message)
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", message.text.toString())
        // Each span starts a web screen, and its URL is read off the started intent: the user
        // agreement first, then the privacy policy.
        val pages = (message.text as Spanned).getSpans(0, message.length(), ClickableSpan::class.java).map {
            it.onClick(message)
            shadowOf(first).nextStartedActivity.getStringExtra(WEB_URL)
        }
        assertEquals(listOf(WEB_URL_USER_CONTROL, WEB_URL_USER_PRIVACY), pages)
        prompt()!!.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { first.isFinishing }
        assertTrue(SpSetting.isUserAgree)
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // A second start doesn't ask again.
        val again = launch(agree = null)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)

        // Refused, the app closes and opens nothing.
        SpSetting.isUserAgree = false
        val refused = launch(WhichButton.NEGATIVE)
        // Refusing finishes the splash without starting any activity.
        assertNull(shadowOf(refused).nextStartedActivity)
        assertFalse(SpSetting.isUserAgree)
    }

    @Test
    fun fiveTabsWithTheShop() {
        val main = switchThrough(HomeFragment::class.java, AllFragment::class.java, ShopFragment::class.java,
            MsgFragment::class.java, MineFragment::class.java)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mine_bottom).visibility)
    }

    @Test
    fun backendAnswersFourTabsWithoutTheShop() {
        // Cleared in finally so a failure cannot leave the four-tab setting in place for other
        // tests.
        System.setProperty("firefly.versionStatus", "0")
        try {
            val main = switchThrough(HomeFragment::class.java, AllFragment::class.java, MsgFragment::class.java,
                MineFragment::class.java)
            assertEquals(View.GONE, main.findViewById<View>(R.id.mine_bottom).visibility)
        } finally {
            System.clearProperty("firefly.versionStatus")
        }
    }

    @Test
    fun aTouchOnATabLabelSwitchesTab() {
        val main = follow<MainActivity>(launch())
        val label = main.findViewById<BottomView>(R.id.bottomBar)[3].findViewById<TextView>(R.id.main_tv)
        assertEquals("消息", label.text)
        // The label's centre in window coordinates is where the touch lands.
        val at = IntArray(2).also { label.getLocationInWindow(it) }
        val x = at[0] + label.width / 2f
        val y = at[1] + label.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Dispatched through the decor view, so the normal hit testing of the window decides
            // which view gets the down and up events.
            main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        waitUntil { shown(main) == listOf(MsgFragment::class.java) }
    }
}
