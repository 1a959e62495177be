/*
 * Hosts the goods detail screen for the id passed by toActivity, placing a GoodsDetailFragment in
 * content_frame. The back, dial and order buttons are wired here, and the order button hands off
 * to the fragment's onSureClick.
 */
package com.data.firefly.ui.goods_detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.elsaro.baselib.view.CustomTextView

/**
 * 商品详情
 */
class GoodsDetailActivity : BaseActivity() {
    companion object {
        /**
         * Puts the id under GOODS_DETAIL_ID, which initView reads back.
         */
        fun toActivity(context: Context, goodsDetailId: Int) {
            Intent(context, GoodsDetailActivity::class.java).run {
                putExtra(GOODS_DETAIL_ID, goodsDetailId)
                context.startActivity(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    lateinit var mFragment: GoodsDetailFragment

    override fun initView() {
        setImmerseLayout()
        // A missing extra yields id 0.
        val goodsId = intent.getIntExtra(GOODS_DETAIL_ID, 0)
        mFragment = GoodsDetailFragment.newInstance(goodsId)
        // commitNow runs the transaction synchronously, so the fragment is already added before
        // any click listener below can reach it.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, mFragment).commitNow()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.goods_detail_phone).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            startActivity(Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel: 10000000000")
            })
        }
        findViewById<LinearLayout>(R.id.goods_detail_order).setOnClickListener {
            mFragment.onSureClick()
        }
    }

    fun updateTitleView(title: String) {
        findViewById<CustomTextView>(R.id.include_header_title).text = title
    }

}
