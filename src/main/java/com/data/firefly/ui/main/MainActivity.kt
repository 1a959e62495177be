/*
 * Hosts the main screen, where a bottom bar switches between root fragments held in mFragments.
 * Their count and order depend on SpSetting.status: five tabs including ShopFragment when it
 * equals 1, and four otherwise. initView creates or recovers the fragments, labels the bar to
 * match and wires selection to showHideFragment. initData asks MainViewModel for categories and
 * keeps the latest list in categoryBean, which onNewIntent uses to turn a CATEGORY_ID extra into
 * the second bottom tab plus a child tab.
 */
package com.data.firefly.ui.main

import android.content.Context
import android.content.Intent
import androidx.core.view.get
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.data.firefly.ui.main.all.AllFragment
import com.data.firefly.ui.main.home.HomeFragment
import com.data.firefly.ui.main.mine.MineFragment
import com.data.firefly.ui.main.msg.MsgFragment
import com.data.firefly.ui.main.shop.ShopFragment
import com.data.firefly.ui.order.OrderFragment
import com.data.firefly.view.BottomView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 首页
 */
class MainActivity : BaseActivity() {

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra gives -1 and skips everything. A null intent gives null, which passes
        // the test below but then has to equal a category id to have any effect.
        val id = intent?.getIntExtra(CATEGORY_ID, -1)
        // Reading the lateinit categoryBean before the observer sets it would throw, so the
        // isInitialized check guards it.
        if (id != -1 && ::categoryBean.isInitialized) {
            // The category list is filled by the categoryState observer in initData; until it has
            // come, the id is dropped. A matching id selects tab 1 and then the child tab at that
            // category's index.
            categoryBean.list.forEachIndexed { index, type ->
                if (id == type.id) {
                    // If several categories share the id, showTab runs once per match and the last
                    // index wins.
                    showTab(BOTTOM_TAB_SECOND, index)
                }
            }
        }
    }

    companion object {

        /**
         * These are indexes into both mFragments and the bar's children. FIFTH exists only in the
         * five-tab layout, and in the four-tab layout THIRD holds MsgFragment rather than
         * ShopFragment.
         */
        private const val BOTTOM_TAB_FIRST = 0
        private const val BOTTOM_TAB_SECOND = 1
        private const val BOTTOM_TAB_THIRD = 2
        private const val BOTTOM_TAB_FOURTH = 3
        private const val BOTTOM_TAB_FIFTH = 4

        fun toActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The size is fixed at construction and must agree with the branch that initView and
     * addClickChangeImage take: 5 slots when status is 1, and 4 otherwise.
     */
    private val mFragments = arrayOfNulls<BaseFragment>(if (SpSetting.status == 1) 5 else 4)

    private val mViewModel: MainViewModel by viewModel()
    private lateinit var categoryBean: GetAllTopCategoryListResponseBean

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .navigationBarDarkIcon(true)
            .navigationBarColor(R.color.white)
            .transparentStatusBar()
            .init()
        // If findFragment returns a HomeFragment, the tabs are treated as already loaded, so they
        // are looked up instead of being created and loaded a second time.
        val firstFragment = findFragment(HomeFragment::class.java)
        if (firstFragment == null) {
            if (SpSetting.status == 1) {
                mFragments[BOTTOM_TAB_FIRST] = HomeFragment.newInstance()
                mFragments[BOTTOM_TAB_SECOND] = AllFragment.newInstance()
                mFragments[BOTTOM_TAB_THIRD] = ShopFragment.newInstance()
                mFragments[BOTTOM_TAB_FOURTH] = MsgFragment.newInstance()
                mFragments[BOTTOM_TAB_FIFTH] = MineFragment.newInstance()
                // The argument order must follow the tab constants, because bar positions later
                // index mFragments directly.
                loadMultipleRootFragment(
                    R.id.content_frame,
                    BOTTOM_TAB_FIRST,
                    mFragments[BOTTOM_TAB_FIRST],
                    mFragments[BOTTOM_TAB_SECOND],
                    mFragments[BOTTOM_TAB_THIRD],
                    mFragments[BOTTOM_TAB_FOURTH],
                    mFragments[BOTTOM_TAB_FIFTH]
                )
            } else {
                mFragments[BOTTOM_TAB_FIRST] = HomeFragment.newInstance()
                mFragments[BOTTOM_TAB_SECOND] = AllFragment.newInstance()
                mFragments[BOTTOM_TAB_THIRD] = MsgFragment.newInstance()
                mFragments[BOTTOM_TAB_FOURTH] = MineFragment.newInstance()
                loadMultipleRootFragment(
                    R.id.content_frame,
                    BOTTOM_TAB_FIRST,
                    mFragments[BOTTOM_TAB_FIRST],
                    mFragments[BOTTOM_TAB_SECOND],
                    mFragments[BOTTOM_TAB_THIRD],
                    mFragments[BOTTOM_TAB_FOURTH]
                )
            }
        } else {
            if (SpSetting.status == 1) {
                mFragments[BOTTOM_TAB_FIRST] = firstFragment
                mFragments[BOTTOM_TAB_SECOND] = findFragment(AllFragment::class.java)
                mFragments[BOTTOM_TAB_THIRD] = findFragment(ShopFragment::class.java)
                mFragments[BOTTOM_TAB_FOURTH] = findFragment(MsgFragment::class.java)
                mFragments[BOTTOM_TAB_FIFTH] = findFragment(MineFragment::class.java)
            } else {
                mFragments[BOTTOM_TAB_FIRST] = firstFragment
                mFragments[BOTTOM_TAB_SECOND] = findFragment(AllFragment::class.java)
                mFragments[BOTTOM_TAB_THIRD] = findFragment(MsgFragment::class.java)
                mFragments[BOTTOM_TAB_FOURTH] = findFragment(MineFragment::class.java)
            }
        }
        addClickChangeImage()
        //底部导航栏
        bottomBar.setBottomClickListener(object : BottomView.OnBottomClickListener {
            override fun onItemReselected(position: Int) {
            }

            // position and prePosition index mFragments directly, so the bar's item order has to
            // match the array's.
            override fun onItemSelected(position: Int, prePosition: Int) {
                showHideFragment(mFragments[position], mFragments[prePosition])
            }

            override fun onItemUnselected(position: Int) {
            }

        })
        bottomBar.init()
    }

    /**
     * Selects a bottom tab by clicking the bar's child view at that position instead of calling
     * showHideFragment. Through androidx.core.view.get, a position beyond the child count throws
     * IndexOutOfBoundsException, for example 4 in the four-tab layout. For example, onNewIntent
     * calls showTab(1, 3) to open AllFragment at child tab 3.
     */
    fun showTab(position: Int, childPos: Int? = null) {
        bottomBar.get(position).callOnClick()
        if (childPos != null) {
            val fragment = mFragments[position]
            // A null slot or any other fragment type ignores childPos.
            if (fragment is OrderFragment) {
                fragment.showTab(childPos)
            } else if (fragment is AllFragment) {
                fragment.showTab(childPos)
            }
        }
    }

    /**
     * 设置图片
     */
    private fun addClickChangeImage() {
        // The titles and the two icon arrays run in parallel, with one entry per tab in mFragments
        // order.
        if (SpSetting.status == 1) {
            val titleArray = arrayOf("萤火虫", "家政", "小店", "消息", "我的")
            bottomBar.setTitle(titleArray)
            bottomBar.setDrawableIds(
                intArrayOf(
                    R.mipmap.ic_home_nor,
                    R.mipmap.ic_jiazheng_nor,
                    R.mipmap.ic_store_nor,
                    R.mipmap.ic_msg_nor,
                    R.mipmap.ic_mine_nor
                ),
                intArrayOf(
                    R.mipmap.ic_home_sel,
                    R.mipmap.ic_jiazheng_sel,
                    R.mipmap.ic_store_sel,
                    R.mipmap.ic_msg_sel,
                    R.mipmap.ic_mine_sel
                )
            )
            // Starting at BOTTOM_TAB_FIRST matches the fragment shown first by
            // loadMultipleRootFragment.
            bottomBar.setCurPosition(BOTTOM_TAB_FIRST)
        } else {
            val titleArray = arrayOf("萤火虫", "家政", "消息", "我的")
            bottomBar.setTitle(titleArray)
            bottomBar.setDrawableIds(
                intArrayOf(
                    R.mipmap.ic_home_nor,
                    R.mipmap.ic_jiazheng_nor,
                    R.mipmap.ic_msg_nor,
                    R.mipmap.ic_mine_nor
                ),
                intArrayOf(
                    R.mipmap.ic_home_sel,
                    R.mipmap.ic_jiazheng_sel,
                    R.mipmap.ic_msg_sel,
                    R.mipmap.ic_mine_sel
                )
            )
            bottomBar.setCurPosition(BOTTOM_TAB_FIRST)
        }
    }

    override fun initData() {
        // categoryBean is replaced on each emission, so onNewIntent always matches against the
        // latest list.
        mViewModel.getAllData()
        mViewModel.categoryState.observe(this) {
            categoryBean = it
        }
    }
}
