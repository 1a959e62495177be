/*
 * Binds one goods row inside a cart row: title, option label, price label, icon, selection
 * checkbox and a quantity stepper. Stepper presses write the new value into item.count before
 * notifying the listener with this row's position, so the parent already sees the updated count
 * when it is called. Checkbox clicks are not handled here but by the parent adapter.
 */
package com.data.firefly.ui.shop_cart

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.data.response.GetOrderItemListOfUserResponseBean
import com.data.firefly.view.NumberAddSubView
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class CartChildAdapter : CommonBaseAdapter<GetOrderItemListOfUserResponseBean.ListBean.Item>(R.layout.cart_child_item) {

    private var onNumberClickListener: OnNumberClickListener? = null

    fun setNumberClickListener(onNumberClickListener: OnNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener
    }


    override fun convert(helper: CommonViewHolder, item: GetOrderItemListOfUserResponseBean.ListBean.Item) {
        helper.setText(R.id.cart_goods_name, item.objectX.title)
            .setText(R.id.cart_goods_tag, item.storeItemOptionLabel)
            .setText(R.id.cart_goods_money, item.moneyLabel)
        val number: NumberAddSubView = helper.getView(R.id.number_view)
        //限制输入的最小值
        number.minValue = 1
        number.setValueData(item.count)

        // The listener is replaced on every bind, so it always writes to the item currently shown
        // in this holder.
        number.setOnButtonClickListener(object : NumberAddSubView.OnButtonClickListener {
            override fun onButtonAddClick(view: View?, value: Int) {
                item.count = value
                onNumberClickListener?.onButtonAddClick(helper.adapterPosition)
            }

            override fun onButtonSubClick(view: View?, value: Int) {
                item.count = value
                onNumberClickListener?.onButtonSubClick(helper.adapterPosition)
            }
        })

        val imageView = helper.getView(R.id.cart_goods_icon) as ImageView
        GlideUtils.loadCornerImage(imageView, context, item.objectX.iconUrl, 6)
        val checkBox = helper.getView(R.id.cart_check_two) as CheckBox
        // Checked only when isSelected is exactly 1, and any other value shows as unchecked.
        checkBox.isChecked = item.isSelected == 1

    }

    interface OnNumberClickListener {
        fun onButtonAddClick(position: Int)
        fun onButtonSubClick(position: Int)
    }

}
