package com.data.firefly.utils

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * Size of the internal and external cache dirs together, as text like "0K", "12.50K",
     * "3.20M" or "1.05G". A null context counts as empty.
     */
    fun getTotalCacheSize(context: Context?): String {
        val size = listOfNotNull(context?.cacheDir, context?.externalCacheDir).sumOf { sizeOf(it) }
        val kb = size / 1024.0
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return "%.2fK".format(kb)
        val gb = mb / 1024
        if (gb < 1) return "%.2fM".format(mb)
        return "%.2fG".format(gb)
    }

    /**
     * Deletes everything inside the internal and external cache dirs; the dirs themselves stay.
     */
    fun clearAllCache(context: Context) {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    /**
     * The whole text of an asset file, read as UTF-8.
     */
    fun getJson(fileName: String, context: Context): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
