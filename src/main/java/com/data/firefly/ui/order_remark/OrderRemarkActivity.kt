/*
 * Shows the order-remark screen, passing the remark text from the launching intent to a fragment
 * placed in the content frame.
 */
package com.data.firefly.ui.order_remark

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_order_remark.*

class OrderRemarkActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_order_remark

    override fun initView() {
        setImmerseLayout()
        // Null when the launcher sent no remark extra.
        val data = intent.getStringExtra(ORDER_REMARK_CONTENT)
        include_header_back.setOnClickListener {
            finish()
        }
        include_header_title.text = "确认订单"

        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, OrderRemarkFragment.newInstance(data))
            .commitNow()
    }

}
