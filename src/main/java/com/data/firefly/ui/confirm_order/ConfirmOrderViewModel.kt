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
     * Success posts the new order to orderState; a failed request posts null.
     */
    fun addOrder(requestBean: AddOrderRequestBean) {
        request({
            apiService.addOrder(requestBean)
        }, {
            orderState.postValue(it)
        }, {
            orderState.postValue(null)
        }, true)
    }

    /**
     * prePayState likewise gets the pay parameters, or null when the request failed.
     */
    fun getAppPayParams(orderId: Int) {
        request({
            apiService.getAppPayParams(orderId)
        }, {
            prePayState.postValue(it)
        }, {
            prePayState.postValue(null)
        }, true)
    }
}
