/*
 * Hosts a CustomServiceFragment for a chat user id read from the launching intent, with the header
 * title also taken from the intent. Closing the screen runs the base finish first and then the
 * fragment's read.
 */
package com.data.firefly.ui.custom_service

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class CustomServiceActivity : BaseActivity() {

    private lateinit var mFragment: CustomServiceFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_service
    }

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }

        findViewById<CustomTextView>(R.id.include_header_title).text =
            intent.getStringExtra(CUSTOM_SERVICE_TITLE)
        // A missing extra yields 0, which is still passed to the fragment.
        val chatUserId = intent.getIntExtra(CUSTOM_SERVICE_TICKET, 0)
        mFragment = CustomServiceFragment.newInstance(chatUserId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, mFragment).commitNow()
    }

    /**
     * mFragment is assigned in initView, so finish running before initView throws on the lateinit
     * access.
     */
    override fun finish() {
        super.finish()
        mFragment.read()
    }

}
