/*
 * Loads the city picker's data in two chained requests: getData fetches the area list, sorts it by
 * pinyin and posts it to areaState, then starts getHotData, which posts to hotState.
 */
package com.data.firefly.ui.city_picker

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAreaListResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class CityPickerViewModel(val apiService: ApiService) : BaseViewModel() {
    val areaState = MutableLiveData<GetAreaListResponseBean>()
    val hotState = MutableLiveData<GetAreaListResponseBean>()
    fun getData() {
        request({
            apiService.getAreaList("city_list")
        }, {
            // Sorting sets the order in which the picker lists the cities.
            it.list.sortWith { o1, o2 -> o1.pinyin.compareTo(o2.pinyin) }
            areaState.postValue(it)
            getHotData()
        }, {
            // On failure an empty bean is posted, so observers still get a value and the hot-city
            // request runs anyway.
            areaState.postValue(GetAreaListResponseBean())
            getHotData()
        })
    }

    fun getHotData() {
        request({
            apiService.getHotCityList()
        }, {
            hotState.postValue(it)
        }, {
            hotState.postValue(GetAreaListResponseBean())
        })
    }
}
