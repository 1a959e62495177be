/*
 * Tests the 消息 tab, its system-message and chat screens, chat paging and the engineer's notices
 * against the backend, switching users with loginAs to play both the customer and customer
 * service. call uses the app's own ApiService from Koin to seed data and to read back what the
 * server stored, and settle moves the main looper clock forward and waits for requests until a
 * condition holds. Row lookups throw while a position is not bound, so they are run inside settle,
 * which treats an exception as not yet. Lists are checked through the adapter's data when rows may
 * be scrolled out of view.
 */
package com.data.firefly

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddDrivingRequestBean
import com.data.firefly.data.response.GetMsgChatListResponseBean
import com.data.firefly.easeui.widget.EaseChatPrimaryMenu
import com.data.firefly.ui.custom_service.CUSTOM_SERVICE_TICKET
import com.data.firefly.ui.custom_service.CustomServiceActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.msg.MsgFragment
import com.data.firefly.ui.notice_detail.NoticeDetailActivity
import com.data.firefly.ui.second.SecondActivity
import com.data.firefly.ui.second.notice.NoticeFragment
import com.data.firefly.ui.system_msg.SystemMsgActivity
import com.data.firefly.view.BottomView
import com.elsaro.baselib.model.BaseResponse
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The 消息 tab (system messages, chat sessions, chat) in both shells and the engineer's 公告 tab. */
class MessagesTest : AppTestBase() {

    /**
     * The first message in a new customer-service session, as the chat tests below expect.
     */
    private val welcome = "您好，我是萤火虫客服，有问题请在这里留言。"

    /** A call through the app's own ApiService (setup and reading what the server stored). */
    private fun <T> call(block: suspend ApiService.() -> BaseResponse<T>): T =
        runBlocking { KoinContextHandler.get().get<ApiService>().block() }.data

