/*
 * Hosts the city picker fragment under a header whose back button closes the screen; commitNow
 * attaches the fragment synchronously inside initView.
 */
package com.data.firefly.ui.city_picker

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_city_picker.*

class CityPickerActivity: BaseActivity(){

    override fun initView() {
        setImmerseLayout()
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, CityPickerFragment.newInstance())
            .commitNow()

        // Back only finishes the activity, so no result is set.
        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "选择城市"
    }

    override fun getLayoutId() = R.layout.activity_city_picker
}
