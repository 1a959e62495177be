/*
 * Fetches the data for a goods detail screen through ApiService and publishes each result on its
 * own LiveData for the screen to observe. Each method passes its API call and result handlers to
 * the inherited request helper. Handlers use postValue, so they may run off the main thread. On
 * error, the goods, date and time calls post an empty bean, the type call posts nothing, and the
 * coupon call passes no error handler.
 */
package com.data.firefly.ui.goods_detail

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetCouponListResponseBean
import com.data.firefly.data.response.GetItemByidResponseBean
import com.data.firefly.data.response.GetItemDateListResponseBean
import com.data.firefly.data.response.GetItemTimeListResponseBean
import com.data.firefly.data.response.GetTypeListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class GoodsDetailViewModel(private val apiService: ApiService) : BaseViewModel() {

    val goodsDataState = MutableLiveData<GetItemByidResponseBean>()
    val timeListState = MutableLiveData<GetItemTimeListResponseBean>()
    val dateListState = MutableLiveData<GetItemDateListResponseBean>()
    val typeListState = MutableLiveData<GetTypeListResponseBean>()
    val couponAvlState = MutableLiveData<GetCouponListResponseBean>()
    val couponUnAvlState = MutableLiveData<GetCouponListResponseBean>()

    fun getGoodsData(id: Int) {
        request({
            apiService.getItemById(id)
        }, {
            goodsDataState.postValue(it)
        }, {
            // Observers receive a default bean instead of the previous value, so they must treat
            // it as a failed load.
            goodsDataState.postValue(GetItemByidResponseBean())
        }, true)
    }

    fun getTimeList(date: String) {
        request({
            apiService.getItemTimeList(date)
        }, {
            timeListState.postValue(it)
        }, {
            timeListState.postValue(GetItemTimeListResponseBean())
        })
    }

    fun getDateList() {
        request({
            apiService.getItemDateList()
        }, {
            dateListState.postValue(it)
        }, {
            dateListState.postValue(GetItemDateListResponseBean())
        })
    }

    fun getItemTypeList(id: Int, countyCode: String) {
        request({
            apiService.getItemTypeList(id, countyCode)
        }, {
            typeListState.postValue(it)
        }, {
            // errors are ignored here
        }, true)
    }

    fun getItemCouponList(itemId: Int, enable: Boolean) {
        request({
            apiService.getItemOrderCouponList(1, 200, itemId, enable)
        }, {
            // Available and unavailable lists go to separate LiveData, so fetching both does not
            // overwrite either result.
            if (enable) {
                couponAvlState.postValue(it)
            } else {
                couponUnAvlState.postValue(it)
            }
        })
    }
}
