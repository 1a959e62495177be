/*
 * Hosts the category list: it swaps a CategoryListFragment into the content frame and makes the
 * header back button finish the activity.
 */
package com.data.firefly.ui.category_list

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class CategoryListActivity : BaseActivity() {
    override fun initView() {
        setImmerseLayout()

        // commitNow runs the replacement synchronously, so the fragment is attached before
        // initView returns.
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame,
            CategoryListFragment.newInstance()
        ).commitNow()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = ""
    }

    override fun getLayoutId() = R.layout.activity_category_list
}
