package com.data.firefly

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Server
import com.data.firefly.data.SpSetting
import com.data.firefly.di.baseUrl
import com.data.firefly.ui.login.PhoneLoginViewModel
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs each test against a fresh replacement backend on 127.0.0.1, with the app's base-URL setting
 * pointed at it, inside the App that the manifest names.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    lateinit var server: Server

    @Before
    fun startServer() {
        server = Server.start(0)
        baseUrl = "http://127.0.0.1:${server.port()}/"
        System.setProperty("firefly.baseUrl", baseUrl)
    }

    @After
    fun stopServer() {
        stopKoin()
        server.stop()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until no request of the app is under way and every answer is handled. */
    fun waitForRequests() {
        val calls = KoinContextHandler.get().get<OkHttpClient>().dispatcher
        waitUntil { calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    /** Lays [rv] out and returns the view of adapter position [pos]. */
    fun laidOutRow(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Hands [child]'s result to [parent], as the system does once child has finished. */
    fun back(parent: Activity, child: Activity) {
        check(child.isFinishing)
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        waitUntil { true }
    }

    /** Logs [phone] in through the app's own login view model, as PhoneLoginFragment does. */
    fun loginAs(phone: String) {
        val vm = KoinContextHandler.get().get<PhoneLoginViewModel>()
        var sent: Boolean? = null
        vm.verifyCodeState.observeForever { sent = it }
        vm.getPhoneCode(phone)
        waitUntil { sent != null }
        var loggedIn: Boolean? = null
        vm.loginState.observeForever { loggedIn = it }
        vm.phoneLogin(phone, server.lastCode(phone))
        waitUntil { loggedIn != null }
        check(loggedIn == true && SpSetting.token.isNotEmpty())
    }

    /** Starts the Activity that [from] last asked for, with its Intent, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing was started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { waitUntil { true } }
    }
}
