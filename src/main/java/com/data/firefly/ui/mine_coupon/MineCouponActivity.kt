package com.data.firefly.ui.mine_coupon

import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.elsaro.baselib.view.CustomTextView
import com.flyco.tablayout.SlidingTabLayout

/**
 * Package-level constant, so classes in this package share one key string.
 */
const val MINE_COUPON_POS = "mine_coupon_pos"

/**
 * 优惠券: the user's coupons by status (1 usable, 2 used, 3 expired) and the free coupons to
 * claim (4), one tab each. MINE_COUPON_POS picks the tab shown first (3 = free coupons).
 */
class MineCouponActivity : BaseActivity() {

    private val titles = arrayOf("未使用", "已使用", "已失效", "免费领券")

    override fun getLayoutId(): Int = R.layout.activity_mine_coupon

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "优惠券"
        val fragments = ArrayList<Fragment>()
        for (status in 1..4) {
            fragments.add(MineCouponFragment.newInstance(status))
        }
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = ViewPagerFragmentAdapter(supportFragmentManager, fragments)
        viewPager.offscreenPageLimit = titles.size
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(viewPager, titles)
        viewPager.currentItem = intent.getIntExtra(MINE_COUPON_POS, 0)
    }

    /**
     * Shows the number of usable coupons in the first tab's title, e.g. "未使用(3)".
     */
    fun updateCount(count: String) {
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).getTitleView(0).text =
            "${titles[0]}($count)"
    }
}
