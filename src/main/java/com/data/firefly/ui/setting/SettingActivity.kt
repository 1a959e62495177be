/*
 * Hosts a SettingFragment. initView applies the immersive layout, then synchronously places a new
 * fragment in content_frame with commitNow. toActivity opens this screen from any Context.
 */
package com.data.firefly.ui.setting

import android.content.Context
import android.content.Intent
import com.data.firefly.R
import com.data.firefly.base.BaseActivity

class SettingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        setImmerseLayout()

        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, SettingFragment.newInstance())
            .commitNow()
    }

    companion object {
        fun toActivity(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
