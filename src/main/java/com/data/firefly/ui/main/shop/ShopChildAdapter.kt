package com.data.firefly.ui.main.shop

import android.widget.ImageView

import com.data.firefly.R
import com.data.firefly.data.response.GetStoreItemListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

/**
 * A goods tile: cover, title and sale price. Used by the shop tab, store search, a category's
 * goods and a store's goods.
 */
class ShopChildAdapter :
    CommonBaseAdapter<GetStoreItemListResponseBean.ListBean>(R.layout.shop_child_item) {
    override fun convert(holder: CommonViewHolder, item: GetStoreItemListResponseBean.ListBean) {
        GlideUtils.loadCornerImage(holder.getView<ImageView>(R.id.shop_child_iv), context, item.coverUrl, 6)
        holder.setText(R.id.shop_child_title, item.title)
            .setText(R.id.shop_child_money, "¥" + item.moneyLabel)
    }
}
