/*
 * Hosts ConfirmOrderFragment for the order confirmation screen: initView sets up a transparent
 * header whose back button finishes the activity, reads the AddOrderRequestBean passed under
 * CONFIRM_ORDER_DATA, and hands it to the fragment.
 */
package com.data.firefly.ui.confirm_order

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.data.request.AddOrderRequestBean
import com.elsaro.baselib.view.CustomTextView

const val CONFIRM_ORDER_DATA = "confirm_order_data"

class ConfirmOrderActivity : BaseActivity() {

    private lateinit var mFragment: ConfirmOrderFragment
    override fun getLayoutId() = R.layout.activity_confirm_order

    override fun initView() {
        setImmerseLayout(R.color.color_f7)
        findViewById<CustomTextView>(R.id.include_header_title).text = "确定订单"

        // The extra is required; starting without it throws a NullPointerException at the !!
        // assertion.
        val confirmData = intent.getParcelableExtra<AddOrderRequestBean>(CONFIRM_ORDER_DATA)!!

        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<ConstraintLayout>(R.id.include_header).setBackgroundColor(Color.TRANSPARENT)

        mFragment = ConfirmOrderFragment.newInstance(confirmData)

        val transaction = supportFragmentManager.beginTransaction()
        // commitNow attaches the fragment synchronously, so it is in place once initView returns.
        transaction.replace(R.id.content_frame, mFragment).commitNow()
    }
}
