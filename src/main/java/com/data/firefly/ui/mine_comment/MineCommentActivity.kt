/*
 * Shows the user's comments screen: it sets an immersive layout, makes the header back button
 * close the screen, sets the header title and puts a MineCommentFragment into content_frame.
 */
package com.data.firefly.ui.mine_comment

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class MineCommentActivity : BaseActivity() {

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        findViewById<CustomTextView>(R.id.include_header_title).text = "我的评论"
        // commitNow adds the fragment right away, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, MineCommentFragment.newInstance())
            .commitNow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_comment
    }
}
