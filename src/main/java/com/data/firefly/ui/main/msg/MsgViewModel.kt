/*
 * Loads data for the messages screen through ApiService: system message status, a paged list of
 * chat sessions, and whether chat with one user is disabled. Each call goes through
 * BaseViewModel's request with block, success and error lambdas, and results are posted to
 * LiveData fields the UI observes. getMsgList keeps a shared page counter between calls.
 */
package com.data.firefly.ui.main.msg

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetMessageSystemStatusResponseBean
import com.data.firefly.data.response.GetMsgChatSessionListResponseBean
import com.data.firefly.data.response.GetMsgStatusResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * @Description : 消息页面数据请求
 */
class MsgViewModel(private val apiService: ApiService) : BaseViewModel() {
    /**
     * On failure null is posted, so observers must handle a null status.
     */
    val statusState = MutableLiveData<GetMessageSystemStatusResponseBean>()

    val msgState =
        MutableLiveData<ListDataUiState<GetMsgChatSessionListResponseBean.ListBean>>()

    /**
     * Last requested page; starting at 0 means the first load asks for page 1.
     */
    var page = 0

    val chatStatus = MutableLiveData<Boolean>()

    fun getMsgStatus() {

        request(
            block = {
                apiService.getMessageSystemStatus()
            },
            success = {
                statusState.postValue(it)
            },
            error = {
                statusState.postValue(null)
            }
        )
    }

    fun getMsgList(isRefresh: Boolean) {
        if (isRefresh) page = 0

        // Example: after a refresh page is 0, the block raises it to 1 and requests 20 items;
        // exactly 20 returned sets hasMore, while 19 marks the end.
        request(
            block = {
                page++
                apiService.getMessageChatSessionList(page, 20)
            },
            success = {
                val listDataUiState = ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.list.isEmpty(),
                    hasMore = it.list.size == 20,
                    listData = it.list
                )

                msgState.postValue(listDataUiState)
            },
            error = {
                // The failed page is taken back, so the next load asks for it again.
                page--
                val listDataUiState = ListDataUiState<GetMsgChatSessionListResponseBean.ListBean>(
                    isSuccess = false,
                    isEmpty = true,
                    hasMore = false,
                    isRefresh = isRefresh,
                    listData = arrayListOf()
                )
                msgState.postValue(listDataUiState)
            }
        )
    }

    /**
     * Errors are ignored, so chatStatus keeps its previous value after a failed call.
     */
    fun getMessageChatStatus(chatUserId: Int) {
        request(
            block = { apiService.getMessageChatStatus(chatUserId) },
            success = {
                chatStatus.postValue(it.chatDisabled)
            },
            error = {

            },
            showDialog = true
        )
    }
}
