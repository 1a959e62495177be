/*
 * Shows one shop item's comments as a paged list. newInstance stores the item id. initView builds
 * the adapter and ties its load-more event to the view model. initData asks for the first page as
 * a refresh. createObserver hands each posted list state to loadListData, which updates the
 * adapter.
 */
package com.data.firefly.ui.shop_detail.shop_comment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopCommentFragment : BaseFragment() {

    private var itemId = 0
    private val mViewModel: ShopCommentViewModel by viewModel()
    private lateinit var mAdapter: ShopCommentAdapter

    companion object {
        fun newInstance(itemId: Int): ShopCommentFragment {
            val shopCommentFragment = ShopCommentFragment()
            shopCommentFragment.itemId = itemId
            return shopCommentFragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_shop_comment

    override fun initView() {
        mAdapter = ShopCommentAdapter()
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false keeps the view model's page counter, so the next page is fetched and
            // appended.
            mViewModel.getCommentList(itemId, false)
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(_mActivity)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    override fun initData() {
        // Passing true resets the page counter, so page 1 is fetched.
        mViewModel.getCommentList(itemId, true)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this) {
            mAdapter.loadListData(it)
        }
    }
}
