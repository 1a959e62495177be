/*
 * Key of the intent extra that carries the after-sale order id.
 */
@file:JvmName("AfterSaleActivityKt")

package com.data.firefly.ui.after_sale

const val AFTER_SALE_ID = "after_sale_id"
