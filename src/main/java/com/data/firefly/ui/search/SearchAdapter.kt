/*
 * Binds product search results to grid cells, where each cell shows the item title, a rounded icon
 * loaded through GlideUtils and a starting-price line built from the item's itemTypeMin.
 */
package com.data.firefly.ui.search

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.data.response.GetItemListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class SearchAdapter : CommonBaseAdapter<GetItemListResponseBean.ListBean>(R.layout.search_item) {

    override fun convert(holder: CommonViewHolder, item: GetItemListResponseBean.ListBean) {//显示商品列表
        holder.setText(R.id.all_right_title, item.title)
        val iv = holder.getView<ImageView>(R.id.all_right_iv)
        GlideUtils.loadCornerImage(iv, context, item.iconUrl, 6)
        // Only the money label gets the 13dp span (true means dip units), and EXCLUSIVE_EXCLUSIVE
        // stops it from growing over text appended afterwards, so money label 9.9 with unit kg
        // shows "9.9元/kg起" with only "9.9" sized.
        val spannableString: SpannableStringBuilder =
            SpannableStringBuilder()
                .append(item.itemTypeMin.moneyLabel, AbsoluteSizeSpan(13, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("元/")
                .append(item.itemTypeMin.unit)
                .append("起")
        holder.setText(R.id.all_right_price,spannableString)
    }

}
