/*
 * Binds comment image slots in which each item is an image URL. A blank string stands for the add
 * slot, which shows the ic_add image and hides the clear button. Any other string loads that image
 * and shows the clear button.
 */
package com.data.firefly.ui.order.child

import android.widget.ImageView
import com.data.firefly.R
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class CommentIconAdapter : CommonBaseAdapter<String>(R.layout.order_comment_item) {
    override fun convert(holder: CommonViewHolder, item: String) {
        val image = holder.getView(R.id.goods_icon_iv) as ImageView
        if (item.isBlank()) {
            image.setImageResource(R.mipmap.ic_add)
            holder.setGone(R.id.goods_icon_clear, true)
        } else {
            // The clear button is made visible again because a recycled add slot may have hidden
            // it.
            GlideUtils.loadCornerImage(image, context, item, 3)
            holder.setGone(R.id.goods_icon_clear, false)
        }
    }
}
