/*
 * Shows a store page: sets up the header bar, then embeds a ShopStoreFragment for the intent's
 * store id, and lets that fragment set the header title later.
 */
package com.data.firefly.ui.shop_store

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shop_store.*

const val STORE_ID = "store_id"
class ShopStoreActivity : BaseActivity() {
    override fun initView() {
        setImmerseLayout()
        include_header_title.text = "店铺"
        include_header_back.setOnClickListener { finish() }
        // If the extra is missing, this is -1, and it is passed on unchanged.
        val storeId = intent.getIntExtra(STORE_ID, -1)
        // commitNow attaches the fragment before initView returns, so the fragment's later title
        // updates find this activity as its host.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, ShopStoreFragment.newInstance(storeId)).commitNow()
    }

    fun updateTitleView(title: String) {
        include_header_title.text = title
    }

    override fun getLayoutId() = R.layout.activity_shop_store
}
