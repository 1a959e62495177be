/*
 * Requests the current user's wallet info through ApiService and posts the result to walletState.
 * The failure callback does nothing, so after an error walletState keeps its previous value.
 */
package com.data.firefly.ui.second.mines

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetWalletInfoUserResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MinesViewModel(private val apiService: ApiService): BaseViewModel() {

    val walletState = MutableLiveData<GetWalletInfoUserResponseBean>()

    fun getWalletInfoOfUser(){
        request(
            { apiService.getWalletInfoOfUser() },
            { walletState.postValue(it) },
            { }
        )
    }
}
