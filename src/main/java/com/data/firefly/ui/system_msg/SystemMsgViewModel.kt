/*
 * Loads system messages page by page and posts each outcome as a ListDataUiState, and tells the
 * server that the user's system messages have been read.
 */
package com.data.firefly.ui.system_msg

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetMessageSystemListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class SystemMsgViewModel(private val apiService: ApiService) : BaseViewModel() {
    /**
     * Last page number asked for; 0 means none yet, so the first request asks for page 1.
     */
    var page: Int = 0
    val uiState: MutableLiveData<ListDataUiState<GetMessageSystemListResponseBean.ListBean>> = MutableLiveData()

    //获取系统消息
    fun getSystemList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        request({
            // Incrementing inside the request sends page 1 after a refresh, then 2, 3 and so on.
            page++
            apiService.getMessageSystemList(page, 20)
        }, {
            val listDataUiState =
                ListDataUiState(true, isRefresh, it.list.isEmpty(), it.list.size == 20, it.list)
            uiState.postValue(listDataUiState)
        }, {
            // A failed request posts an empty list with no more pages, and its page is asked for
            // again next time.
            page--
            val listDataUiState =
                ListDataUiState(false, isRefresh, true, false, mutableListOf<GetMessageSystemListResponseBean.ListBean>())
            uiState.postValue(listDataUiState)
        })
    }

    //标记系统消息已读
    fun updateMsgSysStatus() {
        request({
            // Both the result and any error are ignored.
            apiService.updateMessageSystemStatusOfUser()
        }, {

        }, {

        })
    }
}
