/*
 * Registers the QWeather SDK credentials at launch and switches the SDK to its development
 * service.
 */
package com.data.firefly.tasks

import com.fmt.launch.starter.task.MainTask
import com.qweather.sdk.view.HeConfig

/**
 * 初始化和风天气
 */
open class InitWeatherTask : MainTask() {
    override fun run() {
        HeConfig.init("YOUR_PUBLIC_ID", "YOUR_KEY")
        HeConfig.switchToDevService()
    }
}
