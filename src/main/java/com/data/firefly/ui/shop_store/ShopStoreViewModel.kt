/*
 * Loads a store's details and its items, in pages of 20, through ApiService. Results go out as
 * LiveData: storeState holds the details, and uiState holds each page with its refresh, empty and
 * has-more flags.
 */
package com.data.firefly.ui.shop_store

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetStoreByIdResponseBean
import com.data.firefly.data.response.GetStoreItemListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopStoreViewModel(val apiService: ApiService):BaseViewModel(){

    val uiState = MutableLiveData<ListDataUiState<GetStoreItemListResponseBean.ListBean>>()
    val storeState = MutableLiveData<GetStoreByIdResponseBean>()
    /**
     * This is the last page requested, and 0 means none yet, so the first request asks for page 1.
     */
    var page = 0

    fun getStoreItemList(isRefresh :Boolean,storeId: Int) {
        if (isRefresh){
            page = 0
        }
        request({
            // Incremented before the call; a failed request takes it back below.
            page++
            apiService.getStoreItemList(page,20,storeId = storeId)
        },{
            val state = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size == 20,
                listData = it.list)
            uiState.postValue(state)
        },{
            page--
            uiState.postValue(ListDataUiState(false, isRefresh,true,false, arrayListOf()))
        })
    }

    fun getStoreById(storeId: Int) {
        request({
            apiService.getStoreById(storeId)
        },{
            storeState.postValue(it)
        },{
            // errors are ignored
        })
    }
}
