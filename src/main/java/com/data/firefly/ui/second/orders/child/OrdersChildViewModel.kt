/*
 * Wraps the ApiService order calls for the engineer's order screen and exposes each outcome
 * through its own LiveData. Each public method hands a call to BaseViewModel.request. The first
 * lambda receives the response and posts it, and the second runs on failure. Only the order list
 * keeps state between calls: the `page` counter, which lets successive loads walk through the list
 * page by page.
 */
package com.data.firefly.ui.second.orders.child

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.ArriveOrderByIdRequestBean
import com.data.firefly.data.response.GetEngineerOrderListResponseBean
import com.data.firefly.data.response.GetExtraServiceResponseBean
import com.data.firefly.data.response.GetScanPayParamsResponseBean
import com.data.firefly.data.response.GetWxPayStatusResponseBean
import com.data.firefly.data.response.UploadImageResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class OrdersChildViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Last page number asked for. It is 0 before the first load, and each load raises it before
     * the call, so the first request asks for page 1.
     */
    private var page: Int = 0

    val pickState = MutableLiveData<Boolean>()
    val acceptState = MutableLiveData<Boolean>()
    val returnState = MutableLiveData<Boolean>()
    val arriveState = MutableLiveData<Boolean>()
    val imageState = MutableLiveData<String>()
    val completeState = MutableLiveData<Boolean>()
    val extraState = MutableLiveData<Boolean>()
    val payParamsState = MutableLiveData<GetScanPayParamsResponseBean>()
    val extraServiceState = MutableLiveData<GetExtraServiceResponseBean>()
    val payState = MutableLiveData<Int>()

    val uiState = MutableLiveData<ListDataUiState<GetEngineerOrderListResponseBean.ListBean>>()

    /**
     * A refresh resets page to 0, so `++page` sends 1. Otherwise the next page follows: after two
     * loads page is 2, and loading more asks for page 3.
     */
    fun getOrderList(value: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request({ apiService.getEngineerOrderList(value, ++page, 20) },
            {
                // The fourth argument is true only when exactly 20 items came back, the same size
                // requested. For example, 20 items gives true and 13 gives false.
                val listDataUiState = ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list
                )
                uiState.postValue(listDataUiState)
            },
            {
                // A failed request takes its page back, so the next load asks for it again.
                page--
                uiState.postValue(ListDataUiState(false, isRefresh, true, false, arrayListOf()))
            })
    }

    /**
     * Pick, accept, return and complete share one pattern: true on success, false on failure, so
     * the observer can tell the outcomes apart.
     */
    fun pickOrderById(id: Int) {
        request({ apiService.engineerPickOrderById(id) },
            {
                pickState.postValue(true)
            },
            {
                pickState.postValue(false)
            }, true)
    }

    fun acceptOrderById(id: Int) {
        request({ apiService.engineerAcceptOrderById(id) },
            {
                acceptState.postValue(true)
            },
            {
                acceptState.postValue(false)
            }, true)
    }

    fun returnOrderById(id: Int) {
        request({ apiService.engineerReturnOrderById(id) },
            {
                returnState.postValue(true)
            },
            {
                returnState.postValue(false)
            }, true)
    }

    /**
     * The id and the list travel together in one request bean. Only the success branch posts, so
     * arriveState only ever receives true.
     */
    fun arriveOrderById(id: Int, arriveList: ArrayList<String>) {
        val bean = ArriveOrderByIdRequestBean(id, arriveList)
        request({ apiService.engineerArriveOrderById(bean) },
            {
                arriveState.postValue(true)
            },
            {

            }, true)
    }

    fun uploadImage(path: String) {
        val file = File(path)
        // Builds a form with a single part named "file", typed image/jpg, that streams the file at
        // `path`.
        val body =
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    file.name,
                    file.asRequestBody("image/jpg".toMediaTypeOrNull())
                )
                .build()

        // Only the list of parts is passed on, not the built body itself.
        request({ apiService.uploadImage(body.parts) },
            {
                imageState.postValue(it.url)
            },
            {

            }, true)
    }

    fun completeOrderById(id: Int) {
        request({ apiService.engineerCompleteOrderById(id) },
            {
                completeState.postValue(true)
            },
            {
                completeState.postValue(false)
            }, true)
    }

    fun addExtraService(id: Int, money: Int) {
        // The amount sent is money times 100; for example, 5 becomes 500. Int arithmetic overflows
        // once money exceeds 21474836.
        request({ apiService.engineerAddExtraService(id, money * 100) },
            {
                extraState.postValue(true)
            },
            {

            }, true)
    }

    fun getScanPayParams(id: Int) {
        request({ apiService.getScanPayParams(id) },
            {
                payParamsState.postValue(it)
            },
            {

            }, true)
    }

    /**
     * Posts to the same extraState as addExtraService, so an observer cannot tell an update from
     * an add.
     */
    fun updateExtraService(orderExtraServiceId: Int, money: Int) {
        request({ apiService.updateExtraServiceByOrderExtraServiceId(orderExtraServiceId, money * 100) },
            {
                extraState.postValue(true)
            },
            {

            }, true)
    }

    fun getExtraService(orderExtraServiceId: Int) {
        request({ apiService.getExtraServiceByOrderExtraServiceId(orderExtraServiceId) },
            {
                extraServiceState.postValue(it)
            },
            {

            }, true)
    }

    /**
     * Posts the raw tradeState number. Unlike the other calls, this one is made without the
     * trailing `true` argument.
     */
    fun getWxPayStatus(orderWxId: Int) {
        request({ apiService.getWxPayStatus(orderWxId) },
            {
                payState.postValue(it.tradeState)
            },
            {

            })
    }
}
