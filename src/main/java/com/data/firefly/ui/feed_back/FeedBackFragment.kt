/*
 * Lists the user's feedback of one type in pages through FeedBackViewModel. Pull-to-refresh asks
 * for the first page again, load-more asks for the next one, and each posted state goes to
 * loadListData with the adapter and the refresh layout. initData starts an automatic refresh for
 * the first load, and a true "add_feed_state" event triggers another refresh.
 */
package com.data.firefly.ui.feed_back

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.add_feed.AddFeedActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedBackFragment : BaseFragment() {

    override fun getLayoutId(): Int =
        R.layout.fragment_feed_back

    private val mViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FeedBackViewModel>()
    }

    private var typeKey = ""

    companion object {
        /**
         * typeKey is set only here, so callers create the fragment through this factory to get
         * requests for the right type.
         */
        fun newInstance(typeKey: String) = FeedBackFragment().apply {
            this.typeKey = typeKey
        }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(_mActivity)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setOnRefreshListener {
                // Passing true makes the view model reset its page counter before requesting.
                mViewModel.getFeedList(typeKey, true)
            }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(_mActivity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false keeps the page counter, so the next page is requested.
            mViewModel.getFeedList(typeKey, false)
        }
    }

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    override fun createObserver() {
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        mViewModel.uiState.observe(this) {
            loadListData(
                mAdapter, it, requireView().findViewById(R.id.smart_refresh_layout)
            )
        }
        LiveEventBus.get("add_feed_state", Boolean::class.java)
            .observe(this) {
                // A false event is ignored; only true reloads the list.
                if (it) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                        .autoRefresh()
                }
            }
    }

    override fun getViewModel(): BaseViewModel =
        mViewModel

    /**
     * Built when the fragment is constructed, so it exists before initView attaches it and
     * registers load-more.
     */
    val mAdapter = FeedBackAdapter()

    fun addFeedBack() {
        // Passes the same type on, so the new entry is created for this list's type.
        startActivity(Intent(_mActivity, AddFeedActivity::class.java).putExtra(FEED_TYPE_KEY, typeKey))
    }
}
