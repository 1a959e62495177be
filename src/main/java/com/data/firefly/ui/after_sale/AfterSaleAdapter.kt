/*
 * Binds each after-sale reason row. It shows the row's title and draws the checked icon only on
 * the row whose position equals selPos. Setting selPos does not redraw any row, so the caller must
 * notify the old and new positions itself.
 */
package com.data.firefly.ui.after_sale

import com.data.firefly.R
import com.data.firefly.data.response.GetReasonListForAfterSaleOrderResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * selPos starts at 0, so the first row appears checked before any tap.
 */
class AfterSaleAdapter(var selPos: Int = 0) :
    CommonBaseAdapter<GetReasonListForAfterSaleOrderResponseBean.ListBean>(R.layout.cancel_order_item) {
    override fun convert(
        holder: CommonViewHolder,
        item: GetReasonListForAfterSaleOrderResponseBean.ListBean
    ) {
        holder.setText(R.id.cancel_order_title, item.title)
            .setImageResource(
                R.id.cancel_order_icon,
                if (holder.adapterPosition == selPos) {
                    R.drawable.ic_checked
                } else {
                    R.drawable.ic_uncheck
                }
            )
            .setGone(
                R.id.cancel_order_line,
                holder.adapterPosition == data.size - 1
            )
    }
}
