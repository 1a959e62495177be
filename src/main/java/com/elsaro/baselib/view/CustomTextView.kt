package com.elsaro.baselib.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.elsaro.baselib.data.storage.Preference

/**
 * A TextView whose weight can be switched in code with setBold. Its size from the layout is
 * scaled by the user's text size setting, read when the view is made.
 */
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The setting's code under the key "text_size": 0 small, 1 medium (default), 2 large, 3 extra large.
     */
    private val level: Int by Preference("text_size", 1)

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * floatArrayOf(0.9f, 1f, 1.15f, 1.3f)[level])
    }

    fun setBold(bold: Boolean) {
        paint.isFakeBoldText = bold
        invalidate()
    }
}
