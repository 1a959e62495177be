package com.data.firefly.ui.shop_detail.shop_comment

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetCommentListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopCommentViewModel(val apiService: ApiService) : BaseViewModel() {

    var page = 0
    var totalState = MutableLiveData<Int>()
    val uiState = MutableLiveData<ListDataUiState<GetCommentListResponseBean.ListBean>>()

    /**
     * Refresh resets page to 0 and each request increments it first. So a refresh asks for page 1
     * and the next load-more asks for page 2.
     */
    fun getCommentList(itemId: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request({
            page++
            apiService.getStoreItemCommentList(itemId, page, 10)
        }, {
            totalState.postValue(it.total)
            // More data is assumed only when a full page of 10 came back.
            uiState.postValue(
                ListDataUiState(true, isRefresh, it.list.isEmpty(), it.list.size == 10, it.list)
            )
        }, {
            // On failure the page is taken back, so the next load asks for it again, and the
            // failure is reported with an empty list.
            page--
            uiState.postValue(
                ListDataUiState(false, isRefresh, true, false, arrayListOf(), it.errorMsg)
            )
        })
    }
}
