/*
 * Runs a one-to-one chat screen with the user given by chatUserId, using CustomServiceViewModel
 * for all server calls. On start it fetches the first page of messages and then scrolls to the
 * newest one. Each pull-to-refresh fetches the next page and inserts it above the rows already
 * shown. Sending adds a locally built message to the list right away and does not wait for the
 * server. The view model reports results through chatListState, and createObserver decides from
 * the isRefresh flag whether to append rows or insert them at the top.
 */
package com.data.firefly.ui.custom_service

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.GetMsgChatListResponseBean
import com.data.firefly.easeui.widget.EaseChatPrimaryMenu
import com.data.firefly.easeui.widget.EaseChatPrimaryMenuBase
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date

class CustomServiceFragment : BaseFragment() {

    private val mViewModel: CustomServiceViewModel by viewModel()
    private lateinit var mManager: LinearLayoutManager
    private lateinit var mAdapter: CustomerServiceAdapter
    /**
     * Id of the other party in this chat, passed to every view-model call; it stays 0 unless
     * newInstance sets it.
     */
    private var chatUserId = 0

    override fun getLayoutId(): Int = R.layout.fragment_custom_service

    companion object {
        /**
         * Sets chatUserId directly on the new fragment, so it must be called before the fragment's
         * views are created and its requests are made.
         */
        fun newInstance(chatUserId: Int): CustomServiceFragment {
            val fragment = CustomServiceFragment()
            fragment.chatUserId = chatUserId
            return fragment
        }
    }

    override fun initView() {
        // A pull asks for the next page with isRefresh false, so the observer inserts those rows
        // at the top and then ends the refresh animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            mViewModel.getMessageChatList(chatUserId, false)
        }
        // 创建一个 LinearLayoutManager 对象，用于管理 RecyclerView 中的数据项排列方式
        mManager = LinearLayoutManager(_mActivity).apply {
            // 设置 LinearLayoutManager 的 stackFromEnd 属性值为 true，表示 RecyclerView 中的数据项会从下往上堆叠
            stackFromEnd = true
        }
        // 设置 RecyclerView 的布局管理器为刚才创建的 LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = mManager
        // 创建一个 CustomerServiceAdapter 对象，用于显示聊天消息列表
        mAdapter = CustomerServiceAdapter().apply {
            setOnItemClickListener { _, _, _ ->
            }
        }
        // 设置 RecyclerView 的适配器为刚才设计的适配器
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    override fun initData() {
        requireView().findViewById<EaseChatPrimaryMenu>(R.id.input_menu).setChatPrimaryMenuListener(object : EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener {
            // The message goes to the server and is also added locally at once, so the chat shows
            // it even before the request finishes; a null content does nothing.
            override fun onSendBtnClicked(content: String?) {
                if (content == null) return
                mViewModel.sendMsg(chatUserId, content)
                val message = GetMsgChatListResponseBean.ListBean()
                message.content = content
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(System.currentTimeMillis())
                message.createTime = simpleDateFormat.format(date)
                message.updateTime = simpleDateFormat.format(date)
                message.receiverUserId = chatUserId
                message.senderUserId = SpSetting.userId
                // Sender details come from the stored settings of the signed-in user, so the new
                // row can show that user's own avatar and names.
                message.senderUser = GetMsgChatListResponseBean.ListBean.SenderUser(avatarUrl = SpSetting.icon, defaultNickName = SpSetting.defaultName, id = SpSetting.userId, nickName = SpSetting.name)
                mAdapter.addData(message)
                // Scrolling only happens once there is more than one row, so a first message in an
                // empty chat causes no scroll.
                if (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 1) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount - 1)
                }
            }

            override fun onToggleEmojiconClicked() {

            }

            override fun onToggleExtendClicked() {
            }

            override fun onToggleVoiceBtnClicked() {
            }

            // Clicking the input field scrolls to the last row when there is more than one row, so
            // the newest message can be seen while typing.
            override fun onEditTextClicked() {
                //输入框被点击
                if (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 1) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount - 1)
                }
            }

            override fun onTyping(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean {
                return false
            }

        })
        // Touching the list hides the keyboard; returning false leaves the touch unconsumed, so
        // the list still scrolls normally.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setOnTouchListener { v, event ->
            requireView().findViewById<EaseChatPrimaryMenu>(R.id.input_menu).hideKeyboard()
            false
        }
        // The initial load passes isRefresh true, which resets paging so that page 1 is fetched.
        mViewModel
            .getMessageChatList(chatUserId, true)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        // 观察聊天列表状态并处理相应的结果
        mViewModel.chatListState.observe(this, Observer {
            // The first load appends the page and turns off load-more at the bottom. Any other
            // page is inserted above the existing rows. The page is reversed before display in
            // both cases.
            if (it.isRefresh) {
                mAdapter.addData(it.listData.reversed())
                mAdapter.loadMoreModule.loadMoreEnd(true)
                scrollToBottom()
            } else {
                // Inserting at index 0 keeps the current rows below the newly loaded ones.
                mAdapter.addData(0,it.listData.reversed())
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
            }
        })
    }

    private fun scrollToBottom() {
        // Rows stack from the bottom only when there are at least 5. For example, 3 rows start at
        // the top and 7 rows sit against the input bar.
        mManager.stackFromEnd = (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) >= 5
        // An empty list (nothing to show, or the load failed) has no last row to scroll to.
        if ((requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) == 0) return
        // 将 RecyclerView 滚动到底部
        requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition((requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) - 1)
    }

    /**
     * Asks the server to update the message status for this chat user; the result is not used.
     */
    fun read() {
        mViewModel.read(chatUserId)
    }
}
