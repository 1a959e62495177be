/*
 * Binds one coupon to a mine_coupon_item row: the discount with a smaller "折" suffix, a hint about
 * the maximum reduction, the name, the date range and an action button. The status passed in by
 * the fragment sets the button's colours and label, so one adapter serves every tab.
 */
package com.data.firefly.ui.mine_coupon

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.data.firefly.R
import com.data.firefly.data.response.GetCouponListResponseBean
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.DensityUtils

class MineCouponAdapter(
    val status: Int = 0
) : CommonBaseAdapter<GetCouponListResponseBean.ListBean>(R.layout.mine_coupon_item) {

    override fun convert(holder: CommonViewHolder, item: GetCouponListResponseBean.ListBean) {
        // The 12 dp span covers only the appended "折", so the discount number keeps the layout's
        // text size.
        val span = SpannableStringBuilder()
            .append(item.discountLabel)
            .append("折", AbsoluteSizeSpan(12, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only statuses 1 and 4 get the theme colour; the same test at the text colour below gives
        // those two white text.
        val drawable = DrawableCreator.Builder().setCornersRadius(DensityUtils.dp2px(2f).toFloat())
            .setSolidColor(
                ContextCompat.getColor(
                    context,
                    if (status == 1 || status == 4) R.color.theme_color else R.color.color_e
                )
            ).build()
        val button = holder.getView<TextView>(R.id.mine_coupon_button)

        holder.setText(R.id.mine_coupon_discount, span)
            .setText(
                R.id.mine_coupon_hint,
                if (item.maxMoneyLabel.isNotBlank() && item.maxMoneyLabel != "0") "最高减${item.maxMoneyLabel}元"
                else "按折扣减免"
            )
            .setText(R.id.mine_coupon_name, item.name)
            .setText(R.id.mine_coupon_time, "${item.startDate}~${item.endDate}")
        button.background = drawable
        button.setTextColor(ContextCompat.getColor(context, if (status == 1 || status == 4) R.color.white else R.color.text_color_8))
        // The default status 0, and any value outside 1 to 4, also shows "领取".
        button.text = when(status) {
            1 -> "使用"
            2 -> "已用"
            3 -> "失效"
            4 -> "领取"
            else -> "领取"
        }
    }
}
