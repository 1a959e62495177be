package com.data.firefly.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout whose height always equals its width, so a grid of them shows square cells.
 */
open class SquareLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is used for both sides, so the height follows the width given.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
