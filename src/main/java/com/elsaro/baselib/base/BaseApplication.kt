package com.elsaro.baselib.base

import android.app.Application
import android.content.Context

/**
 * Keeps the application context for the library's utilities (Preference, DensityUtils), which
 * are called without a Context.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /**
         * The running application; set in onCreate, before any subclass code runs.
         */
        lateinit var context: Context
    }
}
