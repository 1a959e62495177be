/*
 * Draws A to Z in equal slots down the view and turns touches into slot choices. onTouchEvent maps
 * the finger's y to a slot. Only when the slot changes does it update mCurrentIndex, the overlay
 * and the listener, then redraw so that onDraw darkens that letter. Lifting or cancelling resets
 * the slot to -1 and hides the overlay. setNavigationBarHeight shrinks the slots so all letters
 * fit above that height.
 */
package com.data.firefly.ui.city_picker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * A vertical A–Z index. Touching or dragging over a letter reports it (with its place in the bar)
 * to the listener once per letter, and shows it in the overlay TextView until the finger lifts.
 * The letters share the view's height less the navigation bar height.
 */
class SideIndexBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    private val mLetters = ('A'..'Z').map { it.toString() }
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * context.resources.displayMetrics.scaledDensity
    }
    private var mNavigationBarHeight = 0
    private var mOverlayTextView: TextView? = null
    private var mOnIndexChangedListener: ((index: String, position: Int) -> Unit)? = null
    /**
     * -1 means no letter is touched; 0 to 25 marks the darkened letter.
     */
    private var mCurrentIndex = -1

    fun setNavigationBarHeight(height: Int) {
        mNavigationBarHeight = height
        invalidate()
    }

    /**
     * Returns the bar so that calls can be chained.
     */
    fun setOverlayTextView(overlay: TextView): SideIndexBar {
        mOverlayTextView = overlay
        return this
    }

    fun setOnIndexChangedListener(listener: (index: String, position: Int) -> Unit) {
        mOnIndexChangedListener = listener
    }

    /**
     * For example, height 1300 with a bar of 130 gives 1170 / 26 = 45 px per letter.
     */
    private fun itemHeight() = (height - mNavigationBarHeight).toFloat() / mLetters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = itemHeight()
        val fm = mPaint.fontMetrics
        mLetters.forEachIndexed { i, letter ->
            mPaint.color = if (i == mCurrentIndex) Color.parseColor("#333333") else Color.parseColor("#999999")
            // Centres letter i in its slot: with 45 px slots, letter 2 gets 90 + (45 − bottom −
            // top) / 2.
            val baseline = itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2
            canvas.drawText(letter, width / 2f, baseline, mPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // y 100 with 45 px slots gives 2, "C". Touches above the top or below the last
                // slot, including the bar's area, clamp to A or Z.
                val index = (event.y / itemHeight()).toInt().coerceIn(0, mLetters.size - 1)
                // Dragging within one slot reports nothing more.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index
                    mOverlayTextView?.text = mLetters[index]
                    mOverlayTextView?.visibility = VISIBLE
                    mOnIndexChangedListener?.invoke(mLetters[index], index)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mCurrentIndex = -1
                mOverlayTextView?.visibility = GONE
                invalidate()
            }
        }
        // Claims every event so the bar keeps receiving the moves and the lift of a gesture it
        // started.
        return true
    }
}
