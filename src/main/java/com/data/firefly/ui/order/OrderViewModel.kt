/*
 * View model for the order screen that holds an ApiService but defines no requests.
 */
package com.data.firefly.ui.order

import com.data.firefly.data.ApiService
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class OrderViewModel(private val apiService: ApiService) : BaseViewModel() {

}
