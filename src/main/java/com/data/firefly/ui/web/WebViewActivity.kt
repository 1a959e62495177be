/*
 * Hosts a full-screen WebView that shows one page, whose URL arrives in the WEB_URL intent extra.
 * Callers start it through toActivity, then initView configures the WebView and loads that URL,
 * and links tapped inside the page stay in this same WebView.
 */
package com.data.firefly.ui.web

import android.content.Context
import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {


    companion object {
        /**
         *  跳转本页面
         */
        fun toActivity(context: Context, url: String) {
            // The URL travels under the WEB_URL key, which initView reads back; starting this
            // screen without that extra makes the non-null assertion there throw.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(WEB_URL, url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_web_view

    override fun initView() {
        setImmerseLayout()
        include_header_back.setOnClickListener {
            finish()
        }
        // Settings and the client are applied before loadUrl so the first page already loads with
        // them.
        initWebSetting()
        //加载H5页面
        webView.loadUrl(intent.getStringExtra(WEB_URL)!!)
    }

    private fun initWebSetting() {
        val settings = webView.settings
        // 开启DOM存储
        settings.domStorageEnabled = true
        // 设置WebView支持Js交互
        settings.javaScriptEnabled = true
        // 支持缩放
        settings.setSupportZoom(true)
        // 支持js打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //支持自动加载图片
        settings.blockNetworkImage = false
        //解决https 和http混用的问题
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        //单列布局
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // 设置适应屏幕，根据屏幕进行缩放显示全
        settings.loadWithOverviewMode = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, overUrl: String): Boolean {
                // 只在本页面加载http/https链接
                if (overUrl.contains("http://") || overUrl.contains("https://")) {
                    view.loadUrl(overUrl)
                }

                return true
            }
        }

    }
}
