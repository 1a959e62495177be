/*
 * String keys for app-wide state-change events about feeds, addresses, after-sales, orders and
 * coupons.
 */
package com.data.firefly.data

const val ADD_FEED_STATE = "add_feed_state"
const val ADD_ADDRESS_STATE = "add_address_state"

const val AFTER_SALE_STATE = "after_sale_state"

const val CANCEL_ORDER_STATE = "cancel_order_state"

const val UPDATE_COUPON_STATE = "update_coupon_state"
