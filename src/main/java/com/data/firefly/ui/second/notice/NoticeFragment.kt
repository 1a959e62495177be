/*
 * Shows the paged notice list: pull-to-refresh and load-more both call
 * NoticeViewModel.getNoticeList, and each posted uiState goes to loadListData with the adapter and
 * refresh layout. Tapping a row opens NoticeDetailActivity with that notice's id and title.
 * mAdapter is lateinit, so initView must set it before any state reaches the observer.
 */
package com.data.firefly.ui.second.notice

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.notice_detail.NOTICE_ID
import com.data.firefly.ui.notice_detail.NOTICE_TITLE
import com.data.firefly.ui.notice_detail.NoticeDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class NoticeFragment : BaseFragment() {

    companion object {
        fun newInstance(): NoticeFragment {
            return NoticeFragment()
        }
    }

    // 通过Koin获取viewModel
    private val mViewModel: NoticeViewModel by viewModel()

    private lateinit var mAdapter : NoticeAdapter

    override fun getLayoutId() = R.layout.fragment_notice

    override fun initView() {
        // Passing true makes the view model reset to the first page.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener{
            mViewModel.getNoticeList(true)
        }
        mAdapter = NoticeAdapter()
        // Passing false keeps the page count, so the next page is requested.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getNoticeList(false) }
        // Id and title are read from the item at the clicked position.
        mAdapter.setOnItemClickListener{_, _, position -> startActivity(Intent(_mActivity, NoticeDetailActivity::class.java).apply {
            putExtra(NOTICE_ID, mAdapter.getItem(position).id)
            putExtra(NOTICE_TITLE, mAdapter.getItem(position).title)
        })}
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(_mActivity)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    override fun initData() {
        // autoRefresh fires the refresh listener above, so the first load goes through the same
        // path as a manual pull.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this, {
            loadListData(mAdapter, it, view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))
        })
    }
}
