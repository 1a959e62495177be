/*
 * Asks the API to delete the user's account through the base request helper, and posts true to
 * clearState on success for the fragment to act on.
 */
package com.data.firefly.ui.mine_setting

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineSettingViewModel(val apiService: ApiService) : BaseViewModel() {
    val clearState = MutableLiveData<Boolean>()
    fun clearAccount() {
        request(
            { apiService.clearUserAccount() },
            { clearState.postValue(true) },
            { },
            true
        )
    }
}
