package com.data.firefly.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A clickable span drawn in the given colour without an underline. A tap hands the widget to the
 * listener. The TextView needs a LinkMovementMethod for the tap to arrive.
 */
class SpannableClickButton(
    private val context: Context,
    private val listener: View.OnClickListener,
    @ColorRes private val colorId: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, colorId)
        ds.isUnderlineText = false
    }
}
