package com.elsaro.baselib.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elsaro.baselib.model.AppException
import com.elsaro.baselib.model.BaseResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * true while a request started with showDialog runs; BaseVmFragment shows its loading dialog
     * for it.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Runs block in viewModelScope. A successful envelope hands its data to success; a failed
     * envelope, or an exception thrown by block, goes to error as an AppException.
     * With showDialog the loading flag is raised for the call and cleared before either callback.
     */
    fun <T> request(
        block: suspend () -> BaseResponse<T>,
        success: (T) -> Unit,
        error: (AppException) -> Unit = {},
        showDialog: Boolean = false
    ) {
        viewModelScope.launch {
            if (showDialog) loading.value = true
            val response = try {
                block()
            } catch (e: Exception) {
                // A cancelled scope (the view model was cleared) is not a request failure.
                if (e is CancellationException) throw e
                if (showDialog) loading.value = false
                error(AppException(e.message ?: e.toString(), e))
                return@launch
            }
            if (showDialog) loading.value = false
            if (response.isSuccess()) success(response.data) else error(AppException(response.msg))
        }
    }
}
