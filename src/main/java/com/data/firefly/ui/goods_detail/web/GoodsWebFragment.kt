/*
 * Shows goods detail content by rendering the HTML string passed to newInstance in the goods_web
 * WebView. newInstance must set that string before initView runs, because initView reads the
 * lateinit field; the other lifecycle hooks do nothing.
 */
package com.data.firefly.ui.goods_detail.web

import android.webkit.WebView

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class GoodsWebFragment : BaseFragment() {

    private lateinit var goodsData: String

    companion object {
        fun newInstance(data: String): GoodsWebFragment {
            val fragment = GoodsWebFragment()
            fragment.goodsData = data
            return fragment
        }
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        val webView: WebView = requireView().findViewById(R.id.goods_web)
        // The string is loaded as UTF-8 text/html with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, goodsData, "text/html", "utf-8", null)
    }

    override fun initData() {

    }

    override fun createObserver() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_web
    }
}
