package com.data.firefly.ui.pick_apply

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import kotlinx.android.synthetic.main.fragment_pick_apply.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PickApplyFragment : BaseFragment() {

    private val mViewModel: PickApplyViewModel by viewModel()

    private var pickMoney: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_pick_apply

    override fun createObserver() {
        mViewModel.pickState.observe(this) {
            shortToast("提现成功", _mActivity)
            _mActivity.finish()
        }
    }

    override fun initView() {

        pick_money.text = "可提现金额" + pickMoney + "元"


        pick_all_click.setOnClickListener {
            // Copies the balance string exactly as the activity received it.
            pick_input.setText(pickMoney)
        }

        pick_bottom.setOnClickListener {
            val pickInput = pick_input.text.toString()

            // Blank input, or input that is no number, sends no request. Otherwise the text is rounded
            // to two decimals and then scaled by 100. For example, "12.3" becomes "12.30" and then 1230.
            val amount = pickInput.toDoubleOrNull()
            if (amount != null) {
                // amount in hundredths of the currency unit; the rounded text has a '.' in every locale
                val money = BigDecimal(DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT)).format(amount)).movePointRight(2).toInt()
                mViewModel.handleWalletWithdraw(money)
            }
        }
    }

    override fun initData() {
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    companion object {
        fun newInstance(pickMoney: String): PickApplyFragment {
            val fragment = PickApplyFragment()
            fragment.pickMoney = pickMoney
            return fragment
        }
    }
}
