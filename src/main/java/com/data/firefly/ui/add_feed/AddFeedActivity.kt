/*
 * Shows the feedback form: it builds an AddFeedFragment for the feed type given by the launching
 * intent, puts it in content_frame, and lets the header back button close the screen.
 */
package com.data.firefly.ui.add_feed

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_add_feed.*

class AddFeedActivity : BaseActivity()  {
    private lateinit var mFragment: AddFeedFragment
    override fun getLayoutId(): Int =R.layout.activity_add_feed

    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener {
            finish()
        }
        // The !! throws if the screen is started without feed_type_key.
        val feedType=intent.getStringExtra("feed_type_key")!!
        mFragment= AddFeedFragment.newInstance(feedType)
        include_header_title.text = "添加反馈"
        supportFragmentManager.beginTransaction().apply {
            replace(
                 R.id. content_frame, mFragment
            )
            commitNow()
        }
    }

}