    /** Lets frames, animations and delayed refreshes run (the clock moves), until [done] holds. */
    private fun settle(done: () -> Boolean = { true }) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); waitForRequests(); runCatching(done).getOrDefault(false) }

    private fun Activity.tab(index: Int) = findViewById<BottomView>(R.id.bottomBar)[index].performClick().also { settle() }

    /**
     * The reified type picks the first fragment of that class, and its view must hold a
     * recycler_view.
     */
    private inline fun <reified F : Fragment> FragmentActivity.listOf(): RecyclerView =
        supportFragmentManager.fragments.first { it is F }.requireView().findViewById(R.id.recycler_view)

    /**
     * The !! throws while no holder is bound at that position, so checks that may run early sit
     * inside settle.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The unread dot counts as shown only when its visibility is VISIBLE.
     */
    private fun View.dot() = findViewById<View>(R.id.msg_circle).visibility == View.VISIBLE

    /** What a list's adapter holds (rows scrolled out of view included). */
    private fun RecyclerView.data() = (adapter as BaseQuickAdapter<*, *>).data

    private fun Activity.back() {
        findViewById<View>(R.id.include_header_back).performClick()
        // The header's back button must finish the screen.
        assertTrue(isFinishing)
    }

    private fun chatTexts(chat: Activity) = chat.findViewById<RecyclerView>(R.id.recycler_view).data()
        .map { (it as GetMsgChatListResponseBean.ListBean).content }

    private fun send(chat: Activity, text: String) {
        val menu = chat.findViewById<EaseChatPrimaryMenu>(R.id.input_menu)
        (menu[0] as EditText).setText(text)
        (menu[1] as Button).performClick()
        assertEquals(text, chatTexts(chat).last())
    }

    /** Taps the session row at [position] of the 消息 list and follows into the chat. */
    private fun openChat(main: MainActivity, position: Int): Activity {
        // Row 0 is the system-message header, so session rows start at position 1.
        main.listOf<MsgFragment>().row(position).performClick()
        settle { shadowOf(main).peekNextStartedActivity() != null }
        return follow<CustomServiceActivity>(main).also { settle() }
    }

    /**
     * The first page, up to 20 sessions, for whoever is logged in.
     */
    private fun sessions() = call { getMessageChatSessionList(1, 20) }.list

    @Test
    fun systemMessagesAndChatWithCustomerServiceFromTheMessageTab() {
        loginAs("13800000001")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.tab(3)
        val list = main.listOf<MsgFragment>()
        settle { list.row(0).text(R.id.msg_content).isNotEmpty() && list.row(1).text(R.id.msg_content).isNotEmpty() }
        // The header: the newest system message with its unread dot; then the session with customer service.
        assertEquals("系统通知", list.row(0).text(R.id.msg_title))
        assertEquals("【欢迎加入萤火虫】感谢注册，领券中心有免费优惠券等您领取。", list.row(0).text(R.id.msg_content))
        assertTrue(list.row(0).dot())
        assertEquals("萤火虫客服", list.row(1).text(R.id.msg_title))
        assertEquals(welcome, list.row(1).text(R.id.msg_content))
        assertTrue(list.row(1).dot())

        ((list.row(0) as ViewGroup)[0]).performClick()
        val system = follow<SystemMsgActivity>(main)
        settle { system.findViewById<RecyclerView>(R.id.recycler_view).data().size == 1 }
        assertEquals("欢迎加入萤火虫", system.findViewById<RecyclerView>(R.id.recycler_view).row(0).text(R.id.msg_title))
        system.back()
        // Waits until the server counts the message as read, then pause and resume make the tab
        // reload and drop the dot.
        settle { call { getMessageSystemStatus() }.unreadCount == 0 }
        controller.pause().resume()
        settle { !list.row(0).dot() }

        var chat = openChat(main, 1)
        assertEquals("萤火虫客服", chat.findViewById<TextView>(R.id.include_header_title).text.toString())
        assertEquals(listOf(welcome), chatTexts(chat))
        send(chat, "我家水管漏水")
        chat.back()
        settle { sessions()[0].lastMessageChat.content == "我家水管漏水" }

        // Customer service sees the message in the same session and answers.
        loginAs("10000000000")
        val service = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        service.tab(3)
        val serviceList = service.listOf<MsgFragment>()
        settle { serviceList.row(1).text(R.id.msg_content).isNotEmpty() }
        // The customer appears as "用户" followed by the last four digits of the phone number.
        assertEquals("用户0001", serviceList.row(1).text(R.id.msg_title))
        assertEquals("我家水管漏水", serviceList.row(1).text(R.id.msg_content))
        assertTrue(serviceList.row(1).dot())
        chat = openChat(service, 1)
        assertEquals(listOf(welcome, "我家水管漏水"), chatTexts(chat))
        send(chat, "师傅马上联系您")
        chat.back()
        settle { sessions()[0].lastMessageChat.content == "师傅马上联系您" }

        // The user sees the answer unread; reading it and leaving clears the dot.
        loginAs("13800000001")
        controller.pause().resume()
        settle { list.row(1).text(R.id.msg_content) == "师傅马上联系您" }
        assertTrue(list.row(1).dot())
        openChat(main, 1).back()
        // Opening the chat sets the last message's status to 1, after which the reloaded list
        // hides the dot.
        settle { sessions()[0].lastMessageChat.status == 1 }
        controller.pause().resume()
        settle { !list.row(1).dot() }
    }

    @Test
    fun chatOpensOnTheNewestPageAndPullingDownAddsOlderPages() {
        loginAs("13800000001")
        val service = sessions()[0].chatUserId
        // 25 messages on top of the welcome make 26 in the session.
        for (n in 1..25) call { addMessageChat(service, "第${n}条") }
        val chat = Robolectric.buildActivity(CustomServiceActivity::class.java,
            Intent().putExtra(CUSTOM_SERVICE_TICKET, service)).setup().get()
        settle { chatTexts(chat).size == 20 }
        // The first page is the newest 20, items 6 to 25, oldest first.
        assertEquals((6..25).map { "第${it}条" }, chatTexts(chat))
        val refresh = chat.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        refresh.autoRefresh()
        settle { chatTexts(chat).size == 26 }
        // The pull adds the remaining six older messages (the welcome and items 1 to 5) in front
        // of the list.
        assertEquals(listOf(welcome) + (1..25).map { "第${it}条" }, chatTexts(chat))
        // A further pull finds no older page: nothing is added and the spinner stops.
        refresh.autoRefresh()
        // The first settle lets the pull run; the second waits until the spinner has stopped.
        settle()
        settle { refresh.state == RefreshState.None }
        assertEquals(26, chatTexts(chat).size)
    }

    @Test
    fun aChatWithNoMessagesYetOpensEmpty() {
        loginAs("13800000001")
        // The chat is opened with the id of another user who has no messages with this one.
        val user = SpSetting.userId
        loginAs("13900000001")
        val chat = Robolectric.buildActivity(CustomServiceActivity::class.java,
            Intent().putExtra(CUSTOM_SERVICE_TICKET, user)).setup().get()
        settle()
        assertEquals(listOf<String>(), chatTexts(chat))
    }

    @Test
    fun aRecreatedMessageTabOpensNoChatUnasked() {
        loginAs("13800000001")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().tab(3)
        openChat(controller.get(), 1)
        // Recreating after a chat was opened must not open it again by itself.
        controller.recreate()
        settle()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    /**
     * Scrolling to the last item makes the list load its next page.
     */
    private fun RecyclerView.scrollToEnd() = scrollToPosition(adapter!!.itemCount - 1).also { settle() }

    @Test
    fun orderEventsWriteSystemMessagesAndListsComeTwentyAPage() {
        // Each sign-up opens a session with customer service.
        for (n in 10..30) loginAs("138000000$n")
        // Ten submit-and-cancel rounds write 20 system messages, which with the welcome makes 21.
        repeat(10) {
            call { addDrivingOrder(AddDrivingRequestBean()) }
            call<String> { cancelDrivingOrder(getCurrentDrivingOrderOfUser().data.id) }
        }
        val system = Robolectric.buildActivity(SystemMsgActivity::class.java).setup().get()
        val list = system.findViewById<RecyclerView>(R.id.recycler_view)
        settle { list.data().size == 20 }
        // Newest first: the last cancel comes before the submit that preceded it.
        assertEquals("订单已取消", list.row(0).text(R.id.msg_title))
        assertEquals("订单已提交", list.row(1).text(R.id.msg_title))
        // The next page fails once (the session has ended); a tap on the failed footer asks again.
        val token = SpSetting.token
        // With an empty token the next-page request fails, and the footer shows Fail.
        SpSetting.token = ""
        list.scrollToEnd()
        settle { (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        SpSetting.token = token
        // Position 20 is the failed footer, and tapping it retries the load with the token
        // restored.
        list.row(20).performClick()
        settle { list.data().size == 21 }
        list.scrollToEnd()
        // The 21st message is the oldest one, the welcome.
        assertEquals("欢迎加入萤火虫", list.row(20).text(R.id.msg_title))

        loginAs("10000000000")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tab(3)
        val sessions = main.listOf<MsgFragment>()
        settle { sessions.data().size == 20 }
        sessions.scrollToEnd()
        settle { sessions.data().size == 21 }
        sessions.scrollToEnd()
        // Position 0 is the header, so row 21 is the 21st session, the oldest sign-up.
        assertEquals("用户0010", sessions.row(21).text(R.id.msg_title))
    }

    @Test
    fun engineerShellShowsSystemHeaderWithoutChatsAndReadsNotices() {
        loginAs("13900000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tab(4)
        // mine_bottom opens SecondActivity for this account.
        main.findViewById<View>(R.id.mine_bottom).performClick()
        val second = follow<SecondActivity>(main)
        second.tab(1)
        // No chats yet: the system-message header still shows above the empty view.
        val msgs = second.listOf<MsgFragment>()
        // Without chats the header still shows, with "暂无消息" and no dot.
        settle { msgs.row(0).text(R.id.msg_title) == "系统通知" }
        assertEquals("暂无消息", msgs.row(0).text(R.id.msg_content))
        assertFalse(msgs.row(0).dot())

        second.tab(2)
        val notices = second.listOf<NoticeFragment>()
        settle { notices.data().size == 3 }
        assertEquals("平台服务规范更新", notices.row(0).text(R.id.recommend_title))
        assertEquals("萤火虫运营 18热度 2024-05-06", notices.row(0).text(R.id.recommend_type))
        assertEquals("提现到账时间调整", notices.row(2).text(R.id.recommend_title))
        notices.row(0).performClick()
        val detail = follow<NoticeDetailActivity>(second)
        assertEquals("平台服务规范更新", detail.findViewById<TextView>(R.id.include_header_title).text.toString())
        val web = shadowOf(detail.findViewById<WebView>(R.id.notice_web))
        settle { web.lastLoadedUrl != null }
        val url = web.lastLoadedUrl
        assertEquals("http://127.0.0.1:${server.port()}/pages/notice/1", url)
        // Fetches the page from the local backend to check its text.
        val page = URL(url).readText()
        assertTrue(page.contains("平台服务规范更新") && page.contains("工牌"))

        // With the server gone, a reload fails: the pull ends and the list stays.
        server.stop()
        // The list's parent is its refresh layout.
        val refresh = notices.parent as SmartRefreshLayout
        refresh.autoRefresh()
        settle { refresh.state == RefreshState.None }
        // The failed reload keeps the three notices already loaded.
        assertEquals(3, notices.data().size)
    }
}
