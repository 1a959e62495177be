/*
 * Shows one store as a header with logo, name and item count, above a two-column grid of that
 * store's items that loads more pages on scroll. initData asks the view model for the store
 * details and the first page. The observers send the details to the header views and the activity
 * title, and each list state to the adapter. Tapping an item opens ShopDetailActivity.
 */
package com.data.firefly.ui.shop_store

import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.main.shop.ShopChildAdapter
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.GlideUtils
import kotlinx.android.synthetic.main.fragment_shop_store.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopStoreFragment :BaseFragment(){
    companion object {
        fun newInstance(storeId: Int): ShopStoreFragment {
            val fragment = ShopStoreFragment()
            fragment.storeId = storeId
            return fragment
        }
    }
    /**
     * This stays -1 unless newInstance sets it, and it goes to every view model request as it is.
     */
    private var storeId = -1

    private val mViewModel by viewModel<ShopStoreViewModel>()
    private val mAdapter = ShopChildAdapter()

    private lateinit var logoIv: ImageView
    private lateinit var titleTv: TextView
    private lateinit var countTv: TextView

    override fun initView() {
        view!!.recycler_view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(_mActivity,ShopDetailActivity::class.java)
            intent.putExtra(STORE_ID,mAdapter.getItem(position).id)
            startActivity(intent)
        }
        // Load-more passes isRefresh as false, so the view model goes on to the next page instead
        // of going back to the first.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getStoreItemList(false,storeId) }
        view!!.recycler_view.adapter = mAdapter

        // The header is inflated with no parent and added to the adapter, so it scrolls with the
        // grid. Its three child views are kept in the lateinit fields that the store observer
        // writes to.
        val headerView = LayoutInflater.from(_mActivity).inflate(R.layout.shop_store_header,null)
        logoIv = headerView.findViewById(R.id.store_header_logo)
        titleTv = headerView.findViewById(R.id.store_header_title)
        countTv = headerView.findViewById(R.id.store_header_count)
        mAdapter.setHeaderView(headerView)
    }

    override fun initData() {
        mViewModel.getStoreById(storeId)
        mViewModel.getStoreItemList(true,storeId)
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        // This observer writes to the header fields, so initView must have run before the first
        // store value arrives.
        mViewModel.storeState.observe(this, Observer {
            GlideUtils.loadCornerImage(logoIv,_mActivity,it.coverUrl,6)
            titleTv.text = it.name
            (_mActivity as? ShopStoreActivity)?.updateTitleView(it.name)
            countTv.text = "共${it.itemCount}件商品"
        })
        mViewModel.uiState.observe(this, Observer {
            mAdapter.loadListData(it)
        })
    }

    override fun getLayoutId() = R.layout.fragment_shop_store
}
