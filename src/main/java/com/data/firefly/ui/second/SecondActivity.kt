/*
 * Hosts four bottom-tab fragments in one content frame and switches between them when the bottom
 * bar reports a selection. On setup, initView either creates the four fragments and loads them
 * together as roots, or reuses the instances that findFragment already returns. Both paths fill
 * the shared mFragments array, indexed by tab position. The bottom bar gets its titles and icons
 * first, then its listener, then init. The listener shows the fragment at the new position and
 * hides the one at the previous position.
 */
package com.data.firefly.ui.second

import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.main.msg.MsgFragment
import com.data.firefly.ui.second.mines.MinesFragment
import com.data.firefly.ui.second.notice.NoticeFragment
import com.data.firefly.ui.second.orders.OrdersFragment
import com.data.firefly.view.BottomView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_second.*

class SecondActivity : BaseActivity() {

    // Only indices 0 to 3 are filled, one per tab. The bottom bar's position values index straight
    // into this array.
    private val mFragments = arrayOfNulls<BaseFragment>(5)

    companion object {
        private const val BOTTOM_TAB_FIRST = 0
        private const val BOTTOM_TAB_SECOND = 1
        private const val BOTTOM_TAB_THIRD = 2
        private const val BOTTOM_TAB_FOURTH = 3
    }

    override fun getLayoutId(): Int = R.layout.activity_second

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()
        // A found OrdersFragment is taken to mean all four tabs already exist. New instances are
        // then not loaded a second time into content_frame.
        val firstFragment: OrdersFragment? = findFragment(OrdersFragment::class.java)
        if (firstFragment == null) {
            mFragments[BOTTOM_TAB_FIRST] = OrdersFragment.newInstance()
            mFragments[BOTTOM_TAB_SECOND] = MsgFragment.newInstance()
            mFragments[BOTTOM_TAB_THIRD] = NoticeFragment.newInstance()
            mFragments[BOTTOM_TAB_FOURTH] = MinesFragment.newInstance()
            // The second argument is the index of the fragment shown first. It matches
            // setCurPosition(0); the other three are loaded hidden.
            loadMultipleRootFragment(R.id.content_frame, BOTTOM_TAB_FIRST, mFragments[BOTTOM_TAB_FIRST],
                mFragments[BOTTOM_TAB_SECOND], mFragments[BOTTOM_TAB_THIRD], mFragments[BOTTOM_TAB_FOURTH]
            )
        } else {
            // The found instances replace new ones so that showHideFragment acts on the fragments
            // really attached to the frame.
            mFragments[BOTTOM_TAB_FIRST] = firstFragment
            mFragments[BOTTOM_TAB_SECOND] = findFragment(
                MsgFragment::class.java
            )
            mFragments[BOTTOM_TAB_THIRD] = findFragment(
                NoticeFragment::class.java
            )
            mFragments[BOTTOM_TAB_FOURTH] = findFragment(
                MinesFragment::class.java
            )
        }
        // Titles, icons and the start position are set here, before the listener and init below.
        addClickChangeImage()
        bottomBar.setBottomClickListener(object : BottomView.OnBottomClickListener{
            override fun onItemSelected(position: Int, prePosition: Int) {
                // Position and prePosition come from the bar's tab order, which must match the
                // BOTTOM_TAB indices, or the wrong fragment is shown.
                showHideFragment(mFragments[position], mFragments[prePosition])
            }

            override fun onItemUnselected(position: Int) {
            }
            override fun onItemReselected(position: Int) {
            }

        })
        bottomBar.init()

    }

    override fun initData() {


    }

    private fun addClickChangeImage() {
        // Title order is orders, messages, notices, mine, matching BOTTOM_TAB_FIRST to
        // BOTTOM_TAB_FOURTH.
        val title = arrayOf("订单", "消息", "公告", "我的")
        bottomBar.setTitle(title)
        // The first array holds the unselected icons and the second the selected ones. Both are
        // indexed by tab position like the titles.
        bottomBar.setDrawableIds(
            intArrayOf(
                R.mipmap.ic_all_nor,
                R.mipmap.ic_msg_nor,
                R.mipmap.ic_order_nor,
                R.mipmap.ic_mine_nor
            ),
            intArrayOf(
                R.mipmap.ic_all_sel,
                R.mipmap.ic_msg_sel,
                R.mipmap.ic_order_sel,
                R.mipmap.ic_mine_sel
            )
        )
        bottomBar.setCurPosition(0)
    }

}
