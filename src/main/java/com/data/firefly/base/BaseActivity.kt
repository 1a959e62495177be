/*
 * Base activity over BaseVMActivity that adds one helper to style the system bars with
 * ImmersionBar.
 */
package com.data.firefly.base

import android.view.WindowManager
import com.data.firefly.R
import com.gyf.immersionbar.ImmersionBar
import com.elsaro.baselib.base.activity.BaseVMActivity

abstract class BaseActivity : BaseVMActivity() {

    /**
     * statusBarColor is a color resource id that defaults to white. Dark status text and dark
     * navigation icons suit light bars, and fitsSystemWindows keeps content out from under the
     * status bar.
     */
    fun setImmerseLayout(statusBarColor: Int = R.color.white) {
        ImmersionBar.with(this)
            .statusBarColor(statusBarColor) // 状态栏颜色
            .statusBarDarkFont(true) // 状态栏字体是深色
            .navigationBarColor(R.color.white)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .navigationBarWithKitkatEnable(true) // 可以修改安卓4.4和emui3.0的导航栏
            .navigationBarWithEMUI3Enable(true) // 可以修改emui3.0的导航栏
            .navigationBarDarkIcon(true)
            .keyboardEnable(true)
            .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .setOnKeyboardListener { isPopup, keyboardHeight ->

            }
            .init()
    }

}
