/*
 * Binds time slots using two layouts chosen by each item's itemType. Type 0 slots show their
 * disabledReason, while type 1 slots can be highlighted when their position equals selPos.
 */
package com.data.firefly.ui.goods_detail

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.data.firefly.R
import com.data.firefly.data.response.GetItemTimeListResponseBean
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * A null selPos means no slot is highlighted.
 */
class DetailTimeAdapter(var selPos: Int?) :
    BaseMultiItemQuickAdapter<GetItemTimeListResponseBean.ListBean, CommonViewHolder>(null) {

    init {
        // Type 1 maps to the selectable layout and type 0 to the disabled layout, so any other
        // itemType has no registered layout here.
        addItemType(1, R.layout.detail_time_item)
        addItemType(0, R.layout.detail_time_normal)
    }

    override fun convert(holder: CommonViewHolder, item: GetItemTimeListResponseBean.ListBean) {
        holder.setText(R.id.detail_time_title, item.timeLabel)
            .setText(R.id.detail_time_money, "+${item.moneyLabel}元")
            .setGone(R.id.detail_time_money, item.money == 0)
        if (item.itemType == 0) {
            holder.setText(R.id.detail_time_reason, item.disabledReason)
        } else {
            val layout = holder.getView<ConstraintLayout>(R.id.detail_time_cl)
            layout.isSelected = selPos != null && selPos == holder.bindingAdapterPosition
            holder.setTextColor(R.id.detail_time_title, ContextCompat.getColor(context, if (selPos != null && selPos == holder.bindingAdapterPosition) R.color.white else R.color.text_color_3))
        }
    }
}
