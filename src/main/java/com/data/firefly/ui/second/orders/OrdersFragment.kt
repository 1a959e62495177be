/*
 * Shows the orders home screen: a header that shows and toggles the online state, and a tab strip
 * over a pager of order lists. initData asks the view model for the navigation list; its observer
 * builds one OrdersChildFragment per entry, binds tab titles and badge counts, then requests the
 * online status. Both a fetched status and a successful toggle go through updateStatus, which
 * repaints the header and passes the state to the child fragments. isOnLine is the shared state
 * that both the header and the popup read.
 */
package com.data.firefly.ui.second.orders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.data.firefly.ui.second.orders.child.OrdersChildFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.DensityUtils

import kotlinx.android.synthetic.main.fragment_orders.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 功能：
 * 订单 首页
 */
class OrdersFragment : BaseFragment() {

    companion object {
        fun newInstance(): OrdersFragment {
            return OrdersFragment()
        }
    }

    /**
     * Supplied by Koin and also returned from getViewModel, so the base class receives the same
     * instance.
     */
    private val mViewModel: OrdersViewModel by viewModel()

    /**
     * Built on the first header tap and reused afterwards, so later taps only toggle its
     * visibility.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Starts as true until onLineState delivers a value, and after a successful update it is
     * inverted locally rather than fetched again.
     */
    private var isOnLine = true

    /**
     * Assigned only inside the navigation observer, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragments: ArrayList<Fragment>

    override fun initView() {
        //点击弹出状态切换窗口
        order_header.setOnClickListener {
            // The arrow points up while the popup is open, and the dismiss listener turns it back
            // down.
            order_header_arrow.setImageResource(R.drawable.ic_status_up)
            if (popupWindow == null) {
                // The view is inflated with a null root, so the size comes only from the
                // PopupWindow constructor: 100dp by 38dp.
                val view: View = LayoutInflater.from(_mActivity).inflate(R.layout.status_pop_view, null)
                popupWindow = PopupWindow(
                    view,
                    DensityUtils.dp2px(100),
                    DensityUtils.dp2px(38)
                )
            }

            //判断显示，隐藏
            if (popupWindow!!.isShowing) {
                // A second tap on the header closes the popup, and the dismiss listener then
                // restores the arrow.
                popupWindow!!.dismiss()
            } else {
                //获取TextView
                val txDown = popupWindow!!.contentView.findViewById<TextView>(R.id.order_status_title)
                val statusView = popupWindow!!.contentView.findViewById<View>(R.id.order_status_view)
                // The popup offers the opposite action. While online it uses the second color and
                // the label 下线; while offline it uses the first color, which is the color the
                // header shows for online.
                statusView.setBackground(
                    DrawableCreator.Builder()
                        .setCornersRadius(30F)
                        .setSolidColor(if (!isOnLine) Color.parseColor("#08CC7E") else Color.parseColor("#EA002F"))
                        .build()
                )
                txDown.text = if (!isOnLine) "上线" else "下线"

                //设置点击事件
                popupWindow!!.contentView.setOnClickListener {
                    //切换 状态
                    mViewModel.updateOnlineStatus(if (!isOnLine) 1 else 0)
                    // Sends 1 when currently offline and 0 when online. isOnLine stays unchanged
                    // until updateState emits true.
                    popupWindow!!.dismiss()
                }

                //窗口隐藏时恢复箭头
                popupWindow!!.setOnDismissListener {
                    order_header_arrow.setImageResource(R.drawable.ic_status_down)
                }

                //连在view的下方，指定偏移x,y
                popupWindow!!.showAsDropDown(it, 60, 20)
            }
        }
    }

    override fun initData() {
        // Starts the chain that runs from the navigation list to the pages and then to the online
        // status.
        mViewModel.getEngineerOrderNavigationList()
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        // Every emission rebuilds all pages. Titles and fragments stay index-aligned, so a list of
        // three entries gives three tabs and three pages in the same order.
        mViewModel.navigationState.observe(this) { bean ->
            fragments = arrayListOf()
            //创建viewpager 内容
            val titles = ArrayList<String>()
            for (item in bean.list) {
                titles.add(item.label)
                fragments.add(OrdersChildFragment.newInstance(item.value))
            }

            //初始化viewpager adapter
            val adapter =
                ViewPagerFragmentAdapter(childFragmentManager, fragments)
            view_pager.adapter = adapter

            //绑定到 sliding tab layout
            sliding_tab_layout.setViewPager(view_pager, titles.toTypedArray())

            //消息数量
            for (item in bean.list) {
                // A count of 0 hides the badge. For example, a count of 5 on the entry at index 1
                // shows 5 on the second tab. indexOf returns the first equal entry.
                if (item.count == 0) {
                    sliding_tab_layout.hideMsg(bean.list.indexOf(item))
                } else {
                    sliding_tab_layout.showMsg(bean.list.indexOf(item), item.count)
                    sliding_tab_layout.setMsgMargin(bean.list.indexOf(item), 0f, 10f)
                }
            }

            //开启缓存
            view_pager.offscreenPageLimit = titles.size
            // The pager jumps back to the first page, and the tab strip is set to match. The
            // offscreen limit equals the number of tabs, so every page stays alive.
            view_pager.currentItem = 0
            sliding_tab_layout.currentTab = 0
            sliding_tab_layout.onPageSelected(0)
            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }


            })
            sliding_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {

                }

                override fun onTabReselect(position: Int) {

                }
            })

            //请求在线状态
            mViewModel.getOnLineStatus()
        }

        // Replaces the local state with the fetched value before repainting.
        mViewModel.onLineState.observe(this){ online->
            isOnLine = online
            //更新在线状态
            updateStatus()
        }

        // Only a true result flips the state; false leaves the header and pages as they are.
        mViewModel.updateState.observe(this){
            if(it){
                isOnLine = !isOnLine
                //更新在线状态
                updateStatus()
            }
        }
    }


    /**
     * Updates the pages that the pager holds in the child fragment manager: none before the
     * navigation list has loaded, and after a recreation the restored ones, not those last built by
     * the navigation observer. Every entry is cast to OrdersChildFragment, which holds because only
     * those are added.
     */
    private fun updateStatus(){
        //更新状态栏
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(30F)
            .setSolidColor(if (isOnLine) Color.parseColor("#08CC7E") else Color.parseColor("#EA002F"))
        // The header shows the current state, which is the reverse of what the popup offers.
        order_header_view.setBackground(drawable.build())
        order_header_title.setText(if (isOnLine) "上线中" else "下线中")

        //更新fragment
        for(fragment in childFragmentManager.fragments){
            (fragment as OrdersChildFragment).updateState(isOnLine)
        }
    }

    /**
     * This layout provides the synthetic view references used throughout the fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_orders
    }

}
