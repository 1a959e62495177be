/*
 * Shows each string item, an image URL, in goods_icon_iv by passing it to
 * GlideUtils.loadCornerImage along with the view's context and the value 3.
 */
package com.data.firefly.ui.order.child

import com.data.firefly.R
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class ShowCommentAdapter : CommonBaseAdapter<String>(R.layout.show_comment_item) {

    override fun convert(holder: CommonViewHolder, item: String) {
        GlideUtils.loadCornerImage(holder.getView(R.id.goods_icon_iv), context, item, 3)
    }

}
