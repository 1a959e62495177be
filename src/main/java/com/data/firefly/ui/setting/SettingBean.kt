/*
 * Holds a title, a mutable nullable value and a MethodRunnable callback.
 */
package com.data.firefly.ui.setting

import java.io.Serializable

class SettingBean(val title: String = "", var value: String? = "", val runnable: MethodRunnable) :
    Serializable {
    interface MethodRunnable {
        fun run()
    }
}
