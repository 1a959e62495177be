/*
 * Holds the intent extra key under which ShopPayActivity receives its order request bean.
 */
package com.data.firefly.ui.shop_pay

const val SHOP_REQUEST = "shop_request"
