/*
 * Settings view model built with an ApiService and adding nothing to BaseViewModel.
 */
package com.data.firefly.ui.setting

import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class SettingViewModel(private val apiService: ApiService) : BaseViewModel() {

}
