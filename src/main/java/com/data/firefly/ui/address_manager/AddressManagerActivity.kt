/*
 * Screen with a titled header whose back button finishes the activity; it hosts
 * AddressManagerFragment in content_frame.
 */
package com.data.firefly.ui.address_manager

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_address_manager.*

class AddressManagerActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_address_manager
    }

    override fun initView() {
        setImmerseLayout()
        include_header_title.text = "地址管理"
        include_header_back.setOnClickListener { finish() }
        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, AddressManagerFragment.newInstance()).commitNow()
    }

}
