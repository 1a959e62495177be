/*
 * Shows the chat session list with a system message header on top, and reloads both through
 * MsgViewModel whenever the fragment becomes visible or the list is pulled to refresh. msgState
 * fills the paged list, and statusState builds or removes the header. Tapping a session stores it
 * in mListBean and requests that chat's status. The chatStatus observer then opens
 * CustomServiceActivity for the stored session when the status is false.
 */
package com.data.firefly.ui.main.msg

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.response.GetMsgChatSessionListResponseBean
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.custom_service.CustomServiceActivity
import com.data.firefly.ui.system_msg.SystemMsgActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.GlideUtils
import kotlinx.android.synthetic.main.fragment_msg.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MsgFragment:BaseFragment() {
    /**
     * Koin supplies this view model, and getViewModel returns this same instance.
     */
    private val mViewModel:MsgViewModel by viewModel()
    private lateinit var mAdapter:MsgAdapter
    /**
     * Session last tapped; it must be set before getMessageChatStatus so the chatStatus observer
     * reads the matching session.
     */
    private lateinit var mListBean:GetMsgChatSessionListResponseBean.ListBean
    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter= MsgAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            mListBean=mAdapter.getItem(position)
            mViewModel.getMessageChatStatus(mListBean.chatUserId)
        }
        // Loading more calls getMsgList with false, while refresh and becoming visible call it
        // with true.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getMsgList(false) }
        recycler_view.adapter=mAdapter
        mAdapter.setEmptyView(R.layout.view_empty)
        // Keeps the header shown alongside the empty view, so the system message row stays when
        // there are no sessions.
        mAdapter.headerWithEmptyEnable=true
    }

    override fun initData() {
        smart_refresh_layout.setOnRefreshListener {
            mViewModel.getMsgStatus()
            mViewModel.getMsgList(true)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        mViewModel.getMsgStatus()
        mViewModel.getMsgList(true)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.msgState.observe(this, Observer {
            loadListData(mAdapter,it,smart_refresh_layout)
        })
        mViewModel.statusState.observe(this, Observer {
            // A null status drops the header instead of showing an empty row.
            if (it==null){
                mAdapter.removeAllHeaderView()
            }else{
                val headerView: View = LayoutInflater.from(_mActivity).inflate(R.layout.msg_item,null)
                val msgTitle: TextView = headerView.findViewById(R.id.msg_title)
                val msgContent: TextView = headerView.findViewById(R.id.msg_content)
                val msgTime: TextView = headerView.findViewById(R.id.msg_time)
                val msgIcon: ImageView = headerView.findViewById(R.id.msg_logo)
                val msgCircle: View = headerView.findViewById(R.id.msg_circle)
                mAdapter.setHeaderView(headerView)
                headerView.setOnClickListener {
                    startActivity(Intent(_mActivity,SystemMsgActivity::class.java))
                }
                msgTitle.text=it.title
                // A blank last message shows the placeholder; otherwise title A and content B show
                // as 【A】B.
                msgContent.text=if (it.lastRow.content.isBlank()) "暂无消息" else "【${it.lastRow.title}】${it.lastRow.content}"
                msgTime.text=it.lastRow.createTimeLabel
                GlideUtils.loadCircleImage(msgIcon,_mActivity,it.avatarUrl)
                // Only a count of exactly 0 hides the unread dot.
                msgCircle.visibility=if (it.unreadCount==0) View.GONE else View.VISIBLE
            }
        })

        mViewModel.chatStatus.observe(this, Observer {
            // A recreated fragment gets the last status again, with no session tapped; a
            // disabled chat is not opened.
            if (it || !::mListBean.isInitialized) return@Observer
            val intent=Intent(_mActivity,CustomServiceActivity::class.java)
            // The activity receives the chat user id and nickname of the session tapped last.
            intent.putExtra("custom_service_ticket",mListBean.chatUserId)
            intent.putExtra("custom_service_title",mListBean.chatUser.nickName)
            startActivity(intent)
        })
    }

    override fun getLayoutId(): Int =R.layout.fragment_msg

    companion object {
        fun newInstance():MsgFragment{
            return MsgFragment()
        }
    }


}
