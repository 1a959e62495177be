/*
 * Hosts the settings fragment under a header with a back button and a title, and listens on the
 * "text_size" event bus channel. Any value arriving there sets isChange. When the screen closes,
 * finish then starts MainActivity in a fresh task first, so the main screens are rebuilt with the
 * new text size.
 */
package com.data.firefly.ui.mine_setting

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.ui.main.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.view.CustomTextView

class MineSettingActivity : BaseActivity() {
    var isChange = false

    override fun initView() {

        // The observer is tied to this activity's lifecycle, and the posted value is ignored; only
        // the fact of a change matters.
        LiveEventBus.get<Int>("text_size").observe(this) {
            isChange = true
        }

        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "设置"
        // commitNow attaches the fragment synchronously, before initView returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, MineSettingFragment.newInstance())
            .commitNow()
    }


    override fun finish() {
        if (isChange){
            var intent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops every existing activity in the task, so
            // MainActivity starts alone.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        super.finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting
    }


    companion object {
        fun toActivity(context: Context) {
            val intent = Intent(context, MineSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
