/*
 * Loads paged coupon lists from ApiService and lets the user pick a free coupon, posting each
 * result to LiveData. Both list loaders share one page counter: a refresh resets it to 0, each
 * request increments it before calling the service, and a failure steps it back while an empty
 * ListDataUiState is posted.
 */
package com.data.firefly.ui.mine_coupon

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetCouponListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineCouponViewModel(private val apiService: ApiService) : BaseViewModel() {
    /**
     * Number of the last page asked for. It is shared by both list loaders, so switching between
     * them without a refresh continues the other's count.
     */
    var page = 0
    var uiStatus: MutableLiveData<ListDataUiState<GetCouponListResponseBean.ListBean>> =
        MutableLiveData()

    var maxCountState: MutableLiveData<Int> = MutableLiveData()

    var pickState: MutableLiveData<Boolean> = MutableLiveData()

    fun getUserCouponList(status: Int, isRefresh: Boolean) {
        if (isRefresh)
            page = 0
        request({
            page++
            apiService.getOrderCouponListOfUser(page, 20, status)
        }, {
            // After a refresh, page is 1 here, so the total is posted once per list, not for later
            // pages.
            if (page == 1)
                maxCountState.postValue(it.total)
            uiStatus.postValue(
                ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list
                )
            )
        }, {
            // A failed page is asked for again next time.
            page--
            uiStatus.postValue(ListDataUiState(false, isRefresh, true, false, arrayListOf()))
        })

    }

    /**
     * Works like getUserCouponList, but without a status filter and without posting a total.
     */
    fun getCouponList(isRefresh: Boolean) {
        if (isRefresh)
            page = 0
        request({
            page++
            apiService.getCouponList(page, 20)
        }, {
            uiStatus.postValue(
                ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list
                )
            )
        }, {
            // A failed page is asked for again next time.
            page--
            uiStatus.postValue(ListDataUiState(false, isRefresh, true, false, arrayListOf()))
        })

    }

    /**
     * pickState carries only whether the pick succeeded.
     */
    fun pickFreeCoupon(couponId: Int) {
        request({ apiService.pickFreeCoupon(couponId) }, {
            pickState.postValue(true)
        }, { pickState.postValue(false) }, true)
    }
}
