/*
 * Loads the user's feedback list 20 items per page and publishes each result, success or failure,
 * as a ListDataUiState in uiState.
 */
package com.data.firefly.ui.feed_back

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetFeedBackResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class FeedBackViewModel(val apiService: ApiService) : BaseViewModel() {

    //请求页码
    var page = 0

    val uiState = MutableLiveData<ListDataUiState<GetFeedBackResponseBean.ListBean>>()

    /**
     * A refresh resets page to 0; the request block increments it before calling, so a refresh
     * fetches page 1 and later loads fetch 2, 3 and so on.
     */
    fun getFeedList(typeKey: String, isRefresh: Boolean) {
        if (isRefresh) page = 0
        request(
            {
                page++
                apiService.getFeedbackListOfUser(page, 20, typeKey)
            }, {
                // The fourth value is true only when exactly 20 items came back: 20 items gives
                // true, 13 gives false.
                val listDataUiState = ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list
                )
                // postValue lets the result be published from any thread.
                uiState.postValue(listDataUiState)
            }, {
                // On failure, takes the page back, so the next load asks for it again, and posts a
                // failed state with an empty list.
                page--
                val listDataUiState =
                    ListDataUiState<GetFeedBackResponseBean.ListBean>(false, isRefresh, true, false, arrayListOf())
                uiState.postValue(listDataUiState)
            }
        )
    }
}
