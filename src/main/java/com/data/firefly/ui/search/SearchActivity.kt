/*
 * Hosts the search screen by reading the required search type extra from the launching Intent and
 * synchronously placing a matching SearchFragment into the content frame.
 */
package com.data.firefly.ui.search

import com.data.firefly.R
import com.data.firefly.base.BaseActivity

class SearchActivity : BaseActivity() {


    override fun initView() {
        setImmerseLayout()
        val type = intent.getStringExtra(SEARCH_TYPE)!!

        supportFragmentManager.beginTransaction().replace(R.id.content_frame, SearchFragment.newInstance(type)).commitNow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

}
