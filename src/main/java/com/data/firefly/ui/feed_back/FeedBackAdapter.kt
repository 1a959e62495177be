/*
 * Renders each feedback record as a row with its title, handle time label, first cover image and a
 * status label whose leading icon and text color follow the numeric status.
 */
package com.data.firefly.ui.feed_back

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.firefly.R
import com.data.firefly.data.response.GetFeedBackResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.util.GlideUtils

/**
 * Open so it can be subclassed.
 */
open class FeedBackAdapter :
    CommonBaseAdapter<GetFeedBackResponseBean.ListBean>(R.layout.feed_back_item) {
    override fun convert(holder: CommonViewHolder, item: GetFeedBackResponseBean.ListBean) {
        holder.setText(R.id.feed_item_title, item.titleLabel)
            .setText(R.id.feed_item_content, item.handleTimeLabel)
        val imageView = holder.getView<ImageView>(R.id.feed_item_icon)
        val status = holder.getView<TextView>(R.id.feed_item_status)
        // Loads the cover with corner radius 2.
        GlideUtils.loadCornerImage(imageView, context, item.firstCoverUrl, 2)
        status.text = item.statusLabel
        // Statuses -1, 0 and 1 each get their own icon and color; any other value sets the label
        // text only and applies no icon or color here.
        when (item.status) {
            -1 -> {
                val drawable = ContextCompat.getDrawable(context, R.mipmap.entrust_not)
                // setCompoundDrawables draws using the drawable's own bounds, so the 12dp-square
                // bounds must be set first or the icon has no size.
                drawable?.setBounds(
                    0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12)
                )
                status.setCompoundDrawables(drawable, null, null, null)
                status.setTextColor(Color.parseColor("#FF4654"))
            }

            0 -> {
                val drawable = ContextCompat.getDrawable(context, R.mipmap.entrust_wait)
                drawable?.setBounds(
                    0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12)
                )
                status.setCompoundDrawables(drawable, null, null, null)
                status.setTextColor(Color.parseColor("#E6A23C"))
            }

            1 -> {
                val drawable = ContextCompat.getDrawable(context, R.mipmap.entrust_success)
                drawable?.setBounds(
                    0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12)
                )
                status.setCompoundDrawables(drawable, null, null, null)
                status.setTextColor(Color.parseColor("#67C23A"))
            }
        }
    }
}
