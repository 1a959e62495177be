/*
 * Loads the user's comments in pages of 20 and posts each result as a ListDataUiState. page holds
 * the last page number asked for. A refresh resets it to 0, each request adds one and a failure
 * takes one away.
 */
package com.data.firefly.ui.mine_comment

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetCommentListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineCommentViewModel(private val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<ListDataUiState<GetCommentListResponseBean.ListBean>>()
    var page = 0

    fun getCommentList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request(
            {
                // Incremented inside the request block, so a refresh asks for page 1.
                page++
                apiService.getCommentListOfUser(page, 20)
            },
            {
                // A full page suggests more may follow: 20 items gives hasMore true, 13 gives
                // false.
                var state = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size == 20,
                    listData = it.list
                )
                uiState.postValue(state)
            },
            {
                // A failed page is asked for again next time.
                page--
                uiState.postValue(ListDataUiState(false, isRefresh, true, false, arrayListOf()))
            }
        )
    }

}
