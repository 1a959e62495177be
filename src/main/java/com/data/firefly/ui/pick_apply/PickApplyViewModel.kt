package com.data.firefly.ui.pick_apply

import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class PickApplyViewModel(private val apiService: ApiService) : BaseViewModel() {


    /**
     * money is in hundredths of the unit, as PickApplyFragment converts it.
     */
    fun handleWalletWithdraw(money: Int) {
        request({
            apiService.handleWalletWithdraw(money)
        }, {
        }, {
        }, true)
    }
}
