/*
 * Shows a list of image URLs where a blank string marks the add slot, which shows the add icon
 * with the clear button hidden.
 */
package com.data.firefly.ui.engineer_apply

import android.widget.ImageView
import com.data.firefly.R
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class EngineerIconAdapter : CommonBaseAdapter<String>(R.layout.order_comment_item) {

    override fun convert(holder: CommonViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.goods_icon_iv)
        // Blank, including whitespace-only, means the add slot; any other string loads as an image
        // with corner radius 3.
        if (item.isBlank()) {
            imageView.setImageResource(R.mipmap.ic_add)
            holder.setGone(R.id.goods_icon_clear, true)
        } else {
            GlideUtils.loadCornerImage(imageView, context, item, 3)
            holder.setGone(R.id.goods_icon_clear, false)
        }
    }
}
