/*
 * Configures AutoSize screen adaptation as a launch Task. It enables fragment adaptation, ignores
 * the system font scale and adapts to the real device size.
 */
package com.data.firefly.tasks

import android.app.Activity
import com.fmt.launch.starter.task.Task
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

class AutoSizeTask : Task() {
    override fun run() {
        AutoSize.initCompatMultiProcess(mContext)
        AutoSizeConfig.getInstance()
            .setCustomFragment(true)
            .setExcludeFontScale(true)
            .setOnAdaptListener(object : onAdaptListener {
                // Both adapt callbacks are empty, so no per-screen hook runs.
                override fun onAdaptBefore(target: Any, activity: Activity) {}
                override fun onAdaptAfter(target: Any, activity: Activity) {}
            })
            .setUseDeviceSize(true) //是否按设备的实际尺寸适配
    }
}
