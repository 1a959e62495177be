/*
 * Loads category data for the all-categories screen through ApiService and publishes each result
 * in its own LiveData for the UI to observe. Each fetch goes through the base class request with a
 * call, a success handler and a fallback. Both fallbacks post a default-constructed bean, so
 * observers get an empty value instead of nothing.
 */
package com.data.firefly.ui.main.all

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAllCategoryListWithItemResponseBean
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class AllViewModel(private val apiService: ApiService) : BaseViewModel() {

    val childState = MutableLiveData<GetAllCategoryListWithItemResponseBean>()
    val topCategoryState = MutableLiveData<GetAllTopCategoryListResponseBean>()

    fun getData() {
        request(
            { apiService.getAllTopCategoryList() },
            { topCategoryState.postValue(it) },
            {
                topCategoryState.postValue(GetAllTopCategoryListResponseBean())
            }
        )

    }

    /**
     * cityCode is required here, and parentId defaults to null, which is passed to the listing
     * call unchanged.
     */
    fun getChildData(cityCode: String, parentId: Int? = null) {
        request(
            { apiService.getAllCategoryListWithItem(cityCode, parentId) },
            { childState.postValue(it) },
            {
                childState.postValue(GetAllCategoryListWithItemResponseBean())
            }
        )
    }
}
