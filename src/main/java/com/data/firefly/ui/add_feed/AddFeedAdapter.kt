/*
 * Binds image paths in a list where the last cell is an add control and every other cell shows its
 * image with a delete control.
 */
package com.data.firefly.ui.add_feed

import android.widget.ImageView

import com.data.firefly.R
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class AddFeedAdapter : CommonBaseAdapter<String>(R.layout.add_feed_item) {
    override fun convert(helper: CommonViewHolder, item: String) {
        val iv = helper.getView<ImageView>(R.id.feed_item_icon)
        val position = helper.adapterPosition
        // The last cell is the "add" button instead of an image
        val isPlus = position == data.size - 1
        helper
            .setVisible(R.id.feed_item_del, !isPlus)
            .setGone(R.id.feed_item_add, !isPlus)
            .setGone(R.id.feed_item_icon, isPlus)
        // With three items, positions 0 and 1 load their images, while position 2 is the add cell
        // and its string is never loaded.
        if (!isPlus) {
            GlideUtils.loadImage(iv, context, item)
        }
    }
}
