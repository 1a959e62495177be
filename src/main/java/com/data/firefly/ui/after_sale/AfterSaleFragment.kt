/*
 * Lets the user pick an after-sale reason and submit it for the order id given to newInstance.
 * initData asks the view model for the reasons, and the uiState observer loads them into the
 * adapter. Row taps move the check mark, and the bottom button sends the title of the checked row.
 * When afterSaleState emits, the result is posted on the "after_sale_state" event bus channel and
 * the hosting activity finishes.
 */
package com.data.firefly.ui.after_sale

import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_after_sale.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class AfterSaleFragment : BaseFragment() {

    companion object {
        fun newInstance(id: Int): AfterSaleFragment {
            return AfterSaleFragment().apply {
                // mId is assigned directly on the new instance, before initView and initData run.
                mId = id
            }
        }
    }

    private lateinit var mAdapter: AfterSaleAdapter

    private var mId = 0

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = AfterSaleAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val pos = mAdapter.selPos
                mAdapter.selPos = position
                // Refreshing both rows moves the mark, for example from row 0 to row 2; tapping
                // the checked row just rebinds that one row.
                mAdapter.notifyItemChanged(pos)
                mAdapter.notifyItemChanged(position)
            }
        }
        recycler_view.adapter = mAdapter
        cancel_order_bottom.setOnClickListener {
            // The reason sent is the title of the checked row, or of the first row if none was
            // tapped. With no reasons loaded (yet) nothing is sent.
            val reason = mAdapter.getItemOrNull(mAdapter.selPos)?.title ?: return@setOnClickListener
            mViewModel.afterSaleOrder(mId, reason)
        }
    }

    override fun initData() {
        mViewModel.getReasonList()
    }

    override fun getViewModel() = mViewModel

    private val mViewModel: AfterSaleViewModel by viewModel()

    override fun createObserver() {
        mViewModel.uiState.observe(this) {
            // Replaces the whole list while selPos keeps its value.
            mAdapter.setList(it.list)
        }
        mViewModel.afterSaleState.observe(this) {
            // Posted before finishing so that observers elsewhere learn of the result; the view
            // model only ever sets this to true.
            LiveEventBus.get("after_sale_state", Boolean::class.java).post(it)
            _mActivity.finish()
        }
    }

    override fun getLayoutId() = R.layout.fragment_after_sale
}
