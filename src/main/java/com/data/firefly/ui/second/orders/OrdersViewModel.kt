/*
 * Wraps three ApiService calls for the orders screen and publishes each outcome through its own
 * LiveData, so the screen observes results without touching the service. Each call goes through
 * the base class request helper. postValue lets values be set from a non-main thread.
 */
package com.data.firefly.ui.second.orders

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetEngineerOrderNavigationListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class OrdersViewModel(private val apiService: ApiService) : BaseViewModel() {

    val navigationState = MutableLiveData<GetEngineerOrderNavigationListResponseBean>()
    val onLineState = MutableLiveData<Boolean>()
    val updateState = MutableLiveData<Boolean>()

    fun getOnLineStatus() {
        request({
            apiService.getEngineerOnlineStatus()
        }, {
            // Only an onlineStatus of exactly 1 counts as online; any other value posts false.
            onLineState.postValue(it.onlineStatus == 1)
        }, {})
    }

    fun getEngineerOrderNavigationList() {
        request({
            apiService.getEngineerOrderNavigationList()
        }, {
            navigationState.postValue(it)
        }, {})
    }

    fun updateOnlineStatus(status: Int) {
        request({
            apiService.updateEngineerOnlineStatus(status)
        }, {
            // Posts true as a bare completion signal: the response is not read, and the status
            // that was sent is not echoed back.
            updateState.postValue(true)
        }, {}, true)
    }

}
