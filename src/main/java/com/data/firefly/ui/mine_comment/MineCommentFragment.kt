/*
 * Shows the user's comments as a paged list. Pull-to-refresh calls getCommentList(true) to start
 * again at the first page. Reaching the end calls getCommentList(false) to fetch the next page.
 * initData starts autoRefresh, so the first load also goes through the refresh listener. Every
 * uiState the view model posts goes to loadListData, along with the adapter and refresh layout.
 */
package com.data.firefly.ui.mine_comment

import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.goods_detail.comment_list.CommentListAdapter
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_mine_comment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MineCommentFragment : BaseFragment() {

    companion object {
        fun newInstance() = MineCommentFragment()
    }

    private val mViewModel: MineCommentViewModel by viewModel()
    /**
     * Assigned in initView, so reading it before then throws.
     */
    private lateinit var mAdapter: CommentListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_comment
    }

    override fun initView() {
        mAdapter = CommentListAdapter()
        mAdapter.setOnItemClickListener { _, _, _ ->

        }
        smart_refresh_layout.setOnRefreshListener {
            mViewModel.getCommentList(true)
        }
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        recycler_view.adapter = mAdapter
        // Reaching the end of the list asks for the next page.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getCommentList(false)
        }
    }

    override fun initData() {
        smart_refresh_layout.autoRefresh()
    }

    override fun getViewModel(): BaseViewModel? {
        return mViewModel
    }

    override fun createObserver() {
        // The fragment is the lifecycle owner, so updates arrive only while it is active.
        mViewModel.uiState.observe(this) {
            loadListData(mAdapter, it, smart_refresh_layout)
        }
    }
}
