/*
 * Intent extra keys that ShopTypeActivity reads for a category's id and title.
 */
package com.data.firefly.ui.shop_type

const val SHOP_TYPE_ID = "shop_type_id"
const val SHOP_TYPE_TITLE = "shop_type_title"
