/*
 * Hosts the engineer application screen. initView makes the layout immersive with a transparent
 * header, sets the back button to finish the activity, sets the header title and places
 * EngineerApplyFragment in content_frame.
 */
package com.data.firefly.ui.engineer_apply

import androidx.constraintlayout.widget.ConstraintLayout
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView
import android.widget.ImageView

class EngineerApplyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_engineer_apply


    override fun initView() {
        setImmerseLayout(R.color.transparent);
        findViewById<ConstraintLayout>(R.id.include_header).setBackgroundResource(R.color.transparent)
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener (){
            finish()
        }
        findViewById<CustomTextView>(R.id.include_header_title).setText("工程师入驻申请")
        // commitNow applies the replacement synchronously, so the fragment is attached before
        // initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, EngineerApplyFragment.newInstance())
            .commitNow()
    }
}
