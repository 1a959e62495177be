/*
 * Wraps the driving-order API calls, running each through the base class request helper and
 * publishing results in LiveData fields for observers. Order creation, cancellation and the
 * current-order query post null or false on failure. The nearby-driver and cost queries post
 * nothing on failure, so their observers keep the previous value.
 */
package com.data.firefly.ui.driver

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddDrivingRequestBean
import com.data.firefly.data.request.CostDetailListRequestBean
import com.data.firefly.data.response.AddDriverOrderResponseBean
import com.data.firefly.data.response.GetCurrentDrivingOrderOfUserResponseBean
import com.data.firefly.data.response.GetDrivingCostDetailListResponseBean
import com.data.firefly.data.response.GetDrivingNearbyDriverResponseBean
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class DriverViewModel(private val apiService: ApiService) : BaseViewModel() {
    val addOrderState = MutableLiveData<AddDriverOrderResponseBean>()
    val nearbyState = MutableLiveData<GetDrivingNearbyDriverResponseBean>()
    val costDetailState = MutableLiveData<GetDrivingCostDetailListResponseBean>()
    val cancelState = MutableLiveData<Boolean>()
    val currentOrderState = MutableLiveData<GetCurrentDrivingOrderOfUserResponseBean>()

    fun addOrder(requestBean: AddDrivingRequestBean) {
        // postValue may be called from any thread and delivers on the main thread, and if several
        // posts land before delivery only the last is seen.
        request({ apiService.addDrivingOrder(requestBean) }, {
            addOrderState.postValue(it)
        }, {
            // Failure posts null, so observers must read a null value as a failed request.
            addOrderState.postValue(null)
        }, true)
    }

    fun getNearbyDriver(countyCode: String) {
        request({ apiService.getDrivingNearbyDriver(countyCode) }, {
            nearbyState.postValue(it)
        }, {

        })
    }


    fun getCostDetailList(from: LatLng, to: LatLng) {
        val bean = CostDetailListRequestBean(from, to)
        request({ apiService.getDrivingCostDetailList(bean) }, {
            costDetailState.postValue(it)
        }, {

        })
    }


    fun cancelDriveOrder(orderId: Int) {
        request({ apiService.cancelDrivingOrder(orderId) }, {
            // The response body is ignored, and only success or failure is reported as true or
            // false.
            cancelState.postValue(true)
        }, {
            cancelState.postValue(false)
        }, true)
    }

    fun getCurrentOrder() {
        request({ apiService.getCurrentDrivingOrderOfUser() }, {
            currentOrderState.postValue(it)
        }, {
            currentOrderState.postValue(null)
        })
    }


}
