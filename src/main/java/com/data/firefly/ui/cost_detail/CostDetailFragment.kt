/*
 * Renders a cost breakdown from a bean handed in through newInstance. It adds one inflated row per
 * list entry, a total row, and a sentence whose middle part, the total money label, is styled
 * through a clickable span. initView requires the bean to have been set by newInstance.
 */
package com.data.firefly.ui.cost_detail

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.response.GetDrivingCostDetailListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.view.CustomTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class CostDetailFragment : BaseFragment() {

    /**
     * Set only by newInstance; reading it before then throws an uninitialized property exception.
     */
    private lateinit var bean: GetDrivingCostDetailListResponseBean

    companion object {
        fun newInstance(bean: GetDrivingCostDetailListResponseBean): CostDetailFragment {
            val fragment = CostDetailFragment()
            fragment.bean = bean
            return fragment
        }
    }

    override fun initData() {

    }

    override fun initView() {
        // Rows are appended to cost_content in list order. An empty list adds no rows, but the
        // total is still filled in.
        bean.list.forEach {
            // With a null parent, the item root's own layout parameters are dropped, and addView
            // then gives it the container's defaults.
            val view = LayoutInflater.from(_mActivity).inflate(R.layout.cost_detail_item, null)
            view.findViewById<TextView>(R.id.cost_item_title).text = it.title
            view.findViewById<TextView>(R.id.cost_item_value).text = it.moneyLabel
            requireView().findViewById<LinearLayout>(R.id.cost_content).addView(view)
        }
        requireView().findViewById<CustomTextView>(R.id.cost_all_title).text = "合计"
        requireView().findViewById<CustomTextView>(R.id.cost_all_value).text = bean.totalMoneyLabel

        // With a totalMoneyLabel of 120, the text reads 估计金额120元, and only the 120 carries the
        // span.
        val spannbuilder = SpannableStringBuilder()
            .append("估计金额")
            .append(
                bean.totalMoneyLabel, object : ClickableSpan() {
                    // Colors the span text with theme_color at 17sp converted to pixels, and
                    // removes the underline a clickable span draws by default.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(_mActivity, R.color.theme_color)
                        ds.textSize = DensityUtils.sp2px(17f).toFloat()
                        ds.isUnderlineText = false
                    }

                    // Clicks on the span have no effect.
                    override fun onClick(widget: View) {}
                },
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            .append("元")
        // LinkMovementMethod lets the TextView pass touches to its ClickableSpan; it is set before
        // the spanned text is assigned.
        requireView().findViewById<CustomTextView>(R.id.all_money).setMovementMethod(LinkMovementMethod.getInstance())
        requireView().findViewById<CustomTextView>(R.id.all_money).text = spannbuilder
    }

    /**
     * Koin resolves this lazily on first access, which here comes through getViewModel.
     */
    private val mViewModel: CostDetailViewModel by viewModel()

    override fun createObserver() {

    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.fragment_cost_detail


}
