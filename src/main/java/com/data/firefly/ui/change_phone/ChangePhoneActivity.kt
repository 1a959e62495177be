/*
 * Screen for changing the contact phone: it sets the header title, makes the back button finish,
 * and synchronously puts a ChangePhoneFragment in the content frame to take the input and return
 * the result.
 */
package com.data.firefly.ui.change_phone

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class ChangePhoneActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_change_phone

    override fun initView() {
        setImmerseLayout()

        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "更换联系人"
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, ChangePhoneFragment.newInstance())
            .commitNow()
    }
}
