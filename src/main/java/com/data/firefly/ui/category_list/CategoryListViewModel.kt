/*
 * Fetches the categories with their items for a city, optionally narrowed to one category id, and
 * publishes what comes back through categoryState for observers.
 */
package com.data.firefly.ui.category_list

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAllCategoryListWithItemResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class CategoryListViewModel(private val apiService: ApiService) : BaseViewModel() {
    val categoryState = MutableLiveData<GetAllCategoryListWithItemResponseBean>()
    fun getData(
        cityCode: String,
        categoryId: Int? = null,
    ) {
        // request is given three lambdas: the API call, a handler that posts its response, and one
        // that posts a default-constructed empty bean instead.
        request(
            {
                apiService.getAllCategoryListWithItem(cityCode, categoryId)
            },
            {
                categoryState.postValue(it)
            },
            {
                categoryState.postValue(GetAllCategoryListWithItemResponseBean())
            }
        )
    }
}
