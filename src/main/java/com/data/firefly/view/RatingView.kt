/*
 * Draws a row of five stars and lets the user drag across it to set how many are highlighted. XML
 * attributes supply the two star images and the maximum level. Layout turns both images into
 * square bitmaps of the view's height, and onDraw highlights the stars below mCurLevel.
 */
package com.data.firefly.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_MOVE
import android.view.View
import androidx.core.content.ContextCompat
import com.data.firefly.R
import com.elsaro.baselib.util.DensityUtils
import kotlin.math.abs

class RatingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defaultAttr: Int = 0)
    : View(context, attributeSet, defaultAttr) {
    /**
     * Highest level a drag can select, read from the level attribute. Five stars are drawn
     * whatever its value, so with level 3 a drag stops at three highlighted stars.
     */
    private var mLevel = 5
    /**
     * Number of highlighted stars. Assigning it from outside does not call invalidate, so the
     * change appears only at the next redraw.
     */
    var mCurLevel = 0
    private lateinit var mStarNormalBitmap: Bitmap
    private lateinit var mStarFocusBitmap: Bitmap
    var isScroll = true
    private val padding = DensityUtils.dp2px(10f)
    private var starNormalId = 0
    private var starFocusId = 0

    init {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.RatingView)
        starNormalId = a.getResourceId(R.styleable.RatingView_starNormal, 0)
        starFocusId = a.getResourceId(R.styleable.RatingView_starFocus, 0)
        if (starFocusId == 0) {
            throw RuntimeException("请设置Focus下的资源图片,属性为starFocus")
        }
        mLevel = a.getInt(R.styleable.RatingView_level, mLevel)
        a.recycle()
    }

    /**
     * Both sides of the bitmap come from the view's current height, so this only gives a usable
     * bitmap after measuring; onLayout calls it.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        // 因为图片是长方形,这里设置成正方形
        val bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width ignores widthMeasureSpec: with a height of 40px the view measures 200x40, one
        // square per star.
        val itemSize = MeasureSpec.getSize(heightMeasureSpec) // 这是itemView的大小
        setMeasuredDimension(itemSize * 5, itemSize) // 设置宽高
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Both bitmaps are rebuilt on every layout pass. Because they are lateinit, they must
        // exist before onDraw or onTouchEvent reads them.
        mStarNormalBitmap = getBitmapFromVectorDrawable(context, starNormalId)
        mStarFocusBitmap = getBitmapFromVectorDrawable(context, starFocusId)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0..4) {
            // Bitmap width equals the view height, so the stars sit edge to edge: with 40px stars,
            // star index 2 starts at x=80.
            val left = i * mStarNormalBitmap.width.toFloat()
            // 画图
            if (mCurLevel > i) {
                canvas.drawBitmap(mStarFocusBitmap, left, 0f, null)
            } else {
                canvas.drawBitmap(mStarNormalBitmap, left, 0f, null)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isScroll) {
            return false
        }
        when (event.action) {
            ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                // A move more than one view height above or below the view is consumed without
                // changing the level.
                if (abs(y) > height) { // 防止按到其他位置
                    return true
                }
                // Each step is one star wide, as the stars are drawn without gaps. With 40px stars,
                // x=100 gives 100/40+1 = level 3. toInt truncates, so x=-120 gives -2, hence the
                // clamp below.
                var level = (x / mStarNormalBitmap.width + 1).toInt()
                if (level < 0) {
                    level = 0
                }
                if (level > mLevel) {
                    level = mLevel
                }
                // Redrawing only on change avoids an invalidate for every move event within the
                // same star.
                if (level != mCurLevel) {
                    mCurLevel = level
                    invalidate()
                }
            }
        }
        // Returning true, also for ACTION_DOWN, keeps the following move events coming to this
        // view. Only ACTION_MOVE changes the level, so a plain tap selects nothing.
        return true
    }


}
