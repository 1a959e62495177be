/*
 * Defines the intent extra key that GoodsDetailActivity writes and reads for the goods id.
 */
package com.data.firefly.ui.goods_detail

const val GOODS_DETAIL_ID = "goods_detail_id"
