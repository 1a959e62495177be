package com.data.firefly.ui.confirm_order

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.data.response.AddOrderResponseBean
import com.data.firefly.data.response.GetAppPayParamsResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ConfirmOrderViewModel(val apiService: ApiService) : BaseViewModel() {
    val prePayState = MutableLiveData<GetAppPayParamsResponseBean>()
    val orderState = MutableLiveData<AddOrderResponseBean>()

    /**
     * Only success posts to orderState; a failed request leaves it unchanged, so observers get no
     * value.
     */
    fun addOrder(requestBean: AddOrderRequestBean) {
        request({
            apiService.addOrder(requestBean)
        }, {
            orderState.postValue(it)
        }, {

        }, true)
    }

    /**
     * prePayState likewise changes only on success.
     */
    fun getAppPayParams(orderId: Int) {
        request({
            apiService.getAppPayParams(orderId)
        }, {
            prePayState.postValue(it)
        }, {

        }, true)
    }
}
