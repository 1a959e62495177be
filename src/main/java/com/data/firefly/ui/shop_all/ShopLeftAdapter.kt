package com.data.firefly.ui.shop_all

import androidx.core.content.ContextCompat

import com.data.firefly.R
import com.data.firefly.data.response.GetAllStoreCategoryListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * The top store categories on the left. position is the selected row; callers rebind the old and
 * new rows when it changes.
 */
class ShopLeftAdapter :
    CommonBaseAdapter<GetAllStoreCategoryListResponseBean.ListBean>(R.layout.shop_left_item) {
    var position = 0

    override fun convert(holder: CommonViewHolder, item: GetAllStoreCategoryListResponseBean.ListBean) {
        val isSel = holder.adapterPosition == position
        holder.setText(R.id.shop_left_tv, item.name)
            .setVisible(R.id.shop_left_sel, isSel)
        // Set in both cases because holders are reused.
        if (isSel) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        } else {
            holder.itemView.background = null
        }
    }
}
