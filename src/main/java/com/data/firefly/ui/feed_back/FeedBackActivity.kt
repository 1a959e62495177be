/*
 * Hosts a FeedBackFragment for the feedback type read from the intent and sets up the shared
 * header around it: a back button that finishes, a title picked by type, and an add icon whose
 * clicks go to the fragment's addFeedBack.
 */
package com.data.firefly.ui.feed_back

import android.view.View
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class FeedBackActivity : BaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_feed_back

    private lateinit var mFragment: FeedBackFragment

    override fun initView() {
        // The extra is required: `!!` throws if the starting intent lacks FEED_TYPE_KEY.
        val typeKey = intent.getStringExtra(FEED_TYPE_KEY)!!
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        findViewById<CustomTextView>(R.id.include_header_title).text =
            if (typeKey == "suggest") "反馈建议" else "投诉售后"
        findViewById<ImageView>(R.id.include_header_last_iv).setImageResource(R.drawable.ic_feed_add)
        findViewById<ImageView>(R.id.include_header_last_iv).visibility = View.VISIBLE
        // Must be assigned before any click can reach the add icon, since the listener reads this
        // lateinit field.
        mFragment = FeedBackFragment.newInstance(typeKey)
        findViewById<ImageView>(R.id.include_header_last_iv).setOnClickListener {
            mFragment.addFeedBack()
        }
        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, mFragment).commitNow()
    }
}
