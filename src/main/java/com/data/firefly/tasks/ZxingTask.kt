/*
 * Initializes ZXing display settings with the app context at launch.
 */
package com.data.firefly.tasks

import com.fmt.launch.starter.task.Task
import com.uuzuche.lib_zxing.activity.ZXingLibrary

class ZxingTask : Task() {
    override fun run() {
        ZXingLibrary.initDisplayOpinion(mContext);
    }
}
