package com.data.firefly.ui.mine_coupon

/**
 * Package-level constant, so classes in this package share one key string.
 */
const val MINE_COUPON_POS = "mine_coupon_pos"
