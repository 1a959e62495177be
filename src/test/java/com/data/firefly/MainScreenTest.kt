package com.data.firefly

import android.view.View
import androidx.core.view.get
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.all.AllFragment
import com.data.firefly.ui.main.home.HomeFragment
import com.data.firefly.ui.main.mine.MineFragment
import com.data.firefly.ui.main.msg.MsgFragment
import com.data.firefly.ui.main.shop.ShopFragment
import com.data.firefly.view.BottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The launcher screen: MainActivity inside App, with its bottom bar switching every tab. */
class MainScreenTest : AppTestBase() {

    private fun switchThrough(vararg tabs: Class<*>) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { true }
        val bar = activity.findViewById<BottomView>(R.id.bottomBar)
        assertEquals(tabs.size, bar.childCount)
        tabs.forEachIndexed { index, tab ->
            bar[index].performClick()
            waitUntil { true }
            val shown = activity.supportFragmentManager.fragments.filter { it is BaseFragment && !it.isHidden }
            assertEquals(listOf(tab), shown.map { it.javaClass })
            assertTrue(shown[0].requireView().visibility == View.VISIBLE)
        }
    }

    @Test
    fun fiveTabsWithTheShop() {
        SpSetting.status = 1
        switchThrough(HomeFragment::class.java, AllFragment::class.java, ShopFragment::class.java,
            MsgFragment::class.java, MineFragment::class.java)
    }

    @Test
    fun fourTabsWithoutTheShop() {
        SpSetting.status = 0
        switchThrough(HomeFragment::class.java, AllFragment::class.java, MsgFragment::class.java,
            MineFragment::class.java)
    }
}
