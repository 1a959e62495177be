/*
 * Binds one order row and picks its content by the order's objectKey: goods orders ("item"),
 * driving orders ("driving") and shop orders ("store_item"). Every branch writes the same view ids
 * with its own content and shows or hides whole blocks. Because rows are recycled, each branch has
 * to set every view another branch may have changed. Action buttons are shown or hidden from the
 * boolean flags in an actions object.
 */
package com.data.firefly.ui.order.child

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.data.response.GetOrderListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class OrderChildAdapter : CommonBaseAdapter<GetOrderListResponseBean.ListBean>(R.layout.order_child_item) {
    override fun convert(holder: CommonViewHolder, item: GetOrderListResponseBean.ListBean) {
        val image = holder.getView(R.id.order_child_item_logo) as ImageView
        // Only these three objectKey values are bound. Any other value leaves the row's views as
        // they were.
        when (item.objectKey) {
            "item" -> {
                holder.run {
                    // The span covers only the appended appointment time, so the "预约时间：" prefix
                    // keeps its default colour and only the time label appears in #EA002F.
                    setText(R.id.order_child_reverse_time, SpannableStringBuilder("预约时间：")
                        .append(item.appointTimeLabel, ForegroundColorSpan(Color.parseColor("#EA002F")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
                    setText(R.id.order_child_reverse_location, item.fullAddress)
                    setText(R.id.order_child_type, "商品")
                    // Goods rows hide the type tag and show the single-goods block with a fixed
                    // count of one.
                    setGone(R.id.order_child_type, true)
                    setGone(R.id.order_child_item, false)
                    setText(R.id.order_child_item_name, item.objectX.title)
                    setText(R.id.order_child_item_num, "x1")
                    // Shows the price split. For example, basic 80 and attach 20 give "¥80(基础服务) +
                    // ¥20(附加服务)". The total is set separately from totalMoneyLabel.
                    setText(R.id.order_child_pay_content, "¥${item.basicMoneyLabel}(基础服务) + ¥${item.attachMoneyLabel}(附加服务)")
                    setGone(R.id.order_child_pay_content, false)
                    GlideUtils.loadImage(image, context, item.objectX.iconUrl)
                    setText(R.id.order_child_money, "¥${item.totalMoneyLabel}")
                    setText(R.id.order_child_time, item.createTimeLabel)
                    setText(R.id.order_child_status, item.statusLabel)
                    // The pay button shows the outstanding amount from waitPayMoneyLabel, not the
                    // total.
                    setText(R.id.order_child_pay, "支付¥${item.waitPayMoneyLabel}")
                    // Each action button is hidden when its flag is false. Logistics is never
                    // shown for goods rows.
                    setGone(R.id.order_child_cancel, !item.actions.canBeCanceled)
                    setGone(R.id.order_child_pay, !item.actions.canBePay)
                    setGone(R.id.order_child_logistics, true)
                    setGone(R.id.order_child_msg, !item.actions.canBeMessage)
                    setGone(R.id.order_child_tel, !item.actions.canBeCall)
                    setGone(R.id.order_child_comment, !item.actions.canBeEvaluated)
                    setGone(R.id.order_child_show_comment, !item.actions.canBeShowEvaluate)
                    setGone(R.id.order_child_refund, !item.actions.canBeAfterSale)
                }
            }
            "driving" -> {
                holder.run {
                    // Driving rows reuse the time slot for the start point and the location slot
                    // for the destination. They hide the goods block and the price split, so no
                    // item name or image is set.
                    setText(R.id.order_child_reverse_time, SpannableStringBuilder("出发点：").append(item.objectX.fromLocation))
                    setText(R.id.order_child_reverse_location, "终点：${item.objectX.toLocation}")
                    setText(R.id.order_child_type, "代驾")
                    setGone(R.id.order_child_type, false)
                    setGone(R.id.order_child_item, true)
                    setGone(R.id.order_child_pay_content, true)
                    setText(R.id.order_child_money, "¥${item.totalMoneyLabel}")
                    setText(R.id.order_child_time, item.createTimeLabel)
                    setText(R.id.order_child_status, item.statusLabel)
                    setText(R.id.order_child_pay, "支付¥${item.waitPayMoneyLabel}")
                    setGone(R.id.order_child_cancel, !item.actions.canBeCanceled)
                    setGone(R.id.order_child_pay, !item.actions.canBePay)
                    setGone(R.id.order_child_msg, !item.actions.canBeMessage)
                    setGone(R.id.order_child_tel, !item.actions.canBeCall)
                    // Driving rows never show logistics. The other buttons follow the order's own
                    // action flags, as in goods rows.
                    setGone(R.id.order_child_logistics, true)
                    setGone(R.id.order_child_comment, !item.actions.canBeEvaluated)
                    setGone(R.id.order_child_show_comment, !item.actions.canBeShowEvaluate)
                    setGone(R.id.order_child_refund, !item.actions.canBeAfterSale)
                }
            }
            "store_item" -> {
                holder.run {
                    // Store rows show the order number in the time slot and no location.
                    setText(R.id.order_child_reverse_time, SpannableStringBuilder("订单号：").append(item.orderNo))
                    // The location is cleared so that a recycled row does not keep another order's
                    // address.
                    setText(R.id.order_child_reverse_location, "")
                    setText(R.id.order_child_type, "小店")
                    setGone(R.id.order_child_type, false)
                    // Shop rows present only the first entry of orderItemList. The goods block is
                    // hidden when the list is empty.
                    setGone(R.id.order_child_item, item.orderItemList.isEmpty())
                    setText(R.id.order_child_item_name, item.orderItemList.getOrNull(0)?.objectX?.title)
                    // For example, a first entry with count 2 gives "x2".
                    setText(R.id.order_child_item_num, "x${item.orderItemList.getOrNull(0)?.count}")
                    setGone(R.id.order_child_pay_content, true)
                    // A first entry without an icon URL clears the image a recycled row showed.
                    GlideUtils.loadImage(image, context, item.orderItemList.getOrNull(0)?.objectX?.iconUrl)
                    setText(R.id.order_child_money, "¥${item.totalMoneyLabel}")
                    setText(R.id.order_child_time, item.createTimeLabel)
                    setText(R.id.order_child_status, item.statusLabel)
                    setText(R.id.order_child_pay, "支付¥${item.waitPayMoneyLabel}")
                    setGone(R.id.order_child_cancel, !item.actions.canBeCanceled)
                    setGone(R.id.order_child_pay, !item.actions.canBePay)
                    setGone(R.id.order_child_msg, !item.actions.canBeMessage)
                    setGone(R.id.order_child_tel, !item.actions.canBeCall)
                    // Unlike the other types, these four buttons follow the first entry's actions
                    // rather than the order's. A missing entry or null actions falls back to
                    // false, which hides the button.
                    setGone(R.id.order_child_logistics, !(item.orderItemList.getOrNull(0)?.actions?.canBeShowExpress ?: false))
                    setGone(R.id.order_child_comment, !(item.orderItemList.getOrNull(0)?.actions?.canBeEvaluated ?: false))
                    setGone(R.id.order_child_show_comment, !(item.orderItemList.getOrNull(0)?.actions?.canBeShowEvaluate ?: false))
                    setGone(R.id.order_child_refund, !(item.orderItemList.getOrNull(0)?.actions?.canBeAfterSale ?: false))
                }
            }
        }
    }
}
