/*
 * Loads cancel reasons and submits a cancellation through ApiService, each via the base class
 * request helper, and publishes the results as LiveData that the fragment observes.
 */
package com.data.firefly.ui.cancel_order

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetReasonListForCancelOrderResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class CancelOrderViewModel(
    val apiService: ApiService
) : BaseViewModel(){
    val uiState = MutableLiveData<GetReasonListForCancelOrderResponseBean>()
    fun getData() {
        request(
            {apiService.getReasonListForCancelOrder()},
            {
                uiState.postValue(it)
            },
            {
                // on failure, publish an empty reason list
                uiState.postValue(GetReasonListForCancelOrderResponseBean())
            }
        )
    }


    /**
     * Gets true only after a successful cancel; the failure handler is empty, so a failed request
     * posts nothing and the screen stays open.
     */
    val cancelOrderState = MutableLiveData<Boolean>()
    fun cancelOrder(orderId: Int, cancelReason:String){
        request(
            {apiService.cancelOrder(orderId,cancelReason)},
            {
                cancelOrderState.postValue(true)
            },
            {},
            true
        )
    }
}
