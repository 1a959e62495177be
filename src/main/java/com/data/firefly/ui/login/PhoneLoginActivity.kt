/*
 * Opens the phone login screen and carries an optional follow-up Intent into it: toActivity stores
 * that Intent as a Parcelable extra under LOGIN_INTENT, and initView reads it back and hands it to
 * PhoneLoginFragment.
 */
package com.data.firefly.ui.login

import android.content.Context
import android.content.Intent

import com.data.firefly.R
import com.data.firefly.base.BaseActivity

const val LOGIN_INTENT = "login_intent"

class PhoneLoginActivity : BaseActivity() {

    override fun initView() {
        setImmerseLayout()
        val intent: Intent? = getIntent().getParcelableExtra(LOGIN_INTENT)

        // commitNow attaches the fragment synchronously rather than scheduling it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, PhoneLoginFragment.newInstance(intent))
            .commitNow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    companion object {
        fun toActivity(context: Context, intentP: Intent? = null) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra(LOGIN_INTENT, intentP)
            context.startActivity(intent)
        }
    }
}
