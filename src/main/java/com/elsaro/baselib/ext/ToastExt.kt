package com.elsaro.baselib.ext

import android.content.Context
import android.widget.Toast

/**
 * Shows msg in a short Toast.
 */
@JvmName("shortToastOf")
fun shortToast(msg: String, context: Context) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Shows this string in a short Toast.
 */
fun String.shortToast(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
