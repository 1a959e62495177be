/*
 * Intent key and result codes used to exchange the order remark.
 */
package com.data.firefly.ui.order_remark

const val ORDER_REMARK_CONTENT = "order_remark_content"

const val ORDER_REMARK_REQUEST = 10001

const val ORDER_REMARK_RESPONSE = 10002
