package com.data.firefly.ui.shop_type

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetStoreItemListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopTypeViewModel(val apiService: ApiService) : BaseViewModel() {

    /**
     * Last page requested; 0 means nothing requested yet.
     */
    var page: Int = 0;
    val uiState: MutableLiveData<ListDataUiState<GetStoreItemListResponseBean.ListBean>> = MutableLiveData()

    fun getStoreItemList(isRefresh: Boolean, categoryId: Int) {
        if (isRefresh) {
            page = 0
        }
        // page is raised before the call, so a refresh asks for page 1 and each load-more asks for
        // the next page, 20 items each. A full page of 20 counts as possibly more, while 13 items
        // marks the last page. On error the page is taken back and an empty list is posted.
        request(
            block = { apiService.getStoreItemList(++page, 20, categoryId)},
            success = {
                val listDataUiState = ListDataUiState(
                    true,
                    isRefresh,
                    it.list.isEmpty(),
                    it.list.size == 20,
                    it.list)
                uiState.postValue(listDataUiState)
            },
            error = {
                page--
                val listDataUiState = ListDataUiState(
                    false,
                    isRefresh,
                    true,
                    false,
                    ArrayList<GetStoreItemListResponseBean.ListBean>())
                uiState.postValue(listDataUiState)
            }
        )
    }
}
