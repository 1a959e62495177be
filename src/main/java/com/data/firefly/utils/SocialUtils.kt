package com.data.firefly.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.elsaro.baselib.base.BaseApplication

class SocialUtils private constructor() {

    /**
     * Puts the text on the system clipboard as plain text. Shows nothing.
     */
    fun copyText(text: String) {
        val clipboard = BaseApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    companion object {
        private val sInstance = SocialUtils()

        fun getSocialUtils() = sInstance
    }
}
