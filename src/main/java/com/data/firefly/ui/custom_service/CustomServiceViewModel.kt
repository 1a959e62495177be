/*
 * Loads pages of chat messages with one user and publishes each result through chatListState,
 * which the fragment observes. A page counter tracks which page comes next: a refresh resets it,
 * each request moves it forward, and a failed request moves it back. Sending a message and
 * updating read status are requests whose results are not used.
 */
package com.data.firefly.ui.custom_service

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetMsgChatListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class CustomServiceViewModel(private val apiService: ApiService) : BaseViewModel() {
    /**
     * Holds the number of the last page requested, so it is 0 before any load.
     */
    private var page = 0
    val chatListState = MutableLiveData<ListDataUiState<GetMsgChatListResponseBean.ListBean>>()
    fun getMessageChatList(chatUserId: Int, isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        // The counter is incremented before the call. A refresh goes from 0 to page 1, and each
        // later pull asks for page 2, page 3 and so on, each with a size of 20.
        request({ apiService.getMessageChatList(chatUserId, ++page, 20) }, {
            // hasMore is true only for a full page. For example, 20 items gives true and 13 gives
            // false.
            val listDataUiState = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size == 20,
                listData = it.list
            )
            // postValue delivers the state to observers on the main thread.
            chatListState.postValue(listDataUiState)
        }, {
            // Failure still posts a state with the same isRefresh, so the observer runs its usual
            // branch with no items; the failed page is asked for again on the next pull.
            page--
            val listDataUiState = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                isEmpty = true,
                hasMore = false,
                listData = arrayListOf<GetMsgChatListResponseBean.ListBean>()
            )
            chatListState.postValue(listDataUiState)
        })
    }

    /**
     * The success callback is empty, so the fragment's locally added copy of the message is never
     * checked against the server's result.
     */
    fun sendMsg(chatUserId: Int, content: String) {
        request({ apiService.addMessageChat(chatUserId, content) }, {

        })
    }

    /**
     * Has an empty success callback, so nothing is posted to chatListState after this request.
     */
    fun read(chatUserId: Int) {
        request({ apiService.updateMessageChatStatusOfUser(chatUserId) }, {

        })
    }
}
