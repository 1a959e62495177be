package com.data.firefly.ui.splash

import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

/**
 * View model of the start screen; it gets the ApiService like the other screens.
 */
class SplashViewModel(private val apiService: ApiService) : BaseViewModel()
