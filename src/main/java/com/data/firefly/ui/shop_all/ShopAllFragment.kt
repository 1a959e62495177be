/*
 * Two-pane category browser, with top-level store categories in a left list and the selected
 * category's tree in a right grid of three columns. initData requests the top list. Its observer
 * fills the left list and loads the tree for selPos, and the tree observer fills the grid. Tapping
 * a left row moves the highlight and reloads the tree. Tapping a grid cell opens ShopTypeActivity
 * with that item's id and name.
 */
package com.data.firefly.ui.shop_all

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.shop_type.ShopTypeActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_shop_all.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopAllFragment : BaseFragment() {

    companion object {
        /**
         * selPos is set right after construction, before the transaction attaches the fragment, so
         * initView and the first category result already see it.
         */
        fun newInstance(pos: Int) = ShopAllFragment().also { it.selPos = pos }
    }

    override fun getLayoutId() = R.layout.fragment_shop_all

    private val mViewModel: ShopAllViewModel by viewModel()

    private val leftAdapter = ShopLeftAdapter()
    private val rightAdapter = ShopRightAdapter()
    private var selPos = 0

    override fun initView() {
        left_rv.layoutManager = LinearLayoutManager(_mActivity)
        left_rv.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, i ->
            val position = leftAdapter.position
            leftAdapter.position = i
            leftAdapter.notifyItemChanged(position)
            leftAdapter.notifyItemChanged(i)
            mViewModel.getStoreTree(leftAdapter.getItem(i).id)
        }
        // Seeds the highlight index from selPos before any list is loaded.
        leftAdapter.position = selPos

        rightAdapter.setOnItemClickListener { _, _, i ->
            startActivity(Intent(_mActivity, ShopTypeActivity::class.java).apply {
                putExtra(
                    "shop_type_id",
                    rightAdapter.getItem(i).id
                )
                putExtra(
                    "shop_type_title",
                    rightAdapter.getItem(i).name
                )
            })
        }
        rightAdapter.setEmptyView(R.layout.view_empty)
        val gridLayoutManager = GridLayoutManager(_mActivity, 3)
        right_rv.layoutManager = gridLayoutManager
        right_rv.adapter = rightAdapter
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                //类型为0的条目占满整行，其余占1个单元格
                return if (rightAdapter.getItemViewType(position) == 0) 3 else 1
            }
        }
    }

    override fun initData() {
        mViewModel.getTopStoreCategoryList()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.storeCategoryState.observe(this) {
            leftAdapter.setList(it.list)

            // Uses selPos, not the current highlight, on every emission; a selPos past the end of
            // the returned list (an empty or shorter list) loads no tree.
            leftAdapter.getItemOrNull(selPos)?.let { mViewModel.getStoreTree(it.id) }
        }
        mViewModel.storeTreeState.observe(this) {
            // Replaces the whole grid on each result, and an empty tree shows view_empty.
            rightAdapter.setList(it)
        }
    }
}
