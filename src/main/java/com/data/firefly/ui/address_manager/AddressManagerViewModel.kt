/*
 * Pages the address list and runs the delete and set-default calls for the address manager screen,
 * reporting each outcome through LiveData the fragment observes. The page counter persists across
 * calls, so refresh and load-more share one sequence.
 */
package com.data.firefly.ui.address_manager

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAddressListResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class AddressManagerViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * Last page requested; 0 means nothing has loaded since the last refresh.
     */
    private var page = 0
    private val num = 20
    val deleteState = MutableLiveData<Boolean>()
    val defaultState = MutableLiveData<Boolean>()
    val addressListState = MutableLiveData<ListDataUiState<GetAddressListResponseBean.ListBean>>()

    fun getAddressList(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        }
        // After a refresh sets page to 0, ++page asks for page 1, and each load-more then asks for
        // 2, 3 and so on.
        request({ apiService.getAddressList(++page, num) }, {
            // A full page of 20 items sets hasMore, while a page of 13 ends loading.
            val state = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size == num,
                listData = it.list
            )
            addressListState.postValue(state)
        }, {
            val state = ListDataUiState<GetAddressListResponseBean.ListBean>(
                isSuccess = false,
                isRefresh = isRefresh,
                isEmpty = true,
                hasMore = false,
                emptyList()
            )
            addressListState.postValue(state)
        }, true
        )
    }

    fun deleteAddress(id: Int) {
        request({ apiService.deleteAddressById(id) }, {
            // Only success posts; the empty failure callback leaves deleteState unchanged, so the
            // fragment removes no row.
            deleteState.postValue(true)
        }, {}, true)
    }

    fun setDefaultAddress(id: Int) {
        request({ apiService.setDefaultAddressById(id) }, {
            defaultState.postValue(true)
        }, {}, true)
    }
}
