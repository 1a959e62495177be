/*
 * Fetches notices twenty per page from ApiService and posts each outcome to uiState, which
 * NoticeFragment observes. page is shared by refresh and load-more calls.
 */
package com.data.firefly.ui.second.notice

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetNoticeResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class NoticeViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Zero means nothing has been loaded yet.
     */
    private var page = 0

    // 公告列表UI状态
    val uiState = MutableLiveData<ListDataUiState<GetNoticeResponseBean.ListBean>>()

    fun getNoticeList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request({
            // Incremented inside the request, so a refresh from 0 asks for page 1, then each
            // load-more asks for 2, 3 and so on.
            page++
            apiService.getNoticeList(page, 20)
        }, {
            // A page of exactly 20 means more may follow; 13 items set hasMore to false.
            val state = ListDataUiState(
                isSuccess = true,
                isEmpty = it.list.isEmpty(),
                isRefresh = isRefresh,
                hasMore = it.list.size == 20,
                listData = it.list
            )
            uiState.postValue(state)
        }, {
            // A failed request takes its page back, so the next load asks for it again.
            page--
            uiState.postValue(ListDataUiState(false, isRefresh, true, false, arrayListOf()))
        }
        )
    }

}
