/*
 * Shows one wallet list, chosen by the type argument, in a pull-to-refresh RecyclerView backed by
 * WalletViewModel. initData starts autoRefresh, and the refresh listener asks the view model for
 * the first page of that type. Each uiState the view model posts goes to loadListData together
 * with the adapter and refresh layout. mAdapter is lateinit, so initView must run before any state
 * reaches the observer.
 */
package com.data.firefly.ui.second.mines.wallet

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_wallet.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class WalletFragment : BaseFragment() {

    /**
     * Resolved through Koin, which builds WalletViewModel with its ApiService.
     */
    private val mViewModel by viewModel<WalletViewModel>()
    private lateinit var mAdapter: WalletAdapter

    /**
     * Lazy, so the arguments are read on first use, after newInstance has stored them.
     * requireArguments throws if the fragment was made without arguments.
     */
    private val type by lazy { requireArguments().getInt(TYPE) }

    companion object {
        private const val TYPE = "type"

        /**
         * type is passed with every list request to choose which wallet list loads. It is kept in
         * the arguments, so a fragment that the system recreates loads the same list.
         */
        fun newInstance(type: Int): WalletFragment {
            val fragment = WalletFragment()
            fragment.arguments = bundleOf(TYPE to type)
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallet

    override fun initView() {
        smart_refresh_layout.setOnRefreshListener {
            // Passing true resets the view model's page counter, so a pull always reloads from the
            // first page.
            mViewModel.getWalletList(type, true)
        }
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = WalletAdapter()
        mAdapter.setOnItemChildClickListener { _, _, _ ->

        }
        recycler_view.adapter = mAdapter
    }

    override fun initData() {
        smart_refresh_layout.autoRefresh()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this, Observer {
            loadListData(mAdapter, it, smart_refresh_layout)
        })
    }
}
