/*
 * Shows a screen that passes the PICK_MONEY amount text from the launching intent to a fragment
 * placed in the content frame.
 */
package com.data.firefly.ui.pick_apply

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pick_apply.*

class PickApplyActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_pick_apply

    override fun initView() {
        setImmerseLayout()

        include_header_back.setOnClickListener {
            finish()
        }

        include_header_title.text = "申请提现"

        // Throws if the launcher sent no PICK_MONEY extra.
        val pickMoney = intent.getStringExtra(PICK_MONEY)!!

        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, PickApplyFragment.newInstance(pickMoney))
            .commitNow()
    }

}
