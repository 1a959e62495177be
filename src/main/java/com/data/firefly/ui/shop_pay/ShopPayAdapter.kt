/*
 * Binds each payment method name to a row with a WeChat icon of corner radius 3 and a checkbox.
 * Only the row whose index equals position is checked.
 */
package com.data.firefly.ui.shop_pay

import android.widget.CheckBox
import android.widget.ImageView
import com.data.firefly.R
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

/**
 * Index of the selected row; the fragment sets it on tap and then rebinds every row.
 */
class ShopPayAdapter(var position: Int = 0) : CommonBaseAdapter<String>(R.layout.pay_item) {
    override fun convert(holder: CommonViewHolder, item: String) {
        holder.setText(R.id.pay_name, item)
        GlideUtils.loadCornerImage(
            holder.getView<ImageView>(R.id.pay_icon),
            context,
            R.mipmap.ic_wechat,
            3
        )
        holder.getView<CheckBox>(R.id.pay_check).isChecked = holder.adapterPosition == position
    }

}
