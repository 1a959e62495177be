/*
 * Loads the home screen's top categories, its category listing for a city and its banner adverts,
 * each into its own LiveData. Each method runs one request whose success handler posts the
 * response. Category failures post an empty default bean. Banner failures post nothing, so
 * bannerState keeps its last value or stays unset.
 */
package com.data.firefly.ui.main.home

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAdvertListResponseBean
import com.data.firefly.data.response.GetAllCategoryListWithItemResponseBean
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class HomeViewModel(private val apiService: ApiService) : BaseViewModel() {

    val topCategoryState = MutableLiveData<GetAllTopCategoryListResponseBean>()
    val categoryState = MutableLiveData<GetAllCategoryListWithItemResponseBean>()
    val bannerState = MutableLiveData<GetAdvertListResponseBean>()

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
     * Only cityCode is passed to the listing call, which may be null, unlike AllViewModel which
     * also passes parentId.
     */
    fun getAllData(cityCode:String?) {
        request({ apiService.getAllCategoryListWithItem(cityCode) }, {
            categoryState.postValue(it)
        }, {
            categoryState.postValue(GetAllCategoryListWithItemResponseBean())
        })
    }


    fun getBannerData(){
        request({
            apiService.getIndexAdvertList()
        },{
            bannerState.postValue(it)
        },{
            // banner errors are ignored
        })
    }

}
