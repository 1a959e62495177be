package com.elsaro.baselib.util

import android.util.DisplayMetrics
import com.elsaro.baselib.base.BaseApplication

/**
 * Unit conversions with the application's display metrics.
 */
object DensityUtils {

    private val metrics: DisplayMetrics
        get() = BaseApplication.context.resources.displayMetrics

    /**
     * dp to whole pixels, rounded.
     */
    fun dp2px(dp: Int): Int = (dp * metrics.density + 0.5f).toInt()

    fun dp2px(dp: Float): Float = dp * metrics.density

    fun sp2px(sp: Float): Float = sp * metrics.scaledDensity

    /**
     * Screen width in pixels.
     */
    fun getWidth(): Int = metrics.widthPixels
}
