/*
 * Runs the product and store search requests and publishes each response through its own LiveData,
 * which SearchFragment observes. Each call gives request a network lambda, a success lambda that
 * posts the response, an empty failure lambda and true.
 */
package com.data.firefly.ui.search

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.GetItemListResponseBean
import com.data.firefly.data.response.GetStoreItemListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class SearchViewModel(private  val apiService: ApiService) : BaseViewModel() {
    // 变化 自动刷新
    val searchState = MutableLiveData<GetItemListResponseBean>()
    val storeItemListState = MutableLiveData<GetStoreItemListResponseBean>()
    /**
     * 获取商品列表
     */
    fun searchData(search : String?){
        request(
            {
                // Product search is scoped to the city code stored in SpSetting, while store
                // search sends only the keyword.
                apiService.getItemList(search, SpSetting.cityCode)
            },{
                // postValue lets this handler deliver the result to observers even when it runs
                // off the main thread.
                searchState.postValue(it)
            }, {

            }
            , true
        )
    }

    /**
     * 搜索门店
     */
    fun searchStore(search: String){
        request({
            apiService.getStoreItemList(keyword = search)
        },{
            storeItemListState.postValue(it)
        },{

        },true)
    }
}
