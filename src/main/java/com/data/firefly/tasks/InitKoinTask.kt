/*
 * Starts the Koin container with appModule as a MainTask during launch.
 */
package com.data.firefly.tasks

import com.data.firefly.di.appModule
import com.fmt.launch.starter.task.MainTask
import org.koin.core.context.startKoin

class InitKoinTask : MainTask() {
    override fun run() {
        /**
         * 依赖注入框架
         */
        startKoin {
            modules(appModule)
        }
    }
}
