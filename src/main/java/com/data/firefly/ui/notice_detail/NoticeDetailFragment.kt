package com.data.firefly.ui.notice_detail

import android.webkit.WebView

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows one notice's detail page. Must be created through newInstance, which sets the id.
 */
class NoticeDetailFragment : BaseFragment() {

    private var noticeId = 0

    companion object {
        fun newInstance(id: Int): NoticeDetailFragment {
            val fragment = NoticeDetailFragment()
            fragment.noticeId = id
            return fragment
        }
    }

    private val mViewModel: NoticeDetailViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_notice_detail

    override fun initView() {

    }

    override fun initData() {
        mViewModel.getNoticeDetail(noticeId)
    }

    override fun createObserver() {
        // The notice carries the address of its detail page, which is loaded as it is.
        mViewModel.detailState.observe(this) {
            requireView().findViewById<WebView>(R.id.notice_web).loadUrl(it)
        }
    }

    override fun getViewModel(): BaseViewModel = mViewModel
}
