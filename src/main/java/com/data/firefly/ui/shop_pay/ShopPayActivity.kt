/*
 * Shows the order confirmation screen. It has a header with a back button and a title, and a
 * ShopPayFragment built from the order request bean passed in the launching intent.
 */
package com.data.firefly.ui.shop_pay

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.elsaro.baselib.view.CustomTextView

class ShopPayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_pay
    }

    override fun initView() {
        setImmerseLayout()

        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "确认订单"

        // Launchers must put the bean under SHOP_REQUEST, because the !! throws here when the
        // extra is absent.
        val requestBean = intent.getParcelableExtra<AddStoreItemOrderRequestBean>(SHOP_REQUEST)
        val newInstance = ShopPayFragment.newInstance(requestBean!!)

        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, newInstance).commitNow()
    }
}
