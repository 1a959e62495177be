/*
 * Loads one notice by id through the ApiService and posts its detailUrl to detailState, where
 * observers receive it as a String.
 */
package com.data.firefly.ui.notice_detail

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class NoticeDetailViewModel(private val apiService: ApiService) : BaseViewModel() {
    val detailState = MutableLiveData<String>()

    fun getNoticeDetail(id: Int) {
        request({ apiService.getNoticeById(id) }, { detailState.postValue(it.detailUrl) }, {})
    }
}
