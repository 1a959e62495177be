/*
 * Binds one order entry to the orders_child_item layout. Money, times, address, item title, icon,
 * status and remarks are written as text. Each action button is shown or hidden from the matching
 * flag in the item's actions.
 */
package com.data.firefly.ui.second.orders.child

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.data.response.GetEngineerOrderListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class OrdersChildAdapter :
    CommonBaseAdapter<GetEngineerOrderListResponseBean.ListBean>(R.layout.orders_child_item) {
    override fun convert(
        holder: CommonViewHolder,
        item: GetEngineerOrderListResponseBean.ListBean
    ) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge from picking up the
        // red colour. append returns the same builder, so redSpannableString holds the plain
        // prefix followed by the red appointment time.
        val stringBuilder = SpannableStringBuilder("预约时间：")
        val redSpannableString =
            stringBuilder.append(item.appointTimeLabel, ForegroundColorSpan(Color.parseColor("#EA002F")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.setText(R.id.order_child_money, "¥" + item.totalMoneyLabel)
            .setText(R.id.order_child_time, item.createTimeLabel)
            .setText(R.id.order_child_reverse_location, item.fullAddress)
            .setText(R.id.order_child_reverse_time, redSpannableString)
            .setText(R.id.order_child_item_name, item.objectX.title)
            .setGone(R.id.order_child_item,false)
            .setText(R.id.order_child_item_num,"x1")
            .setText(R.id.order_child_status, item.statusLabel)
            .setText(R.id.order_child_attach, "含加价${item.attachMoneyLabel}元")
            .setGone(R.id.order_child_attach, item.attachMoney == 0)
            .setText(R.id.order_child_pay_content, "用户备注：${item.remarks}")
            .setGone(R.id.order_child_grab, !item.actions.canBePicked)
            .setGone(R.id.order_child_space, item.actions.canBePicked)
            .setGone(R.id.order_child_accept, !item.actions.canBeAccepted)
            .setGone(R.id.order_child_refund, !item.actions.canBeReturned)
            .setGone(R.id.order_child_tel, !item.actions.canBeCall)
            .setGone(R.id.order_child_arrive, !item.actions.canBeArrived)
            .setGone(R.id.order_child_show_comment, !item.actions.canBeShowEvaluate)
            .setGone(R.id.order_child_msg, !item.actions.canBeMessage)
            .setGone(R.id.order_child_reason, !item.actions.canBeShowReason)
            .setGone(R.id.order_child_completed, !item.actions.canBeCompleted)
        val img = holder.getView<ImageView>(R.id.order_child_item_logo)
        // The icon is loaded through GlideUtils into the row's ImageView, using the adapter's
        // context.
        GlideUtils.loadImage(img,context,item.objectX.iconUrl)
    }
}
