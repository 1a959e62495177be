package com.data.firefly.ui.splash

import com.afollestad.materialdialogs.MaterialDialog
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.web.WEB_URL_USER_CONTROL
import com.data.firefly.ui.web.WEB_URL_USER_PRIVACY
import com.data.firefly.ui.web.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 启动页: a fresh install is asked once to agree to the 用户协议 and 隐私政策; then the version
 * status is fetched and the main screen opens.
 */
class SplashActivity : BaseActivity() {

    private val mViewModel: SplashViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
        if (SpSetting.isUserAgree) {
            mViewModel.getVersion()
            return
        }
        MaterialDialog(this).show {
            cancelable(false)
            message(text = "请阅读并同意<a href=\"$WEB_URL_USER_CONTROL\">《用户协议》</a>和<a href=\"$WEB_URL_USER_PRIVACY\">《隐私政策》</a>") {
                html { WebViewActivity.toActivity(this@SplashActivity, it) }
            }
            positiveButton(text = "同意") {
                SpSetting.isUserAgree = true
                mViewModel.getVersion()
            }
            negativeButton(text = "不同意") {
                finish()
            }
        }
    }

    override fun initData() {
        // The main screen reads SpSetting.status when it is built, so it opens only after the answer.
        mViewModel.versionState.observe(this) {
            MainActivity.toActivity(this)
            finish()
        }
    }
}
