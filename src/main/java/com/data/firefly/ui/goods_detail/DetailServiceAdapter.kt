/*
 * Binds service options, showing the name and a price such as "99元/次", where the unit part is grey
 * and smaller. The row whose position equals selPos gets a green-outlined background. Every other
 * row gets a plain grey fill.
 */
package com.data.firefly.ui.goods_detail

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.data.firefly.R
import com.data.firefly.data.response.GetTypeListResponseBean.ListBean
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.DensityUtils

class DetailServiceAdapter(var selPos: Int) :
    CommonBaseAdapter<ListBean>(R.layout.detail_service_item) {
    override fun convert(holder: CommonViewHolder, item: ListBean) {
        // Only the appended "元/unit" suffix gets the grey colour span, and moneyLabel keeps the
        // default style.
        val spanText = SpannableStringBuilder().append(item.moneyLabel)
            .append(
                "元/${item.unit}",
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_6)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        // The size span runs from the end of moneyLabel to the end of the text, which is exactly
        // the suffix. With "99" and unit "次", it spans indices 2 to 5 at 10dp.
        spanText.setSpan(
            AbsoluteSizeSpan(10, true),
            item.moneyLabel.length,
            spanText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.setText(R.id.detail_service_name, item.name).setText(R.id.detail_service_value, spanText)

        val view = holder.getView<ConstraintLayout>(R.id.detail_service_cl)
        val isSel = holder.adapterPosition == selPos
        // A new drawable is built on every bind, so a recycled view never keeps the previous row's
        // outline. Unselected rows get a zero-width stroke and a color_f5 fill, which makes the
        // stroke invisible.
        val bg = DrawableCreator.Builder().setCornersRadius(DensityUtils.dp2px(5f))
            .setStrokeWidth(if (isSel) DensityUtils.dp2px(1f) else 0f)
            .setSolidColor(if (isSel) Color.parseColor("#ebfff7") else ContextCompat.getColor(context, R.color.color_f5))
            .setStrokeColor(if (isSel) Color.parseColor("#08CC7E") else ContextCompat.getColor(context, R.color.color_f5)).build()
        view.background = bg
    }
}
