/*
 * Fetches a store item, its type options, a price for a chosen type and the user's order item
 * count, and adds order items, each through BaseViewModel.request with ApiService. Each result
 * goes to its own MutableLiveData through postValue, so the screen observes these fields instead
 * of getting return values; the calls share no other state and need no set order.
 */
package com.data.firefly.ui.shop_detail

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddOrderItemRequestBean
import com.data.firefly.data.request.GetStoreItemTypePriceRequestBean
import com.data.firefly.data.response.GetStoreItemByIdResponseBean
import com.data.firefly.data.response.GetStoreItemTypeListByStoreItemIdResponseBean
import com.data.firefly.data.response.GetStoreItemTypePriceResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopDetailViewModel constructor(private val apiService: ApiService) : BaseViewModel() {
    val storeItemState = MutableLiveData<GetStoreItemByIdResponseBean>()
    val typeListState = MutableLiveData<GetStoreItemTypeListByStoreItemIdResponseBean>()
    val priceState = MutableLiveData<GetStoreItemTypePriceResponseBean>()

    val addCartState = MutableLiveData<Boolean>()
    val countState = MutableLiveData<Int>()

    fun getStoreItemById(id: Int) {
        request({ apiService.getStoreItemById(id) },
            {
                storeItemState.postValue(it)
            }, {}
        )
    }

    fun getItemTypeById(storeItemId: Int) {
        request({ apiService.getStoreItemTypeListByStoreItemId(storeItemId) },
            {
                typeListState.postValue(it)
            }, {}, true
        )
    }

    fun getItemPrice(priceRequestBean: GetStoreItemTypePriceRequestBean) {
        request({ apiService.getStoreItemTypePrice(priceRequestBean) },
            {
                priceState.postValue(it)
            }, { priceState.postValue(null) }, true
        )
    }

    fun addOrderItem(requestBean: AddOrderItemRequestBean) {
        request({ apiService.addOrderItem(requestBean) },
            {
                // Only true is ever posted here; the response body is ignored.
                addCartState.postValue(true)
            }, {}, true
        )
    }

    fun getStoreCount() {
        request({ apiService.getOrderItemCountOfUser() },
            {
                // Only the count field of the response is kept.
                countState.postValue(it.count)
            }, {}, true
        )
    }
}
