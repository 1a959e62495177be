package com.data.firefly.ui.splash

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * View model of the start screen; it gets the ApiService like the other screens.
 */
class SplashViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Posted once the version has been asked for, true when it was answered.
     */
    var versionState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Stores the answer's status in SpSetting.status (1 shows the shop tab); a failed request
     * keeps the stored status.
     */
    fun getVersion() {
        request({ apiService.getVersion() }, {
            SpSetting.status = it.status
            versionState.postValue(true)
        }, { versionState.postValue(false) })
    }
}
