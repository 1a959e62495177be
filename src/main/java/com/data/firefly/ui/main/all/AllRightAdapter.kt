/*
 * Binds a product tile in the category grids. It shows the title, an image with corner radius 9
 * and, when itemTypeMin exists, a starting-price line. The isHome flag chosen by the caller
 * decides whether that price line gets extra padding and a tinted background. AllFragment creates
 * it with isHome false.
 */
package com.data.firefly.ui.main.all

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.data.firefly.R
import com.data.firefly.data.response.GetAllCategoryListWithItemResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.util.GlideUtils

class AllRightAdapter(val isHome: Boolean) :
    CommonBaseAdapter<GetAllCategoryListWithItemResponseBean.ListBean.Item>(R.layout.all_right_item) {

    override fun convert(holder: CommonViewHolder, item: GetAllCategoryListWithItemResponseBean.ListBean.Item) {
        holder.setText(R.id.all_right_title, item.title)
        val imageView = holder.getView(R.id.all_right_iv) as ImageView
        GlideUtils.loadCornerImage(imageView, context, item.iconUrl, 9)
        // The price line shows only when a minimum-price type exists; a reused row's old price is
        // hidden otherwise.
        holder.setVisible(R.id.all_right_price, item.itemTypeMin != null)
        if (item.itemTypeMin != null) {
            // The amount is money divided by 100, and only that part gets the 13dp size span. It
            // is followed by 元/, the unit and 起.
            val builder = SpannableStringBuilder()
                .append((item.itemTypeMin.money / 100).toString(), AbsoluteSizeSpan(13, true), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("元/")
                .append(item.itemTypeMin.unit)
                .append("起")

            holder.setText(R.id.all_right_price, builder)
            // Only non-home tiles get 3dp padding and the tinted background. Home tiles keep the
            // layout's own styling for the price.
            if (!isHome) {
                val textView = holder.getView(R.id.all_right_price) as TextView
                textView.setPadding(DensityUtils.dp2px(3), DensityUtils.dp2px(3), DensityUtils.dp2px(3), DensityUtils.dp2px(3))
                textView.setBackgroundColor(Color.parseColor("#EBFFF7"))
            }
        }
    }
}
