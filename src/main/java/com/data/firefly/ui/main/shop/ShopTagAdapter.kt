/*
 * Binds each category to a tag cell with its name and cover image, using a built-in icon when the
 * cover URL is blank. Every cell is sized to one fifth of the screen width.
 */
package com.data.firefly.ui.main.shop

import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.data.firefly.R
import com.data.firefly.data.response.GetAllStoreCategoryListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class ShopTagAdapter :
    CommonBaseAdapter<GetAllStoreCategoryListResponseBean.ListBean>(R.layout.home_tag_item) {
    override fun convert(
        holder: CommonViewHolder,
        item: GetAllStoreCategoryListResponseBean.ListBean
    ) {
        holder.setText(R.id.home_tag_text, item.name)
        val mTagIcon: ImageView = holder.getView(R.id.home_tag_icon)
        // The 全部 entry appended by ShopViewModel has an empty cover URL, so it takes this branch.
        if (item.coverUrl.isBlank()) mTagIcon.setImageResource(R.mipmap.ic_store_all)
        else {
            GlideUtils.loadImage(mTagIcon, context, item.coverUrl)
        }

        val params = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // On a 1080-pixel-wide screen each cell is 216 pixels, so five fit one row of the
        // five-span grid.
        params.width = context.resources.displayMetrics.widthPixels / 5
        holder.itemView.layoutParams = params
    }
}
