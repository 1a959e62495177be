package com.data.firefly.ui.shop_pay

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.data.firefly.data.response.AddStoreItemOrderResponseBean
import com.data.firefly.data.response.GetAppPayParamsResponseBean
import com.data.firefly.data.response.GetDefaultAddressOfUserResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * Each method runs one ApiService call through the request helper inherited from BaseViewModel,
 * passing a success callback and a failure callback, and reports the outcome only by posting to
 * one of the LiveData fields declared here.
 */
class ShopPayViewModel(val apiService: ApiService) : BaseViewModel() {

    val defaultAddressState = MutableLiveData<GetDefaultAddressOfUserResponseBean>()

    fun getAddress() {
        // The failure callback is empty, so a failed lookup posts nothing and defaultAddressState
        // keeps whatever value it last held.
        request({ apiService.getDefaultAddressOfUser() }, {
            defaultAddressState.postValue(it)
        }, {

        })
    }

    /**
     * Although typed as Int, this field also receives null when an order request fails, so
     * observers must handle a missing id.
     */
    val orderIdState = MutableLiveData<Int>()

    /**
     * Both branches post the new order's id to orderIdState, and only the endpoint differs. A
     * failure posts null.
     */
    fun addStoreItemOrder(requestBean: AddStoreItemOrderRequestBean) {
        // A store item id of -1 means the order is placed through the order-item endpoint
        if (requestBean.storeItemId == -1) {
            request({
                apiService.addStoreItemOrderOfOrderItem(requestBean)
            }, {
                orderIdState.postValue(it.id)
            }, {
                orderIdState.postValue(null)
            }, showDialog = true)
        } else {
            request({
                apiService.addStoreItemOrder(requestBean)
            }, {
                orderIdState.postValue(it.id)
            }, {
                orderIdState.postValue(null)
            }, showDialog = true)
        }
    }

    val prePayState = MutableLiveData<GetAppPayParamsResponseBean>()
    /**
     * The order id is forwarded unchanged to getAppPayParams, and on success the whole response
     * bean is posted for observers.
     */
    fun getWxPayParams(orderId: Int) {
        request({
            apiService.getAppPayParams(orderId)
        }, {
            prePayState.postValue(it)
        }, {
            // A failure posts null.
            prePayState.postValue(null)
        }, showDialog = true)
    }
}
