/*
 * Hosts the cancel-order screen: it sets up a transparent header whose back arrow closes the
 * activity, reads the order id from the launching intent and puts a CancelOrderFragment for that
 * id into content_frame, which loads and submits the cancellation.
 */
package com.data.firefly.ui.cancel_order

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

const val CANCEL_ORDER_ID = "cancel_order_id"
class CancelOrderActivity : BaseActivity(){
    override fun initView() {
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        findViewById<CustomTextView>(R.id.include_header_title).text = "取消订单"
        findViewById<ConstraintLayout>(R.id.include_header).setBackgroundResource(R.color.transparent)
        setImmerseLayout(R.color.transparent)

        // A missing extra gives order id 0.
        val orderId = intent.getIntExtra(CANCEL_ORDER_ID,0)
        supportFragmentManager.beginTransaction().replace(R.id.content_frame,CancelOrderFragment.newInstance(orderId)).commitNow()
    }

    override fun getLayoutId(): Int = R.layout.activity_cancel_order
}
