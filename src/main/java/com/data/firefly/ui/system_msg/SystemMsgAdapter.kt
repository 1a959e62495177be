/*
 * Binds each system message to one list row: its title, time label, content and a round avatar
 * loaded from its URL.
 */
package com.data.firefly.ui.system_msg

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.data.response.GetMessageSystemListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class SystemMsgAdapter : CommonBaseAdapter<GetMessageSystemListResponseBean.ListBean>(R.layout.msg_item) {
    override fun convert(holder: CommonViewHolder, item: GetMessageSystemListResponseBean.ListBean) {
        // The msg_circle view is passed true for every row, whatever the item holds, so every row
        // gets the same setting for it.
        holder.setText(R.id.msg_title, item.title)
            .setText(R.id.msg_time, item.createTimeLabel)
            .setText(R.id.msg_content, item.content)
            .setGone(R.id.msg_circle, true)
        GlideUtils.loadCircleImage(
            holder.getView(R.id.msg_logo) as ImageView,
            context, item.avatarUrl
        )
    }
}
