/*
 * Gives the first row of each section a band above it, then fills the band and writes that row's
 * section in it. getItemOffsets and onDraw both ask startsSection, so the space is reserved and
 * the band is drawn on the same rows. setData has to be called with the adapter's rows whenever
 * they change, or titles land on the wrong positions.
 */
package com.data.firefly.ui.city_picker.adapter.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.ui.city_picker.model.City

/**
 * Draws a section title ("定位城市", "热门城市", "A", "B" ...) above the first row of each section.
 * The sections come from the list given here, which must match the adapter's rows; positions
 * beyond it get no title.
 */
class SectionItemDecoration(context: Context, private var mData: List<City>) : RecyclerView.ItemDecoration() {
    /**
     * 32 dp in px, truncated to whole pixels.
     */
    private val mSectionHeight = (32 * context.resources.displayMetrics.density).toInt()
    private val mTextLeft = 16 * context.resources.displayMetrics.density
    private val mBgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 14 * context.resources.displayMetrics.scaledDensity
    }

    fun setData(data: List<City>) {
        mData = data
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other rows get no top space from this decoration.
        if (startsSection(parent.getChildAdapterPosition(view))) outRect.set(0, mSectionHeight, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val fm = mTextPaint.fontMetrics
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child that is being removed can report -1 here, which startsSection rejects
            // through mData.indices.
            val position = parent.getChildAdapterPosition(child)
            if (!startsSection(position)) continue
            // The band fills the space getItemOffsets reserved, just above the child's top margin.
            val bottom = (child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin).toFloat()
            val top = bottom - mSectionHeight
            c.drawRect(left, top, right, bottom, mBgPaint)
            // Centres the text vertically in the title band.
            val baseline = top + (mSectionHeight - fm.bottom - fm.top) / 2
            c.drawText(mData[position].section, left + mTextLeft, baseline, mTextPaint)
        }
    }

    /**
     * True at position 0 and wherever the section differs from the row before. For example,
     * sections 定位城市, 热门城市, A, A, B start sections at 0, 1, 2 and 4.
     */
    private fun startsSection(position: Int) =
        position in mData.indices && (position == 0 || mData[position].section != mData[position - 1].section)
}
