/*
 * Hosts a DriverFragment in the content frame under a transparent status bar with dark icons and a
 * white navigation bar.
 */
package com.data.firefly.ui.driver

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class DriverActivity : BaseActivity() {
    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()
        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, DriverFragment.newInstance())
            .commitNow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_driver
    }

}
