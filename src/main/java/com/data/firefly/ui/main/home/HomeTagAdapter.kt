package com.data.firefly.ui.main.home

import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.data.firefly.R
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

/**
 * The top categories on home, in two horizontal rows. A tap opens the 家政 tab at the same index.
 */
class HomeTagAdapter :
    CommonBaseAdapter<GetAllTopCategoryListResponseBean.ListBean>(R.layout.home_tag_item) {
    override fun convert(
        holder: CommonViewHolder,
        item: GetAllTopCategoryListResponseBean.ListBean
    ) {
        holder.setText(R.id.home_tag_text, item.name)
        GlideUtils.loadImage(holder.getView<ImageView>(R.id.home_tag_icon), context, item.iconUrl)

        val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // A fifth of the screen per tag, so five show at a time and the rest scroll in.
        params.width = context.resources.displayMetrics.widthPixels / 5
        holder.itemView.layoutParams = params
    }
}
