package com.data.firefly.ui.city_picker.util

import android.content.Context

object ScreenUtil {

    /**
     * The navigation bar height in px as the platform sizes it, 0 where it defines none.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
