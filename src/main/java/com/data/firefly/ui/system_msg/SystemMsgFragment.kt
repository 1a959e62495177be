/*
 * Shows the paged list of system messages. Pull-to-refresh and load-more both call the view model,
 * and every posted list state is applied to the adapter and refresh layout through loadListData.
 * The owning activity calls updateSysStatus when it closes.
 */
package com.data.firefly.ui.system_msg

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_system_msg.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SystemMsgFragment : BaseFragment() {
    companion object {
        fun newInstance(): SystemMsgFragment = SystemMsgFragment()
    }

    private val mViewModel: SystemMsgViewModel by viewModel()

    private lateinit var mAdapter: SystemMsgAdapter

    override fun getLayoutId(): Int = R.layout.fragment_system_msg

    override fun initView() {
        // A refresh passes true, which makes the view model restart from the first page.
        smart_refresh_layout.setOnRefreshListener {
            mViewModel.getSystemList(true)
        }
        mAdapter = SystemMsgAdapter().apply {
            // Load-more passes false, so the next page after the last loaded one is fetched.
            loadMoreModule.setOnLoadMoreListener {
                mViewModel.getSystemList(false)
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        recycler_view.adapter = mAdapter
    }

    override fun initData() {
        // Starts the refresh animation so the list loads without a manual pull; mAdapter must
        // already exist from initView.
        smart_refresh_layout.autoRefresh()
    }


    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            loadListData(mAdapter, it, smart_refresh_layout)
        })
    }

    /**
     * Called from SystemMsgActivity.finish to mark all system messages read on the server.
     */
    fun updateSysStatus() {
        mViewModel.updateMsgSysStatus()
    }
}
