/*
 * Binds each notice entry to a notice_item row for the list in NoticeFragment, filling in the
 * title, a byline and the cover image.
 */
package com.data.firefly.ui.second.notice

import android.widget.ImageView

import com.data.firefly.R
import com.data.firefly.data.response.GetNoticeResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class NoticeAdapter : CommonBaseAdapter<GetNoticeResponseBean.ListBean>(R.layout.notice_item) {
    override fun convert(holder: CommonViewHolder, item: GetNoticeResponseBean.ListBean) {
        // The byline joins author, view count with the 热度 suffix, and publish label with single
        // spaces.
        holder.setText(R.id.recommend_title, item.title).setText(
            R.id.recommend_type,
            "${item.author} ${item.viewCount}热度 ${item.publishTimeLabel}"
        )
        GlideUtils.loadImage(holder.getView<ImageView>(R.id.recommend_image), context, item.coverUrlFirst)
    }
}
