/*
 * Opens one shop category. It reads the category's title and id from the launching intent's
 * extras, shows the title in the header, and places a ShopTypeFragment for that id in the content
 * frame.
 */
package com.data.firefly.ui.shop_type

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shop_type.*

class ShopTypeActivity : BaseActivity() {
    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener { finish() }
        val shopTypeTitle = intent.getStringExtra(SHOP_TYPE_TITLE)
        // getIntExtra returns -1 when the extra is absent, and that value goes to the fragment
        // unchanged.
        val shopTypeId = intent.getIntExtra(SHOP_TYPE_ID, -1)
        include_header_title.text = shopTypeTitle
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame, ShopTypeFragment.newInstance(
                shopTypeId
            )
        ).commitNow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_type
    }

}
