/*
 * Sends an address to the API as either a new entry or an update, and both paths report completion
 * by posting true to addState from the second block handed to the inherited request helper.
 */
package com.data.firefly.ui.add_address

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddAddressRequestBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class AddAddressViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * postValue lets the callback set this from any thread, and observers cannot tell an add from
     * an update by it.
     */
    val addState = MutableLiveData<Boolean>()

    fun addAddress( requestBean: AddAddressRequestBean) {
        request(
            { apiService.addAddress( requestBean) },
            {
                addState.postValue(true)
            },
            {

            },
            true
        )
    }

    fun updateAddress(requestBean: AddAddressRequestBean) {
        request(
            { apiService.updateAddressById(requestBean) },
            {
                addState.postValue(true)
            },
            {

            },
            true
        )
    }
}
