/*
 * Shows the all-categories screen. The header back button finishes the activity and the title is
 * set, then a ShopAllFragment is embedded that preselects the category index passed under
 * SHOP_POSITION.
 */
package com.data.firefly.ui.shop_all

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shop_all.*

const val SHOP_POSITION = "shop_position"

class ShopAllActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_shop_all

    override fun initView() {
        setImmerseLayout()

        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "全部分类"

        // A missing extra defaults to the first category.
        val selPos = intent.getIntExtra(SHOP_POSITION, 0)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, ShopAllFragment.newInstance(selPos))
            .commitNow()
    }
}
