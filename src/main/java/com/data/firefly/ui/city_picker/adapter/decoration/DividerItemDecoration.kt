/*
 * Reserves a strip under every row and paints it as a divider. getItemOffsets leaves the gap by
 * moving the next row down, and onDraw fills that gap for each attached child between the list's
 * left and right padding.
 */
package com.data.firefly.ui.city_picker.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin grey line below every row.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * At least 1 px: density 1.5 gives 0.75, which truncates to 0, so 1 is used; density 3 gives
     * 1.
     */
    private val mDividerHeight = maxOf(1, (0.5f * context.resources.displayMetrics.density).toInt())
    private val mPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, mDividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The line starts below the child's bottom margin, where the gap from getItemOffsets
            // lies.
            val top = (child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin).toFloat()
            c.drawRect(left, top, right, top + mDividerHeight, mPaint)
        }
    }
}
