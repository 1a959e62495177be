/*
 * Logs a user in from the Mine tab's avatar and checks the phone-login screen's validation, its
 * resend timer and its privacy link against the backend. openLogin opens MainActivity, switches to
 * Mine and taps the avatar, then stores the started login screen in the login field, which every
 * other helper reads, so it has to run first. SMS codes are read back from the backend with
 * server.lastCode, and the login outcome is observed through LiveEventBus and the screen's view
 * model.
 */
package com.data.firefly

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.edit_user.EditUserActivity
import com.data.firefly.ui.login.PhoneLoginActivity
import com.data.firefly.ui.login.PhoneLoginViewModel
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.web.WebViewActivity
import com.data.firefly.view.BottomView
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A logged-out user taps the Mine tab's avatar, logs in by SMS code, goes on to the profile and the Mine tab shows the user. */
class LoginTest : AppTestBase() {

    /**
     * The last four digits become the default user name, "用户5678".
     */
    private val phone = "13912345678"
    /**
     * Set by openLogin; type and click throw if it has not run yet.
     */
    private lateinit var login: PhoneLoginActivity

    /** MainActivity on its Mine tab, with the login screen its avatar opened in [login]. */
    private fun openLogin(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { true }
        // Bottom bar item 4 is the Mine tab, and its avatar opens the login screen while logged
        // out.
        main.get().findViewById<BottomView>(R.id.bottomBar)[4].performClick()
        waitUntil { true }
        main.get().findViewById<View>(R.id.mine_header_logo).performClick()
        // follow's type argument comes from the login field's type.
        login = follow(main.get())
        return main
    }

    private fun type(id: Int, text: String?) = login.findViewById<EditText>(id).setText(text)

    /**
     * Each tap lets pending work run once, so toasts from synchronous checks can be read straight
     * after.
     */
    private fun click(id: Int) = login.findViewById<View>(id).performClick().also { waitUntil { true } }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun logInFromTheMineTab() {
        val main = openLogin()
        type(R.id.phoneLoginPhone, phone)
        click(R.id.phoneCodeGet)
        waitUntil { toast() == "发送成功" }
        // Uses the code the backend actually issued for this number.
        type(R.id.phoneLoginCode, server.lastCode(phone))
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        var posted: Boolean? = null
        // Registered before the tap so the posted login state is caught; the observer is never
        // removed.
        LiveEventBus.get("login_state", Boolean::class.java).observeForever { posted = it }
        click(R.id.phoneLoginLogin)
        waitUntil { login.isFinishing }
        assertEquals("登录成功", toast())
        assertEquals(true, posted)
        assertEquals("用户5678", SpSetting.name)
        // The login goes on to the screen the avatar wanted.
        assertEquals(EditUserActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // Back on the Mine tab, which reads the user again with the stored token.
        main.pause().resume()
        val name = main.get().findViewById<TextView>(R.id.mine_header_name)
        waitUntil { name.text == "用户5678" }
    }

    @Test
    fun checksGiveTheirMessagesAndTheTimerHoldsResends() {
        openLogin()
        // Ten digits, one too few for a valid number.
        type(R.id.phoneLoginPhone, "1391234567")
        click(R.id.phoneCodeGet)
        assertEquals("请输入正确的手机号", toast())
        // The checks run in a fixed order: the agreement first, then the phone number, then the
        // code.
        click(R.id.phoneLoginLogin)
        assertEquals("请阅读并同意隐私协议", toast())
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        click(R.id.phoneLoginLogin)
        assertEquals("请输入正确的手机号", toast())
        type(R.id.phoneLoginPhone, phone)
        click(R.id.phoneLoginLogin)
        assertEquals("请输入验证码", toast())

        click(R.id.phoneCodeGet)
        waitUntil { toast() == "发送成功" }
        val first = server.lastCode(phone)
        // A second request while the timer runs is refused, and the backend keeps the first code.
        click(R.id.phoneCodeGet)
        assertEquals("请稍后再试", toast())
        assertEquals(first, server.lastCode(phone))

        // A wrong code logs nobody in.
        type(R.id.phoneLoginCode, if (first == "111111") "222222" else "111111")
        val fragment = login.supportFragmentManager.fragments[0]
        var result: Boolean? = null
        // With the fragment as owner, ViewModelProvider returns the instance already stored for
        // that fragment, if one exists, so this observes the screen's own login result.
        ViewModelProvider(fragment).get(PhoneLoginViewModel::class.java).loginState.observeForever { result = it }
        click(R.id.phoneLoginLogin)
        waitUntil { result != null }
        assertEquals(false, result)
        assertFalse(login.isFinishing)
        // A failed login leaves the token empty.
        assertEquals("", SpSetting.token)

        // After 60 s the button asks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("重新获取", login.findViewById<TextView>(R.id.phoneCodeGet).text.toString())
        // The latest toast already reads "发送成功", so the toast count is what shows that a new one
        // arrived.
        val shown = ShadowToast.shownToastCount()
        click(R.id.phoneCodeGet)
        waitUntil { ShadowToast.shownToastCount() > shown }
        assertEquals("发送成功", toast())

        // The privacy link opens the web page.
        val privacy = login.findViewById<TextView>(R.id.loginPrivacy)
        (privacy.text as Spanned).getSpans(0, privacy.text.length, ClickableSpan::class.java)[0].onClick(privacy)
        assertEquals(WebViewActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
