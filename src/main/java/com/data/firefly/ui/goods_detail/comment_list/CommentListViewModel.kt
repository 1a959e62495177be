/*
 * Fetches a product's comments ten per page and publishes the results as LiveData. page holds the
 * last requested page number: a refresh resets it to 0, each call increments it before the
 * request, and a failure decrements it. A success posts the total to totalState and the page to
 * uiState. A failure posts an empty, unsuccessful state that carries the error message.
 */
package com.data.firefly.ui.goods_detail.comment_list

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetCommentListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

//商品详情--商品评论列表
class CommentListViewModel(private val apiService: ApiService) : BaseViewModel() {

    //页面加载状态
    val uiState = MutableLiveData<ListDataUiState<GetCommentListResponseBean.ListBean>>()
    var page = 0

    fun getCommentList(itemId: Int, isRefresh: Boolean) {//请求评论列表

        if (isRefresh) {
            // After the reset, ++page requests page 1; a load-more made after page 2 requests page
            // 3.
            page = 0
        }
        request(
            { apiService.getItemCommentList(itemId, ++page, 10) },
            {

                            totalState.postValue(it.total)
                
                // hasMore is true only when a full page of 10 arrives, so 7 items mark the last
                // page. A last page of exactly 10 leads to one more request, which comes back
                // empty.
                val listUiState = ListDataUiState(
                    isSuccess = true,
                    isEmpty = it.list.isEmpty(),
                    isRefresh = isRefresh,
                    hasMore = it.list.size == 10,
                    listData = it.list
                )
                uiState.postValue(listUiState)
                            
            },
            {
                // The failed page is asked for again on the next load.
                page--
                val listUiState = ListDataUiState<GetCommentListResponseBean.ListBean>(
                    isSuccess = false,
                    isEmpty = true,
                    isRefresh = isRefresh,
                    hasMore = false,
                    listData = arrayListOf(),
                    errMessage = it.errorMsg
                )
                uiState.postValue(listUiState)
            }

        )

    }

    /**
     * Receives the total comment count from each successful response.
     */
    var totalState =
        MutableLiveData<Int>()


}
