/*
 * Shows the cart screen with an immersive layout, a back button that finishes the activity, a
 * fixed title, and ShopCartFragment placed in content_frame.
 */
package com.data.firefly.ui.shop_cart

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class ShopCartActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_shop_cart
    }

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        findViewById<CustomTextView>(R.id.include_header_title).text = "购物车"
        // commitNow runs the replace synchronously, so the fragment is attached before initView
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, ShopCartFragment.newInstance()).commitNow()

    }

}
