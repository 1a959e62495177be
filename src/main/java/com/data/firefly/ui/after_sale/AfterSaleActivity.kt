/*
 * Hosts the after-sale screen with a transparent header whose back button closes it. It reads the
 * order id from the intent and shows an AfterSaleFragment for it in the container.
 */
package com.data.firefly.ui.after_sale

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_after_sale.*

class AfterSaleActivity : BaseActivity() {

    override fun initView() {
        include_header_back.setOnClickListener {
            finish()
        }
        include_header_title.text = "退款售后"
        include_header.setBackgroundResource(R.color.transparent)
        // Falls back to 0 when the extra is absent.
        val afterSaleId = intent.getIntExtra(AFTER_SALE_ID, 0)
        setImmerseLayout(R.color.transparent)
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, AfterSaleFragment.newInstance(afterSaleId))
            .commitNow()
    }

    override fun getLayoutId() = R.layout.activity_after_sale
}
