/*
 * Lets the user enter a new contact number and hands it back to the launching screen. Tapping
 * confirm checks only that the input is 11 characters long, and otherwise shows a toast and stays.
 * A valid number goes into the activity's own launch intent under CHANGE_PHONE_PHONE. That intent
 * is returned with result code CHANGE_PHONE_RESULT, and the activity then finishes.
 */
package com.data.firefly.ui.change_phone

import android.widget.EditText
import android.widget.TextView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePhoneFragment : BaseFragment() {

    companion object {
        fun newInstance() = ChangePhoneFragment()
    }

    private val mViewModel: ChangePhoneViewModel by viewModel()

    override fun getLayoutId() = R.layout.fragment_change_phone

    override fun initView() {
        requireView().findViewById<TextView>(R.id.change_sure).setOnClickListener {
            // Example: 12345678901 has 11 characters and passes, while 1234567890 has 10 and shows
            // the toast.
            if (requireView().findViewById<EditText>(R.id.input_phone).text.length != 11) {
                shortToast("手机号格式错误", _mActivity)
                return@setOnClickListener
            } else {
                val resultIntent = _mActivity.intent
                resultIntent.putExtra(
                    CHANGE_PHONE_PHONE,
                    requireView().findViewById<EditText>(R.id.input_phone).text.toString()
                )
                _mActivity.setResult(CHANGE_PHONE_RESULT, resultIntent)
                _mActivity.finish()
            }
        }

    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {

    }

    override fun initData() {

    }


}
