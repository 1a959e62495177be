/*
 * Shows the cancel reasons as a single-choice list and submits the checked one for the order.
 * initData asks the view model for reasons, and each result replaces the adapter list. The bottom
 * button sends the order id and the checked reason. A successful cancel is broadcast on the event
 * bus before the hosting activity closes.
 */
package com.data.firefly.ui.cancel_order

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.view.CustomTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class CancelOrderFragment : BaseFragment() {
    private lateinit var mAdapter: CancelOrderAdapter
    private val mViewModel: CancelOrderViewModel by viewModel()
    private var mId = 0

    companion object {
        /**
         * The order id is kept only in mId, the value later sent with the cancel request.
         */
        fun newInstance(orderId: Int): CancelOrderFragment {
            val fragment = CancelOrderFragment()
            fragment.mId = orderId
            return fragment
        }
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = CancelOrderAdapter()
        // Rebinds only the previously and newly checked rows, so tapping row 2 while row 0 is
        // checked redraws rows 0 and 2 and leaves a single checkmark.
        mAdapter.setOnItemClickListener { _, _, position ->
            val lastPos = mAdapter.selPos
            mAdapter.selPos = position
            mAdapter.notifyItemChanged(lastPos)
            mAdapter.notifyItemChanged(position)
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        view!!.findViewById<CustomTextView>(R.id.cancel_order_bottom).setOnClickListener {
            // The reason submitted is the checked row, which is the first row if the user never
            // tapped one. With no reasons loaded (yet) nothing is submitted.
            val reason = mAdapter.getItemOrNull(mAdapter.selPos)?.title ?: return@setOnClickListener
            mViewModel.cancelOrder(mId,reason)
        }
    }

    override fun initData() {
        mViewModel.getData()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        // selPos is not reset here, so the row index checked before a reload stays checked
        // afterwards.
        mViewModel.uiState.observe(this, Observer {
            mAdapter.setList(it.list)
        })

        mViewModel.cancelOrderState.observe(this) {
            LiveEventBus.get("cancel_order_state",Boolean::class.java).post(it)
            _mActivity.finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cancel_order
}
