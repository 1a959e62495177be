/*
 * Opens the order screen with a fixed header title, wires the back button to finish, and places an
 * OrderFragment for the requested position into content_frame.
 */
package com.data.firefly.ui.order

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class OrderActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_order

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "订单"
        // Without an ORDER_POS extra the fragment is created for position 0.
        val pos = intent.getIntExtra(ORDER_POS, 0)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, OrderFragment.newInstance(pos)).commitNow()
    }
}
