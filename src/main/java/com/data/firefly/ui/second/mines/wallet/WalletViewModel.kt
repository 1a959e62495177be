package com.data.firefly.ui.second.mines.wallet

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetWalletListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class WalletViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Holds the last page requested. 0 means none yet, so the next request asks for page 1.
     */
    var page = 0

    val uiState = MutableLiveData<ListDataUiState<GetWalletListResponseBean.ListBean>>()

    fun getWalletList(type: Int, isRefresh: Boolean) {
        if (isRefresh) page = 0
        // page is incremented when the request runs, so a refresh sends page 1 and the next load
        // sends page 2.
        request(
            { page++; apiService.getWalletList(type, page, 20) },
            {
                // A full page implies more may follow: 20 items gives hasMore true, 19 gives
                // false.
                val state = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size >= 20,
                    listData = it.list
                )
                uiState.postValue(state)
            },
            {
                // On failure the page is taken back, so the next load asks for it again, and the
                // state is an empty list with no more pages, carrying the error message.
                page--
                val state = ListDataUiState<GetWalletListResponseBean.ListBean>(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    isEmpty = true,
                    hasMore = false,
                    listData = arrayListOf(),
                    errMessage = it.errorMsg
                )
                uiState.postValue(state)
            }
        )
    }
}
