/*
 * Loads the after-sale reasons and submits an after-sale request through ApiService, publishing
 * each result as LiveData that the fragment observes. Both calls go through the base request
 * helper, and the third block passed to it is empty in each case.
 */
package com.data.firefly.ui.after_sale

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetReasonListForAfterSaleOrderResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class AfterSaleViewModel(private val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<GetReasonListForAfterSaleOrderResponseBean>()

    val afterSaleState = MutableLiveData<Boolean>()

    fun getReasonList() {
        request({
            apiService.getReasonListForAfterSaleOrder()
        }, {
            // postValue is used so that the result can be delivered from a non-main thread.
            uiState.postValue(it)
        }, {

        })
    }

    fun afterSaleOrder(id: Int, reason: String) {
        request({
            apiService.afterSaleOrderById(id, reason)
        }, {
            // Only true is ever posted, and the fragment treats any emission as completion.
            afterSaleState.postValue(true)
        }, {

        }, true)
    }
}
