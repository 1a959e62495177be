/*
 * Binds each store item type option to a text view, drawing the row whose position equals selPos
 * with a light orange fill and a 1dp stroke and every other row with a plain grey fill.
 */
package com.data.firefly.ui.shop_detail

import android.graphics.Color
import android.widget.TextView

import com.data.firefly.R
import com.data.firefly.data.response.GetStoreItemTypeListByStoreItemIdResponseBean
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.DensityUtils

class ShopTypeAdapter :
    CommonBaseAdapter<GetStoreItemTypeListByStoreItemIdResponseBean.ListBean.StoreItemTypeOption>(
        R.layout.shop_type_item
    ) {
    /**
     * Index of the highlighted option, 0 by default; setting it does not redraw rows, so the
     * caller must refresh the adapter.
     */
    var selPos: Int = 0

    override fun convert(
        holder: CommonViewHolder,
        item: GetStoreItemTypeListByStoreItemIdResponseBean.ListBean.StoreItemTypeOption
    ) {
        val view = holder.getView<TextView>(R.id.shop_type_item)
        view.text = item.name
        // A fresh drawable on every bind keeps a recycled view from holding the previous row's
        // highlight.
        val builder = DrawableCreator.Builder()
        if (holder.adapterPosition == selPos) {
            builder.setSolidColor(Color.parseColor("#FFF6ED")).setCornersRadius(DensityUtils.dp2px(3f))
                .setStrokeColor(Color.parseColor("#D9944F")).setStrokeWidth(DensityUtils.dp2px(1f))
        } else {
            builder.setSolidColor(Color.parseColor("#F4F4F4")).setCornersRadius(DensityUtils.dp2px(3f))
        }
        view.background = builder.build()
    }
}
