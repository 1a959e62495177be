/*
 * Binds date rows, showing dayLabel over label. The row whose position equals selPos is marked
 * selected.
 */
package com.data.firefly.ui.goods_detail

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.data.firefly.R
import com.data.firefly.data.response.GetItemDateListResponseBean.ListBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class DetailDateAdapter(var selPos: Int = 0) : CommonBaseAdapter<ListBean>(R.layout.detail_date_item) {
    override fun convert(holder: CommonViewHolder, item: ListBean) {
        // selPos defaults to 0, so the first row is selected until the field is changed and rows
        // are rebound.
        val isSel = holder.adapterPosition == selPos
        val dateCL = holder.getView<ConstraintLayout>(R.id.detail_date_cl)
        val dateTitle = holder.getView<TextView>(R.id.detail_date_title)
        val dateContent = holder.getView<TextView>(R.id.detail_date_content)
        dateTitle.text = item.dayLabel
        dateContent.text = item.label
        // All three views get the same selected flag, so any state-dependent backgrounds or
        // colours on them switch together.
        dateTitle.isSelected = isSel
        dateCL.isSelected = isSel
        dateContent.isSelected = isSel
    }
}
