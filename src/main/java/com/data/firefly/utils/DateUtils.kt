package com.data.firefly.utils

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time in the device's time zone to epoch milliseconds.
     * Throws on any other form.
     */
    fun formatDashYmdHmsToDate(time: String): Long =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time)!!.time
}
