/*
 * Shows the user's saved addresses in a pull-to-refresh, paged list, and lets them add, edit,
 * delete, set a default or pick one. Refresh and load-more gestures call getAddressList on
 * AddressManagerViewModel, whose LiveData states return through createObserver into the adapter. A
 * picked address goes back to the hosting activity as its result, and selPos ties each delete tap
 * to its later result.
 */
package com.data.firefly.ui.address_manager

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.add_address.AddAddressActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import kotlinx.android.synthetic.main.fragment_address_manager.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddressManagerFragment : BaseFragment() {

    companion object {
        fun newInstance() = AddressManagerFragment()
    }

    private val mViewModel: AddressManagerViewModel by viewModel()
    private val mAdapter = AddressManagerAdapter()
    /**
     * Row index of the last delete or set-default tap; the deleteState observer removes this row,
     * so it must be set before the request starts.
     */
    private var selPos = 0

    override fun getLayoutId() = R.layout.fragment_address_manager

    override fun initData() {
        // Triggers the refresh listener set in initView, so the first load runs
        // getAddressList(true) from page 1.
        smart_refresh_layout.autoRefresh()
    }

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        val footerView =
            LayoutInflater.from(_mActivity).inflate(R.layout.address_footer_view, null)
        footerView.setOnClickListener {
            startActivity(Intent(_mActivity, AddAddressActivity::class.java))
        }

        mAdapter.run {
            setFooterView(footerView)
            addChildClickViewIds(R.id.address_edit, R.id.tv_delete, R.id.tv_default)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.address_edit -> {
                        val intent = Intent(_mActivity, AddAddressActivity::class.java)
                        // Editing sends the row's bean under add_address_bean; the footer starts
                        // the same activity without it.
                        intent.putExtra("add_address_bean", mAdapter.getItem(position))
                        startActivity(intent)
                    }
                    R.id.tv_delete -> {
                        selPos = position
                        mViewModel.deleteAddress(mAdapter.getItem(position).id)
                    }
                    R.id.tv_default -> {
                        selPos = position
                        mViewModel.setDefaultAddress(mAdapter.getItem(position).id)
                    }
                }
            }
            // Hand the chosen address back to the calling activity
            setOnItemClickListener { _, _, position ->
                val intent = _mActivity.intent
                // Reuses the intent that launched the activity as the result data, so its existing
                // extras return along with the chosen address.
                intent.putExtra("address_manager_data", mAdapter.getItem(position))
                _mActivity.setResult(ADDRESS_MANAGER_RESULT_CODE, intent)
                _mActivity.finish()
            }
            loadMoreModule.setOnLoadMoreListener {
                mViewModel.getAddressList(false)
            }
        }
        recycler_view.adapter = mAdapter
        smart_refresh_layout.setOnRefreshListener {
            mViewModel.getAddressList(true)
        }
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.addressListState.observe(this){
            loadListData(mAdapter,it,smart_refresh_layout)
            mAdapter.removeEmptyView()
        }
        mViewModel.deleteState.observe(this) {
            // Removes the row locally instead of reloading, which relies on selPos still pointing
            // at the deleted row.
            mAdapter.removeAt(selPos)
        }
        LiveEventBus.get<Boolean>("add_address_state").observe(this) {
            // Fires when anything posts on this bus key, and reloads from page 1 so added or
            // changed addresses appear.
            smart_refresh_layout.autoRefresh()
        }
        mViewModel.defaultState.observe(this){
            shortToast("设置默认地址成功", _mActivity)
        }
    }
}
