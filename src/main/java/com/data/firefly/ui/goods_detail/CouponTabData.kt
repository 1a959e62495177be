/*
 * Supplies a flyco tab entry titled with the given string that reuses the coupon marker drawables
 * as its selected and unselected icons.
 */
package com.data.firefly.ui.goods_detail

import com.data.firefly.R
import com.flyco.tablayout.listener.CustomTabEntity

class CouponTabData(val title: String) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return R.drawable.ic_coupon_sel
    }

    override fun getTabUnselectedIcon(): Int {
        return R.drawable.ic_coupon_nor
    }
}
