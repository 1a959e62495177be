/*
 * Hosts the profile-editing screen by setting up a header with a back button and a save action,
 * then placing an EditUserFragment into the content frame. Save starts disabled, the fragment
 * enables or disables it through setLastEnable as edits happen, and tapping it calls the
 * fragment's saveMemData.
 */
package com.data.firefly.ui.edit_user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

class EditUserActivity : BaseActivity() {

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "编辑个人信息"
        findViewById<TextView>(R.id.include_header_last_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.include_header_last_tv).text = "保存"
        findViewById<TextView>(R.id.include_header_last_tv).setOnClickListener {
            fragment.saveMemData()
        }
        // Nothing has changed yet, so there is nothing to save.
        setLastEnable(false)
        // commitNow adds the fragment synchronously, so it is attached by the time initView
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitNow()
    }

    /**
     *enable 是否可以保存
     **/
    fun setLastEnable(enable: Boolean) {
        // A disabled view ignores taps, so this also blocks saveMemData; the color below only
        // reflects that state.
        findViewById<TextView>(R.id.include_header_last_tv).isEnabled = enable
        findViewById<TextView>(R.id.include_header_last_tv).setTextColor(
            ContextCompat.getColor(
                this,
                if (enable) R.color.theme_color else R.color.text_color_2
            )
        )
    }

    override fun getLayoutId() = R.layout.activity_edit_user
    /**
     * Created once with the activity, so the save click handler and the content frame use the same
     * fragment instance.
     */
    val fragment: EditUserFragment = EditUserFragment.newInstance()

}
