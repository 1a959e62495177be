/*
 * Drives one search screen whose behaviour depends on the type string handed to newInstance.
 * initView uses that type to choose a product adapter in a 3-column grid or a store adapter in a
 * 2-column staggered grid, and it wires the keyboard, the clear button and the cancel button.
 * Submitting a non-empty query calls searchData, which sends the text to the matching
 * SearchViewModel method. The view model posts results to LiveData, and createObserver pushes them
 * into the adapter for that type, so type must be set before initView runs.
 */
package com.data.firefly.ui.search

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.goods_detail.GoodsDetailActivity
import com.data.firefly.ui.main.shop.ShopChildAdapter
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import kotlinx.android.synthetic.main.fragment_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchFragment : BaseFragment() {
    companion object {
        /**
         * The type is written straight into the field, so a fragment built any other way has no
         * type when initView reads it.
         */
        fun newInstance(type: String): SearchFragment {
            val fragment = SearchFragment()
            fragment.type = type
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initData() {
    }

    /**
     * Only SEARCH_SHOP and SEARCH_STORE lead to an adapter being created and to a search being
     * sent.
     */
    private lateinit var type: String

    private lateinit var mAdapter: SearchAdapter
    override fun initView() {
        if (type == SEARCH_SHOP) {
            mAdapter = SearchAdapter()
            // The clicked position is mapped back to its item id, which opens the goods detail
            // screen.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                GoodsDetailActivity.toActivity(_mActivity,mAdapter.getItem(position).id)
            }
            recycler_view.layoutManager = GridLayoutManager(_mActivity, 3)
            recycler_view.adapter = mAdapter
            mAdapter.setEmptyView(R.layout.view_empty)
        } else if (type == SEARCH_STORE) {
            shopAdapter = ShopChildAdapter()
            shopAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(_mActivity, ShopDetailActivity::class.java)
                // The store id travels as the "store_id" extra.
                intent.putExtra("store_id", shopAdapter.getItem(position).id)
                startActivity(intent)
            }
            recycler_view.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recycler_view.adapter = shopAdapter
            shopAdapter.setEmptyView(R.layout.view_empty)
        }

        searchEdit.requestFocus()
        // 显示键盘
        showSoftInput(searchEdit)
        // Finishes the host activity and then hides the keyboard.
        cancel.setOnClickListener {
            _mActivity.finish()
            hideSoftInput()
        }
        // Clearing empties the field, refocuses it, reopens the keyboard and hides the clear
        // button itself.
        searchClear.setOnClickListener {
            searchEdit.setText("")
            searchEdit.requestFocus()
            showSoftInput(searchEdit)
            searchClear.visibility = View.GONE
        }

        // Send, search and done IME actions, as well as a hardware Enter key-down, all count as
        // submit. The listener returns true, consuming the event, only when a non-empty query was
        // sent; empty input shows a toast and returns false.
        searchEdit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {//重写键盘监听
                if (!TextUtils.isEmpty(searchEdit.editableText.toString())) {
                    searchEdit.clearFocus()
                    hideSoftInput()
                    //搜索
                    searchData()
                    return@setOnEditorActionListener true
                } else {
                    Toast.makeText(_mActivity, "输入内容不能为空", Toast.LENGTH_SHORT).show()
                }
            }
            return@setOnEditorActionListener false
        }

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            //文本变化
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button is visible exactly while the field holds any text.
                if (s.isNotEmpty()) {
                    searchClear.visibility = View.VISIBLE
                } else {
                    searchClear.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 根据具体type搜具体的东西
     */
    private fun searchData() {
        hideSoftInput()
        val strSearch = searchEdit.text.toString()
        if (type == SEARCH_SHOP) {
            mViewModel.searchData(strSearch)
        } else if (type == SEARCH_STORE) {
            mViewModel.searchStore(strSearch)
        }
    }


    /**
     * Hides the keyboard whenever the fragment stops, for example when a detail screen opens over
     * it.
     */
    override fun onStop() {
        super.onStop()
        hideSoftInput()
    }

    override fun getViewModel() = mViewModel

    /**
     * 使用懒加载进行初始化，只有被使用到的时候才进行初始化
     */
    private val mViewModel: SearchViewModel by viewModel()


    private lateinit var shopAdapter: ShopChildAdapter

    /**
     * Each LiveData fills its own adapter, and setList replaces the whole list with the latest
     * response. The observers are tied to this fragment's lifecycle.
     */
    override fun createObserver() {
        mViewModel.searchState.observe(this) {
            mAdapter.setList(it.list)
        }
        mViewModel.storeItemListState.observe(this) {
            shopAdapter.setList(it.list)

        }

    }
}
