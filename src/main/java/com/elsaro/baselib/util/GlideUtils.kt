package com.elsaro.baselib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Image loading with Glide. Sizes (radius, border) are in dp. A model is whatever Glide loads:
 * a url String or a drawable resource id.
 */
object GlideUtils {

    fun loadImage(iv: ImageView, context: Context, url: Any?) {
        Glide.with(context).load(url).into(iv)
    }

    /**
     * Center-cropped, with rounded corners of radius dp.
     */
    fun loadCornerImage(iv: ImageView, context: Context, model: Any?, radius: Int) {
        Glide.with(context).load(model)
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dp2px(radius)))
            .into(iv)
    }

    /**
     * Cropped to a circle; a borderWidth above 0 draws a white ring of that many dp around it.
     */
    fun loadCircleImage(iv: ImageView, context: Context, url: String?, borderWidth: Int = 0) {
        val request = Glide.with(context).load(url)
        if (borderWidth > 0) {
            request.transform(CircleBorder(DensityUtils.dp2px(borderWidth.toFloat()))).into(iv)
        } else {
            request.transform(CircleCrop()).into(iv)
        }
    }

    /**
     * Center-cropped to fill a square cell.
     */
    fun loadSquareImage(iv: ImageView, context: Context, url: String?) {
        Glide.with(context).load(url).centerCrop().into(iv)
    }

    /**
     * Glide forbids clearing the disk cache on the main thread, so this runs on its own thread.
     */
    fun clearDiskCache(context: Context?) {
        val glide = Glide.get(context ?: return)
        Thread { glide.clearDiskCache() }.start()
    }

    fun clearMemoryCache(context: Context?) {
        Glide.get(context ?: return).clearMemory()
    }

    /**
     * A circle crop with a white ring of width px drawn inside its edge.
     */
    private class CircleBorder(private val width: Float) : BitmapTransformation() {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = width
                color = Color.WHITE
            }
            val radius = circle.width / 2f
            Canvas(circle).drawCircle(radius, radius, radius - width / 2, paint)
            return circle
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("GlideUtils.CircleBorder$width".toByteArray())
        }

        // Equal rings share one entry in Glide's memory cache.
        override fun equals(other: Any?) = other is CircleBorder && other.width == width

        override fun hashCode() = width.hashCode()
    }
}
