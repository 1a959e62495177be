/*
 * Hosts the address-picking screen: it sets an immersive layout, makes the header back button
 * close it, titles the header, and places AddressSelectFragment into content_frame.
 */
package com.data.firefly.ui.address_select

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_address_select.*

class AddressSelectActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_address_select
    }

    override fun initView() {
        //设置全屏方式
        setImmerseLayout()
        include_header_back.setOnClickListener {
            finish()
        }
        include_header_title.text = "选择服务地址"

        // commitNow runs the transaction at once, so the fragment is attached before initView
        // returns.
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame,
            AddressSelectFragment.newInstance()
        ).commitNow()
    }
}
