/*
 * Shows the estimated cost screen. It sets up the header, reads the cost bean passed in the
 * launching intent under COST_DATA, and places a CostDetailFragment built from that bean in the
 * content frame.
 */
package com.data.firefly.ui.cost_detail

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.data.response.GetDrivingCostDetailListResponseBean
import com.elsaro.baselib.view.CustomTextView

class CostDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_cost_detail
    }

    override fun initView() {
        setImmerseLayout()
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener { finish() }
        findViewById<CustomTextView>(R.id.include_header_title).text = "预估费用"

        // The !! throws if the intent carries no parcelable under COST_DATA, so every caller must
        // supply one.
        val bean = intent.getParcelableExtra<GetDrivingCostDetailListResponseBean>(COST_DATA)!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, CostDetailFragment.newInstance(bean)).commitNow()
    }

}
