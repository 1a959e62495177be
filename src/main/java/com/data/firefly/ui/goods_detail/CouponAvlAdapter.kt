/*
 * Binds each available coupon into a coupon_avl_item row, showing the discount with a smaller "折"
 * suffix, a cap hint, the name, the date range and a select marker. The marker shows the selected
 * drawable only on the row whose position equals selPos. It is hidden entirely when isEnable is
 * false.
 */
package com.data.firefly.ui.goods_detail

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import com.data.firefly.R
import com.data.firefly.data.response.GetCouponListResponseBean.ListBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * selPos defaults to -1, which matches no position, so no row starts selected; changes to either
 * field only show on rows bound afterward.
 */
class CouponAvlAdapter(var isEnable: Boolean, var selPos: Int = -1) : CommonBaseAdapter<ListBean>(R.layout.coupon_avl_item) {
    override fun convert(holder: CommonViewHolder, item: ListBean) {
        // The suffix is 12dp because the span's second argument makes the size
        // density-independent. A null, blank or "0" cap falls back to the generic text, while "20"
        // gives "最高减20元".
        holder.setText(R.id.mine_coupon_discount, SpannableStringBuilder()
            .append(item.discountLabel)
            .append(
                "折",
                AbsoluteSizeSpan(12, true),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        ).setText(R.id.mine_coupon_hint, if (item.maxMoneyLabel.isNullOrBlank() || item.maxMoneyLabel == "0") {
            "按折扣减免"
        } else {
            "最高减${item.maxMoneyLabel}元"
        }).setText(R.id.mine_coupon_name, item.name).setText(R.id.mine_coupon_time, "${item.startDate}~${item.endDate}")
            .setImageResource(R.id.mine_coupon_button, if (holder.bindingAdapterPosition == selPos) {
                R.drawable.ic_coupon_sel
            } else {
                R.drawable.ic_coupon_nor
            }).setVisible(R.id.mine_coupon_button, isEnable)
    }
}
