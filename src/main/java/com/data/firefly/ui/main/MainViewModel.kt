/*
 * Fetches the top-level category list through the ApiService and publishes it on categoryState,
 * where observers read it.
 */
package com.data.firefly.ui.main

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MainViewModel(private val apiService: ApiService) : BaseViewModel() {

    val categoryState = MutableLiveData<GetAllTopCategoryListResponseBean>()

    fun getAllData() {
        request(
            { apiService.getAllTopCategoryList() }, {
                categoryState.postValue(it)
            }, {
                // The third callback posts a default-constructed bean instead, so observers still
                // receive a value.
                categoryState.postValue(GetAllTopCategoryListResponseBean())
            }
        )
    }
}
