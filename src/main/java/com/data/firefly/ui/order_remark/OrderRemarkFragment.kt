/*
 * Lets the user edit an order remark and hands it back to the hosting activity. newInstance stores
 * the starting text, initView puts it in the edit field, keeps a live count out of 50 and, on
 * confirm, returns the text under ORDER_REMARK_CONTENT with result code ORDER_REMARK_RESPONSE.
 */
package com.data.firefly.ui.order_remark

import android.annotation.SuppressLint
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_order_remark.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderRemarkFragment : BaseFragment() {

    private val mViewModel: OrderRemarkViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_order_remark

    /**
     * Starting remark, set by newInstance; null leaves the field empty.
     */
    private var data: String? = null


    override fun createObserver() {

    }

    override fun initView() {
        order_remark_et.setText(data)
        // The counter shows the current length in colour text_color_8 followed by a plain "/50"; a
        // 7-character remark reads 7/50.
        val ss = SpannableStringBuilder()
            .append(order_remark_et.text.length.toString(),
                ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.text_color_8)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            .append("/50")
        order_remark_num.text = ss
        order_remark_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Rebuilds the same counter on each change; p0 is the full new text, so its length
                // is the current count.
                val ss = SpannableStringBuilder()
                    .append(p0?.length.toString(),
                        ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.text_color_8)),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("/50")
                order_remark_num.text = ss

            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        order_remark_sure.setOnClickListener {
            // Reuses the activity's launch intent as the result, so its other extras travel back
            // too.
            val intent = _mActivity.intent
            intent.putExtra(ORDER_REMARK_CONTENT, order_remark_et.text.toString())
            // Callers must test for ORDER_REMARK_RESPONSE, not RESULT_OK, to read the remark.
            _mActivity.setResult(ORDER_REMARK_RESPONSE, intent)
            _mActivity.finish()
        }
    }

    override fun initData() {
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    companion object {
        fun newInstance(data: String?): OrderRemarkFragment {
            val fragment = OrderRemarkFragment()
            fragment.data = data
            return fragment
        }
    }
}
