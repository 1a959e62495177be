package com.data.firefly.easeui.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText

/**
 * The chat input bar: a text field and a 发送 button in one row. Send hands the typed text to
 * onSendBtnClicked and clears the field; with an empty field it does nothing. This bar has no
 * emoji, extend or voice buttons, so those listener methods are never called from here.
 */
class EaseChatPrimaryMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EaseChatPrimaryMenuBase(context, attrs, defStyleAttr) {

    private val editText = EditText(context)
    private val sendButton = Button(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)

        editText.maxLines = 4
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        sendButton.text = "发送"
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                primaryMenuListener?.onTyping(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // A touch listener, not a click listener: the first tap on an unfocused field gives it
        // focus without a click. false leaves the touch to the field.
        editText.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) primaryMenuListener?.onEditTextClicked()
            false
        }
        sendButton.setOnClickListener {
            val content = editText.text.toString()
            if (content.isNotEmpty()) {
                primaryMenuListener?.onSendBtnClicked(content)
                editText.setText("")
            }
        }
    }
}
