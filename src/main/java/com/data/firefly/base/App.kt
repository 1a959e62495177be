/*
 * Starts the app: once the base class is set up, five startup tasks go to TaskDispatcher, then the
 * Umeng SDK is pre-initialized.
 */
package com.data.firefly.base

import com.data.firefly.data.SpSetting
import com.data.firefly.tasks.AutoSizeTask
import com.data.firefly.tasks.InitKoinTask
import com.data.firefly.tasks.InitSmartRefreshLayoutTask
import com.data.firefly.tasks.InitWeatherTask
import com.data.firefly.tasks.ZxingTask
import com.fmt.launch.starter.TaskDispatcher
import com.umeng.commonsdk.UMConfigure
import com.elsaro.baselib.base.BaseApplication

class App : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // The dispatcher gets the application context before any task instance is created or
        // started.
        TaskDispatcher.init(this)
        TaskDispatcher.createInstance()
            .addTask(InitKoinTask())
            .addTask(AutoSizeTask())
            .addTask(InitWeatherTask())
            .addTask(InitSmartRefreshLayoutTask())
            .addTask(ZxingTask())
            .start()
        initUmeng()
    }

    /**
     * 初始化友盟SDK
     */
    private fun initUmeng() {
        // preInit always runs. Full init below waits on the consent flag stored in SpSetting, so
        // until the user agrees only preInit has run.
        UMConfigure.preInit(this, "UMENG_APP_KEY_PLACEHOLDER", "")
        if (SpSetting.isUserAgree) {
            UMConfigure.init(
                this,
                "UMENG_APP_KEY_PLACEHOLDER",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            );
        }

    }
}
