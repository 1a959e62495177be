/*
 * Shows one notice: the header back button closes the screen, the title comes from the intent, and
 * a NoticeDetailFragment for the notice id fills content_frame.
 */
package com.data.firefly.ui.notice_detail

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class NoticeDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_notice_detail

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = intent.getStringExtra(NOTICE_TITLE)
        // A missing NOTICE_ID extra yields 0, which is passed on to the fragment unchanged.
        val noticeId = intent.getIntExtra(NOTICE_ID, 0)
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, NoticeDetailFragment.newInstance(noticeId))
            .commitNow()
    }
}
