/*
 * Shows one coupon tab, chosen by the status in its arguments. Status 4 loads the free coupons
 * through getCouponList, and every other status loads the user's coupons through
 * getUserCouponList. A refresh asks for the first page (true) and load-more for the next (false).
 * The view model's uiStatus then feeds loadListData. Claiming a free coupon removes that row and
 * posts "update_coupon_state", which makes the status-1 tab refresh. The status-1 tab also passes
 * its count to the activity's first tab title.
 */
package com.data.firefly.ui.mine_coupon

import android.content.Intent

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.main.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast

import org.koin.androidx.viewmodel.ext.android.viewModel

class MineCouponFragment : BaseFragment() {

    private val mViewModel: MineCouponViewModel by viewModel()

    private lateinit var mAdapter: MineCouponAdapter

    /**
     * This is lazy because newInstance puts the status in the arguments, and requireArguments
     * throws if they are not there yet.
     */
    private val status by lazy { requireArguments().getInt(MINE_COUPON_STATUS) }

    /**
     * This keeps the position of the last claim click, so that pickState removes that row once the
     * claim succeeds.
     */
    private var selPos = 0

    override fun createObserver() {
        // The event is posted by this class after a claim, and only the status-1 tab reloads on
        // it.
        LiveEventBus.get("update_coupon_state", Boolean::class.java).observe(this) {
            if (it && status == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            }
        }
        // The cast requires the host to be MineCouponActivity.
        mViewModel.maxCountState.observe(this) {
            if (status == 1) {
                (_mActivity as MineCouponActivity).updateCount(it.toString())
            }
        }
        mViewModel.uiStatus.observe(this) {
            loadListData(mAdapter, it, requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))
        }
        mViewModel.pickState.observe(this) {
            if (it) {
                shortToast("领取成功", _mActivity)
                // If a second claim is clicked before the first one answers, selPos points at the
                // later row.
                mAdapter.removeAt(selPos)
                LiveEventBus.get<Boolean>("update_coupon_state").post(true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine_coupon

    companion object {
        private const val MINE_COUPON_STATUS = "mine_coupon_status"

        fun newInstance(status: Int): MineCouponFragment {
            val fragment = MineCouponFragment()
            fragment.arguments = bundleOf(MINE_COUPON_STATUS to status)
            return fragment
        }
    }

    /**
     * autoRefresh fires the listener set in initView, which sends the first-page request for this
     * status.
     */
    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    override fun initView() {
        mAdapter = MineCouponAdapter(status)
        // Only the button reports child clicks. Statuses 2 and 3 match no branch below, so the
        // click does nothing.
        mAdapter.addChildClickViewIds(R.id.mine_coupon_button)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            if (status == 4) {
                this.mViewModel.getCouponList(false)
            } else {
                this.mViewModel.getUserCouponList(status, false)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(status) {
                1 -> {
                    val intent = Intent(this._mActivity, MainActivity::class.java)
                    // Opens MainActivity with the coupon's item category, so a usable coupon leads
                    // to goods it applies to.
                    startActivity(intent.putExtra("category_id", mAdapter.getItem(position).itemCategoryId))
                }
                4 -> {
                    selPos = position
                    mViewModel.pickFreeCoupon(mAdapter.getItem(position).couponId)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this._mActivity,
            RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            if (status == 4) {
                this.mViewModel.getCouponList(true)
            } else {
                this.mViewModel.getUserCouponList(status, true)
            }
        }
    }

    /**
     * This exposes the injected view model to BaseFragment.
     */
    override fun getViewModel(): BaseViewModel = mViewModel

}
