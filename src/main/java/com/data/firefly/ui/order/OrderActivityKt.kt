/*
 * Intent extra key giving the position OrderActivity opens at.
 */
@file:JvmName("OrderActivityKt")

package com.data.firefly.ui.order

const val ORDER_POS = "order_pos"
