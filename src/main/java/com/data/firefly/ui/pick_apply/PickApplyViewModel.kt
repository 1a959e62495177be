/*
 * Sends the amount to apiService.handleWalletWithdraw through the base request helper and marks
 * success in pickState, which the fragment observes.
 */
package com.data.firefly.ui.pick_apply

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class PickApplyViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Set to true only on success; failures leave it unchanged.
     */
    var pickState: MutableLiveData<Boolean> = MutableLiveData()

    fun handleWalletWithdraw(money: Int) {
        request({
            apiService.handleWalletWithdraw(money)
        }, {
            pickState.postValue(true)
        }, {
        }, true)
    }
}
