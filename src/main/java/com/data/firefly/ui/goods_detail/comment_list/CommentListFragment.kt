/*
 * Shows a product's comments as a paged list and passes summary data up to the enclosing
 * GoodsDetailFragment. initData asks for the first page, and the adapter's load-more listener asks
 * for each following page. createObserver turns every page result into adapter updates, and on a
 * refresh it also sends up to five avatar URLs to the parent. It also forwards the total comment
 * count to the parent. Calls to the parent take effect only when the parent fragment is a
 * GoodsDetailFragment.
 */
package com.data.firefly.ui.goods_detail.comment_list

import androidx.recyclerview.widget.LinearLayoutManager

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.goods_detail.GoodsDetailFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_comment_list.*

import org.koin.androidx.viewmodel.ext.android.viewModel

//商品详情--评论列表
class CommentListFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_comment_list

    private val mViewModel: CommentListViewModel by viewModel()
    private lateinit var mAdapter: CommentListAdapter

    /**
     * Stays 0 unless set through newInstance, and every comment request uses this value.
     */
    private var itemId = 0

    companion object {
        fun newInstance(item_id: Int): CommentListFragment {
            val fragment = CommentListFragment()
            fragment.itemId = item_id
            return fragment
        }
    }

    override fun initView() {
        mAdapter = CommentListAdapter() //adapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Passing false keeps the view model's page counter, so each load asks for the next
            // page.
            mViewModel.getCommentList(itemId, false) //加载更多
        }

        recycler_view.layoutManager = LinearLayoutManager(_mActivity) //recyclerview初始化
        recycler_view.adapter = mAdapter
    }

    override fun initData() {
        mViewModel.getCommentList(itemId, true) //初次请求
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }


    override fun createObserver() {


        mViewModel.uiState.observe(this) {
            mAdapter.loadListData(it) //加载分页数据
            // Only a refresh result updates the avatars, so the avatars come from the first page
            // alone.
            if (it.isRefresh) {//需要把前5个头像显示出来
                val list = arrayListOf<String>()

                it.listData.forEach { bean ->
                    if (list.size < 5) {
                        list.add(bean.user.avatarUrl)
                    } else {
                        // This return only skips the current element, and the loop still visits
                        // the rest while adding nothing more; 12 comments give the first 5
                        // avatars.
                        return@forEach
                    }
                }

                (parentFragment as? GoodsDetailFragment)?.showAvatar(list)
            }
        }

        // Updated after every successful page, so the parent's count follows the latest response.
        mViewModel.totalState.observe(this) {
            (parentFragment as? GoodsDetailFragment)?.showCommentNum(it)
        }
    }

}
