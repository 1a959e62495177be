/*
 * Checks layout inflation, NumberAddSubView's minimum, BitmapUtils.compressImage's size limit and
 * DateUtils' dash-format parsing, each test standing on its own. Layouts are inflated with the app
 * theme, and the image test writes a real JPEG to the cache directory first.
 */
package com.data.firefly

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.utils.BitmapUtils
import com.data.firefly.utils.DateUtils
import com.data.firefly.view.NumberAddSubView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Layouts inflate with the app theme as the classes the code uses; the view and image rules the jobs rest on. */
class ResourcesAndViewsTest : AppTestBase() {

    /**
     * Layouts that use theme attributes need the app theme; the bare application context would not
     * supply it.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun screenItemAndDialogLayoutsInflate() {
        val inflater = LayoutInflater.from(context)
        val list = inflater.inflate(R.layout.fragment_address_manager, null)
        assertNotNull(list.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))
        assertNotNull(list.findViewById<RecyclerView>(R.id.recycler_view))
        val item = inflater.inflate(R.layout.address_manager_item, null)
        assertNotNull(item.findViewById<TextView>(R.id.address_title))
        val dialog = inflater.inflate(R.layout.cart_del_dialog, null)
        assertNotNull(dialog.findViewById<TextView>(R.id.cart_sure))
    }

    @Test
    fun numberViewStopsAtItsMinimum() {
        val view = NumberAddSubView(context)
        view.minValue = 1
        view.valueData = 2
        // Child 0 subtracts and child 2 adds. From 2, the first subtraction reaches the minimum 1
        // and the second leaves it there.
        view.getChildAt(0).performClick()
        view.getChildAt(0).performClick()
        assertEquals(1, view.valueData)
        view.getChildAt(2).performClick()
        assertEquals(2, view.valueData)
    }

    @Test
    fun compressedImageStaysUnderTheSizeAsked() {
        val bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888)
        // The colored pixels spread over the image keep the JPEG from compressing to almost
        // nothing, so the size limit is really tested.
        for (x in 0 until 1600 step 7) for (y in 0 until 1200 step 5) bitmap.setPixel(x, y, Color.rgb(x % 255, y % 255, (x * y) % 255))
        val source = File(context.cacheDir, "big.jpg")
        source.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The 100f argument is read as kilobytes: the result must be at most 100 * 1024 bytes.
        val out = File(BitmapUtils.compressImage(source.path, 100f))
        assertTrue(out.exists() && out.length() <= 100 * 1024)
    }

    @Test
    fun dashedTimeParses() {
        val a = DateUtils.formatDashYmdHmsToDate("2026-12-17 10:00:00")
        // 11:30 minus 10:00 is 90 minutes, 5,400,000 ms, so both strings must parse in the same
        // zone and format.
        assertEquals(90 * 60 * 1000L, DateUtils.formatDashYmdHmsToDate("2026-12-17 11:30:00") - a)
    }
}
