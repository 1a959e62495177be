/*
 * Settings fragment whose view, data and observer hooks are all empty. Its only work is lazily
 * getting a Koin-injected SettingViewModel and returning it to the base class from getViewModel.
 */
package com.data.firefly.ui.setting

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingFragment : BaseFragment() {

    companion object {
        fun newInstance() = SettingFragment()
    }

    override fun getLayoutId() = R.layout.fragment_setting

    private val mViewModel: SettingViewModel by viewModel()

    override fun initView() {
    }

    override fun initData() {
    }

    override fun createObserver() {
    }

    override fun getViewModel(): BaseViewModel = mViewModel
}
