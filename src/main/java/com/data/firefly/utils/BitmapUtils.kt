package com.data.firefly.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.elsaro.baselib.base.BaseApplication
import java.io.ByteArrayOutputStream
import java.io.File

class BitmapUtils private constructor() {

    /**
     * JPEG bytes of the bitmap of at most maxKb kilobytes. The quality steps down from 100 to 10;
     * while that is still too big, the bitmap is scaled to three quarters and tried again. The
     * given bitmap is left as it is.
     */
    fun compressBitmapToData(bitmap: Bitmap, maxKb: Float): ByteArray {
        val maxBytes = maxKb * 1024
        val out = ByteArrayOutputStream()
        var current = bitmap
        while (true) {
            var quality = 100
            do {
                out.reset()
                current.compress(Bitmap.CompressFormat.JPEG, quality, out)
                quality -= 10
            } while (out.size() > maxBytes && quality >= 10)
            if (out.size() <= maxBytes || (current.width == 1 && current.height == 1)) {
                if (current !== bitmap) current.recycle()
                return out.toByteArray()
            }
            val scaled = Bitmap.createScaledBitmap(
                current, maxOf(1, current.width * 3 / 4), maxOf(1, current.height * 3 / 4), true
            )
            if (current !== bitmap) current.recycle()
            current = scaled
        }
    }

    companion object {
        private val sInstance = BitmapUtils()

        fun getBitmapUtils() = sInstance

        /**
         * Writes the image at path as a JPEG of at most maxSizeKb kilobytes to a new file in the
         * app's cache dir and returns that file's path. The source is decoded at a power-of-two
         * reduction that keeps its longer side at most 1280 px; the source file is not touched.
         */
        fun compressImage(path: String, maxSizeKb: Float): String {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sampleSize = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > 1280) sampleSize *= 2
            val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            val data = sInstance.compressBitmapToData(bitmap, maxSizeKb)
            bitmap.recycle()
            val file = File.createTempFile("compress_", ".jpg", BaseApplication.context.cacheDir)
            file.writeBytes(data)
            return file.absolutePath
        }
    }
}
