/*
 * A two-pane category browser. The left list shows top categories from
 * AllViewModel.topCategoryState. Selecting one, whether by tap, showTab or the first load, calls
 * getChildData with the saved city code and that category's id. Each childState emission rebuilds
 * the right-hand column as one titled three-column grid per child group, or as a single empty
 * view. The field pos is shared by showTab and the category observer, so a tab requested before
 * the list arrives takes effect when it comes.
 */
package com.data.firefly.ui.main.all

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.goods_detail.GoodsDetailActivity
import com.data.firefly.ui.search.SearchActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.DensityUtils

import kotlinx.android.synthetic.main.fragment_all.*
import me.jessyan.autosize.utils.ScreenUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllFragment : BaseFragment() {
    /**
     * Tab index last requested through showTab. It can be out of range until categories arrive,
     * when the observer clamps it.
     */
    private var pos = 0
    private val mViewModel: AllViewModel by viewModel()
    private val leftAdapter = AllLeftAdapter()

    companion object {
        fun newInstance() = AllFragment()
    }

    override fun getLayoutId() = R.layout.fragment_all

    override fun initView() {
        all_search_ll.setOnClickListener {
            val intent = Intent(_mActivity, SearchActivity::class.java)
            intent.putExtra("search_type", "search_shop")
            startActivity(intent)
        }
        all_left_rv.layoutManager = LinearLayoutManager(_mActivity)

        leftAdapter.setOnItemClickListener { _, _, position ->
            val tempPosition = leftAdapter.position
            leftAdapter.position = position
            leftAdapter.notifyItemChanged(tempPosition)
            leftAdapter.notifyItemChanged(position)
            mViewModel.getChildData(SpSetting.cityCode, leftAdapter.getItem(position).id)
        }
        all_left_rv.adapter = leftAdapter
    }

    override fun initData() {
        mViewModel.getData()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // A click is replayed only once categories exist. It hands the selected row back to the
        // adapter's click path each time the fragment becomes visible.
        if (leftAdapter.data.isNotEmpty()) {
            leftAdapter.setClick(leftAdapter.recyclerView, leftAdapter.position)
        }
    }

    fun showTab(pos: Int) {
        this.pos = pos
        // An out-of-range index is only stored here. For example, showTab(5) with three categories
        // sets pos to 5, and the next category list resets it to 0.
        if (pos < leftAdapter.data.size) {
            val tempPosition = leftAdapter.position
            leftAdapter.position = pos
            leftAdapter.notifyItemChanged(tempPosition)
            leftAdapter.notifyItemChanged(pos)
            mViewModel.getChildData(SpSetting.cityCode, leftAdapter.getItem(pos).id)
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.topCategoryState.observe(this, { response ->
            // A tab asked for beyond the categories that came falls back to the first.
            if (pos >= response.list.size) pos = 0
            // The selection is set before setList so rows bind with the correct highlight on their
            // first draw.
            leftAdapter.position = pos
            leftAdapter.setList(response.list)
            if (response.list.isNotEmpty()) {
                // pos is within range here because of the reset above and the non-empty check.
                mViewModel.getChildData(SpSetting.cityCode, leftAdapter.getItem(pos).id)
            }
        })

        mViewModel.childState.observe(this, { response ->
            all_right_ll.removeAllViews()
            if (response.list.isNotEmpty()) {
                for (item in response.list) {
                    val view = LayoutInflater.from(_mActivity).inflate(R.layout.home_child_view, null)
                    val title = view.findViewById<TextView>(R.id.home_child_title)
                    val more = view.findViewById<TextView>(R.id.home_child_more)
                    val rv = view.findViewById<RecyclerView>(R.id.home_child_rv)
                    // Each group gets its own adapter with isHome false, which gives prices
                    // padding and a tint. A tap opens goods detail for the tapped item's id.
                    val adapter = AllRightAdapter(false)
                    adapter.setOnItemClickListener { _, _, position ->
                        GoodsDetailActivity.toActivity(_mActivity, adapter.getItem(position).id)
                    }

                    // Shown inside a group whose item list is empty.
                    adapter.setEmptyView(R.layout.view_empty)
                    adapter.setList(item.items)
                    more.visibility = View.GONE
                    title.text = item.name
                    rv.layoutManager = GridLayoutManager(_mActivity, 3)
                    rv.adapter = adapter
                    all_right_ll.addView(view)
                }
            } else {
                val view = LayoutInflater.from(_mActivity).inflate(R.layout.view_empty, null)
                // Pad the empty view so it sits vertically centred
                val padding = (ScreenUtils.getScreenSize(_mActivity)[1] - DensityUtils.dp2px(107)) / 2
                // With a 1920px screen height at 3x density, 107dp is 321px, giving (1920 - 321) /
                // 2 = 799px of padding above and below.
                view.setPadding(0, padding, 0, padding)
                all_right_ll.addView(view)
            }
        })
    }
}
