/*
 * Binds one chat session per msg_item row: the chat user's nickname and circular avatar, plus the
 * last message's time label and content.
 */
package com.data.firefly.ui.main.msg

import com.data.firefly.R
import com.data.firefly.data.response.GetMsgChatSessionListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class MsgAdapter:CommonBaseAdapter<GetMsgChatSessionListResponseBean.ListBean>(R.layout.msg_item) {
    override fun convert(holder: CommonViewHolder, item: GetMsgChatSessionListResponseBean.ListBean) {
        // The dot shows only when this row's userId is the last message's receiver and that
        // message's status is 0.
        holder.setText(R.id.msg_title,item.chatUser.nickName)
            .setText(R.id.msg_time,item.lastMessageChat.createTimeLabel)
            .setText(R.id.msg_content,item.lastMessageChat.content)
            .setVisible(R.id.msg_circle,item.userId==item.lastMessageChat.receiverUserId&&item.lastMessageChat.status==0)
        GlideUtils.loadCircleImage(holder.getView(R.id.msg_logo),context,item.chatUser.avatarUrl)
    }


}
