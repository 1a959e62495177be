/*
 * Hosts the system notification screen by setting up the header and placing one SystemMsgFragment
 * in the content frame; closing the screen asks that fragment to mark system messages as read.
 */
package com.data.firefly.ui.system_msg

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_system_msg.*

class SystemMsgActivity : BaseActivity() {
    private lateinit var mFragment: SystemMsgFragment

    override fun getLayoutId() = R.layout.activity_system_msg

    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener { finish() }
        include_header_title.text = "系统通知"
        mFragment = SystemMsgFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_frame, mFragment)
        }.commitNow()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish and relies on initView having assigned mFragment first.
        mFragment.updateSysStatus()
    }
}
