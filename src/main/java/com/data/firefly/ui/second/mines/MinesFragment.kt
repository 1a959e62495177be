package com.data.firefly.ui.second.mines

import android.content.Intent

import androidx.fragment.app.Fragment

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.data.firefly.ui.pick_apply.PICK_MONEY
import com.data.firefly.ui.pick_apply.PickApplyActivity
import com.data.firefly.ui.second.mines.wallet.WalletFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.fragment_mines.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 我的 (engineer side): wallet balance and total income, the way to withdraw, and the wallet
 * records in two tabs, income (type 1) and withdrawals (type 2).
 */
class MinesFragment : BaseFragment() {

    companion object {
        fun newInstance() = MinesFragment()
    }

    private val mViewModel: MinesViewModel by viewModel()

    /**
     * The balance label last loaded, handed to the withdrawal screen as the amount it offers.
     */
    private var balance = ""

    override fun getLayoutId(): Int = R.layout.fragment_mines

    override fun initView() {
        mines_pick.setOnClickListener {
            startActivity(Intent(_mActivity, PickApplyActivity::class.java).putExtra(PICK_MONEY, balance))
        }
        val fragments = arrayListOf<Fragment>(WalletFragment.newInstance(1), WalletFragment.newInstance(2))
        view_pager.adapter = ViewPagerFragmentAdapter(childFragmentManager, fragments)
        sliding_tab_layout.setViewPager(view_pager, arrayOf("收入明细", "提现记录"))
    }

    override fun initData() {

    }

    /**
     * Runs each time the tab becomes visible, so the balance is fresh after a withdrawal.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        mViewModel.getWalletInfoOfUser()
    }

    override fun createObserver() {
        mViewModel.walletState.observe(this) {
            balance = it.accountBalanceLabel
            mines_balance.text = it.accountBalanceLabel
            mines_income.text = it.totalIncomeLabel
        }
    }

    override fun getViewModel(): BaseViewModel = mViewModel
}
