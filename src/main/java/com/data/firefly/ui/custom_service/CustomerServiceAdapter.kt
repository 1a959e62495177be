package com.data.firefly.ui.custom_service

import android.widget.ImageView
import android.widget.TextView
import com.data.firefly.R
import com.data.firefly.data.response.GetMsgChatListResponseBean
import com.data.firefly.utils.DateUtils
import com.elsaro.baselib.base.adapter.CommonMultiItemAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

/**
 * Each row's timestamp is shown or hidden by comparing it with the time of the message before it
 * in the list.
 */
class CustomerServiceAdapter : CommonMultiItemAdapter<GetMsgChatListResponseBean.ListBean>(null) {
    /**
     *  最后一条消息的发送或接受的时间
     */
    private var lastTime: Long = 0

    /**
     * Item type 0 uses the received-message layout and type 1 the sent-message layout.
     */
    init {
        addItemType(0, R.layout.ease_row_received_message)
        addItemType(1, R.layout.ease_row_sent_message)
    }

    override fun convert(holder: CommonViewHolder, item: GetMsgChatListResponseBean.ListBean) {
        (holder.getView(R.id.tv_chatcontent) as TextView)
            .setText(item.content, TextView.BufferType.SPANNABLE)

        val createTime = DateUtils.formatDashYmdHmsToDate(item.createTime)
        // Rows are bound in any order while scrolling, so the time is read from the previous item.
        lastTime = getItemOrNull(holder.layoutPosition - headerLayoutCount - 1)
            ?.let { DateUtils.formatDashYmdHmsToDate(it.createTime) } ?: 0L

        // True when the two times are under 30 s apart in either direction. For example, 20 000 ms
        // apart means the timestamp is hidden.
        val showTime = (createTime - lastTime < 30000L) && (lastTime - createTime < 30000L)
        holder.setText(R.id.timestamp, item.createTime)
            .setGone(R.id.timestamp, showTime)
        val userIcon = holder.getView(R.id.iv_userhead) as ImageView
        //用户头像加载
        GlideUtils.loadCircleImage(
            userIcon,
            context,
            item.senderUser.avatarUrl
        )
    }
}
