/*
 * Loads store categories, store items and the user's cart item count from ApiService, and posts
 * each result to its own LiveData for ShopFragment to observe. The failure handlers are empty, so
 * on failure nothing is posted and each LiveData keeps its last value.
 */
package com.data.firefly.ui.main.shop

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAllStoreCategoryListResponseBean
import com.data.firefly.data.response.GetOrderItemCountResponseBean
import com.data.firefly.data.response.GetStoreItemListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopViewModel(val apiService: ApiService) : BaseViewModel() {

    val storeCategoryState = MutableLiveData<GetAllStoreCategoryListResponseBean>()

    val storeItemListState = MutableLiveData<GetStoreItemListResponseBean>()

    val countState = MutableLiveData<Int>()

    fun getAllTopStoreCategoryList() {
        request({ apiService.getAllTopStoreCategoryList() }, {
            // Appends a 全部 entry with an empty cover URL, which the fragment treats as the last
            // tag and the adapter shows with a local icon.
            it.list.add(GetAllStoreCategoryListResponseBean.ListBean("", 0, "全部"))
            storeCategoryState.postValue(it)
        }, {})
    }

    fun getStoreItemList() {
        request({ apiService.getStoreItemList() }, {
            storeItemListState.postValue(it)
        }, {

        })
    }

    fun getStoreCount() {
        request({ apiService.getOrderItemCountOfUser() }, {
            countState.postValue(it.count)
        }, {
        },true)
    }


}
