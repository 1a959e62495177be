package com.data.firefly.ui.shop_detail

/**
 * Intent extra key for the item id this detail screen reads and the store id it sends on.
 */
const val STORE_ID = "store_id"
