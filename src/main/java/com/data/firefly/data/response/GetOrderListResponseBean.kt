/*
 * Reads the user's orders, each a ListBean whose objectX is what was ordered and whose
 * orderItemList holds the lines of that order. Order and line each have their own nested Object
 * and Actions types, so the two sets of flags stay apart: a line carries canBeShowExpress, which
 * the order lacks, and lacks the order's cancel, pay, message and call flags. Money and time
 * arrive as label strings, so no amount is computed here.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * The user's orders. objectKey says what was ordered: "item", "driving" or "store_item".
 */
data class GetOrderListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("order_no")
        val orderNo: String = "",
        @SerializedName("object_key")
        val objectKey: String = "",
        @SerializedName("object")
        val objectX: Object = Object(),
        @SerializedName("order_item_list")
        val orderItemList: List<OrderItem> = listOf(),
        @SerializedName("order_comment_id")
        val orderCommentId: Int = 0,
        @SerializedName("appoint_time_label")
        val appointTimeLabel: String = "",
        @SerializedName("full_address")
        val fullAddress: String = "",
        @SerializedName("basic_money_label")
        val basicMoneyLabel: String = "",
        @SerializedName("attach_money_label")
        val attachMoneyLabel: String = "",
        @SerializedName("total_money_label")
        val totalMoneyLabel: String = "",
        @SerializedName("wait_pay_money_label")
        val waitPayMoneyLabel: String = "",
        @SerializedName("create_time_label")
        val createTimeLabel: String = "",
        @SerializedName("status_label")
        val statusLabel: String = "",
        @SerializedName("actions")
        val actions: Actions = Actions()
    ) {
        /**
         * fromLocation and toLocation are filled for driving orders only.
         */
        data class Object(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("title")
            val title: String = "",
            @SerializedName("icon_url")
            val iconUrl: String = "",
            @SerializedName("from_location")
            val fromLocation: String = "",
            @SerializedName("to_location")
            val toLocation: String = ""
        )

        /**
         * Each flag shows or hides the button of the same name.
         */
        data class Actions(
            @SerializedName("can_be_canceled")
            val canBeCanceled: Boolean = false,
            @SerializedName("can_be_pay")
            val canBePay: Boolean = false,
            @SerializedName("can_be_message")
            val canBeMessage: Boolean = false,
            @SerializedName("can_be_call")
            val canBeCall: Boolean = false,
            @SerializedName("can_be_evaluated")
            val canBeEvaluated: Boolean = false,
            @SerializedName("can_be_show_evaluate")
            val canBeShowEvaluate: Boolean = false,
            @SerializedName("can_be_after_sale")
            val canBeAfterSale: Boolean = false
        )

        /**
         * A line in orderItemList; it repeats an order id in orderId and carries its own count,
         * expressNo, object and flags.
         */
        data class OrderItem(
            @SerializedName("order_id")
            val orderId: Int = 0,
            @SerializedName("count")
            val count: Int = 0,
            @SerializedName("express_no")
            val expressNo: String = "",
            @SerializedName("object")
            val objectX: Object = Object(),
            @SerializedName("actions")
            val actions: Actions = Actions()
        ) {
            // Only id, title and iconUrl: unlike the order-level Object, a line has no from or to
            // location.
            data class Object(
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("title")
                val title: String = "",
                @SerializedName("icon_url")
                val iconUrl: String = ""
            )

            // Per-line flags, all false by default; evaluate and after-sale share names with the
            // order-level Actions but are read separately for each line.
            data class Actions(
                @SerializedName("can_be_show_express")
                val canBeShowExpress: Boolean = false,
                @SerializedName("can_be_evaluated")
                val canBeEvaluated: Boolean = false,
                @SerializedName("can_be_show_evaluate")
                val canBeShowEvaluate: Boolean = false,
                @SerializedName("can_be_after_sale")
                val canBeAfterSale: Boolean = false
            )
        }
    }
}
