/*
 * Shows a shop screen with a five-column grid of category tags, a two-column grid of store items
 * and a cart count badge. Pull-to-refresh makes the view model load categories and items, and the
 * observers in createObserver put each result into its adapter; the refresh indicator stops only
 * when the item list arrives. The cart count is reloaded on every resume, and taps open the cart,
 * search, all-categories or store detail screens.
 */
package com.data.firefly.ui.main.shop

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.search.SearchActivity
import com.data.firefly.ui.shop_all.ShopAllActivity
import com.data.firefly.ui.shop_cart.ShopCartActivity
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_shop.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 商店Fragment
 *
 */
class ShopFragment : BaseFragment() {

    companion object {
        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }

    /**
     * Holds the category, item and cart-count LiveData observed below; it is also returned by
     * getViewModel.
     */
    private val mViewModel: ShopViewModel by viewModel()

    private val tagAdapter = ShopTagAdapter()

    private val shopChildAdapter = ShopChildAdapter()

    override fun initView() {
        initTagView()
        initChildView()
        cart_iv.setOnClickListener {
            startActivity(
                Intent(
                    _mActivity,
                    ShopCartActivity::class.java
                )
            )
        }
        all_search_ll.setOnClickListener {
            //全局搜索
            val intent = Intent(_mActivity, SearchActivity::class.java)
            // Marks the search as a store search through the search_type extra.
            intent.putExtra("search_type", "search_STORE")
            startActivity(intent)
        }
        smart_refresh_layout.setOnRefreshListener {
            mViewModel.getAllTopStoreCategoryList()
            mViewModel.getStoreItemList()
        }
    }

    private fun initTagView() {
        // Five spans match the cell width of one fifth of the screen that ShopTagAdapter sets.
        shop_tag_rv.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        tagAdapter.setOnItemClickListener { _, _, position ->
            //最后一项“全部”打开第0页
            val intent = Intent(_mActivity, ShopAllActivity::class.java)
            // The last tag is the 全部 entry appended by ShopViewModel, so it maps to page 0; with
            // four categories plus 全部, tapping position 4 sends 0 while position 2 sends 2.
            intent.putExtra(
                "shop_position",
                if (position == tagAdapter.data.size - 1) 0 else position
            )
            startActivity(intent)
        }
        shop_tag_rv.adapter = tagAdapter
    }


    private fun initChildView() {
        shop_rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        shopChildAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(_mActivity, ShopDetailActivity::class.java)
            intent.putExtra(
                "store_id",
                shopChildAdapter.getItem(position).id
            )
            startActivity(intent)
        }
        shop_rv.adapter = shopChildAdapter
    }

    override fun initData() {
        smart_refresh_layout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the badge on every resume, so coming back from another screen shows a fresh
        // count.
        mViewModel.getStoreCount()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The adapter is set only once initTagView has run, so the refresh is skipped until the
        // views are set up.
        if (shop_tag_rv.adapter != null) {
            smart_refresh_layout.autoRefresh()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_shop

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.storeCategoryState.observe(this) {
            tagAdapter.setList(it.list)
        }
        mViewModel.storeItemListState.observe(this) {
            shopChildAdapter.setList(it.list)
            smart_refresh_layout.finishRefresh()
        }

        mViewModel.countState.observe(this) {
            cart_num.text = it.toString()
            // The badge hides only when the count is exactly 0; a count of 3, for example, shows
            // "3".
            cart_num.visibility = if (it == null || it != 0) View.VISIBLE else View.GONE
        }

    }
}
