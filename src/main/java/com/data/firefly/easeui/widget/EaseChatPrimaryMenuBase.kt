package com.data.firefly.easeui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

/**
 * Base of the chat input bar: holds the listener the bar reports to and hides the soft keyboard.
 */
abstract class EaseChatPrimaryMenuBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    protected var primaryMenuListener: EaseChatPrimaryMenuListener? = null

    fun setChatPrimaryMenuListener(listener: EaseChatPrimaryMenuListener) {
        primaryMenuListener = listener
    }

    /**
     * Hides the soft keyboard of this bar's window, whichever view has focus.
     */
    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    interface EaseChatPrimaryMenuListener {
        /**
         * The send button was pressed with this text.
         */
        fun onSendBtnClicked(content: String?)

        fun onToggleEmojiconClicked()

        fun onToggleExtendClicked()

        fun onToggleVoiceBtnClicked()

        /**
         * The input field was tapped.
         */
        fun onEditTextClicked()

        /**
         * The input text changed, as in TextWatcher.onTextChanged.
         */
        fun onTyping(s: CharSequence?, start: Int, before: Int, count: Int)

        fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean
    }
}
