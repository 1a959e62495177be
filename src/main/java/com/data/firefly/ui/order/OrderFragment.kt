package com.data.firefly.ui.order

import androidx.fragment.app.Fragment

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.data.firefly.ui.order.child.OrderChildFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_order.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 订单：the user's orders in tabs, all orders first, then one tab per status.
 */
class OrderFragment : BaseFragment() {

    companion object {
        /**
         * pos is the tab shown first. It is also the status that tab lists: 0 all, then 1 待支付,
         * 2 派单中, 3 待服务, 4 待评论, 5 退款售后, as MineFragment sends them.
         */
        fun newInstance(pos: Int): OrderFragment {
            val fragment = OrderFragment()
            fragment.pos = pos
            return fragment
        }
    }

    private val mViewModel: OrderViewModel by viewModel()

    private var pos = 0

    override fun getLayoutId(): Int = R.layout.fragment_order

    override fun initView() {
        val titles = arrayOf("全部", "待支付", "派单中", "待服务", "待评论", "退款售后")
        val fragments = ArrayList<Fragment>()
        // The "all" tab sends no status; tab n sends status n.
        for (i in titles.indices) {
            fragments.add(OrderChildFragment.newInstance(if (i == 0) null else i))
        }
        view_pager.adapter = ViewPagerFragmentAdapter(childFragmentManager, fragments)
        view_pager.offscreenPageLimit = titles.size
        sliding_tab_layout.setViewPager(view_pager, titles)
        showTab(pos)
    }

    /**
     * Keeps pos for a view not built yet; initView then opens it.
     */
    fun showTab(pos: Int) {
        this.pos = pos
        if (view != null) {
            view_pager.currentItem = pos
            sliding_tab_layout.currentTab = pos
        }
    }

    override fun initData() {

    }

    override fun createObserver() {

    }

    override fun getViewModel(): BaseViewModel = mViewModel
}
