/*
 * Binds each cancel reason to a row with a title, a check icon and a divider; only the row whose
 * position equals selPos shows the checked icon, and the fragment moves selPos and refreshes rows
 * itself.
 */
package com.data.firefly.ui.cancel_order

import com.data.firefly.R
import com.data.firefly.data.response.GetReasonListForCancelOrderResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class CancelOrderAdapter(
    var selPos: Int = 0
) : CommonBaseAdapter<GetReasonListForCancelOrderResponseBean.ListBean>(R.layout.cancel_order_item) {

    /**
     * The last row, at index data.size - 1, hides its divider.
     */
    override fun convert(holder: CommonViewHolder, item: GetReasonListForCancelOrderResponseBean.ListBean) {
        holder.setText(R.id.cancel_order_title, item.title)
            .setImageResource(R.id.cancel_order_icon,if (holder.adapterPosition == selPos) R.drawable.ic_checked else R.drawable.ic_uncheck)
            .setGone(R.id.cancel_order_line,holder.adapterPosition == data.size - 1)
    }
}
