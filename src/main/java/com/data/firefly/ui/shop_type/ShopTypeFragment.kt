/*
 * Shows the stores of one category in a two-column staggered grid. initData asks ShopTypeViewModel
 * for a refreshed first page, and the adapter's load-more listener asks for each following page.
 * Every list state the view model posts is handed to the adapter through loadListData. Tapping an
 * item starts ShopDetailActivity with that item's id.
 */
package com.data.firefly.ui.shop_type

import android.content.Intent
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.main.shop.ShopChildAdapter
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_shop_type.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopTypeFragment : BaseFragment() {
    companion object {
        /**
         * Sets categoryId on the new instance; a fragment built any other way keeps the default of
         * -1.
         */
        fun newInstance(categoryId: Int): ShopTypeFragment {
            val fragment = ShopTypeFragment()
            fragment.categoryId = categoryId
            return fragment
        }
    }

    private var categoryId = -1
    private val shopChildAdapter = ShopChildAdapter()

    override fun initView() {
        view!!.recycler_view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        shopChildAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(_mActivity, ShopDetailActivity::class.java)
            intent.putExtra("store_id", shopChildAdapter.getItem(position).id)
            startActivity(intent)
        }
        shopChildAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false keeps the view model's page counter, so the next page is fetched and
            // added.
            mViewModel.getStoreItemList(false, categoryId)
        }
        view!!.recycler_view.adapter = shopChildAdapter
    }

    override fun initData() {
        // Passing true resets the page counter, so this first request asks for page 1.
        mViewModel.getStoreItemList(true, categoryId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_type
    }

    private val mViewModel: ShopTypeViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this) {
            shopChildAdapter.loadListData(it)
        }
    }
}
