/*
 * Loads the user's cart through ApiService and posts it to uiState, first marking each group as
 * checked or not. The other three calls send count, delete and selection changes with empty
 * success and failure handlers, so uiState changes only when getOrderItemList runs again.
 */
package com.data.firefly.ui.shop_cart

import androidx.lifecycle.MutableLiveData

import com.data.firefly.data.ApiService
import com.data.firefly.data.request.BatchUpdateOrderItemSelectedByIdsRequestBean
import com.data.firefly.data.response.GetOrderItemListOfUserResponseBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopCartViewModel(
    private val apiService: ApiService
) : BaseViewModel() {


    val uiState = MutableLiveData<ListDataUiState<GetOrderItemListOfUserResponseBean.ListBean>>()

    fun getOrderItemList() {
        request(
            {
                apiService.getOrderItemListOfUser()
            }, {

                // A group is checked only when every item in it is selected
                it.list.forEach { item ->
                    var checked = true
                    // isSelected == 0 means unselected, and any other value counts as selected.
                    item.items.forEach { goods ->
                        if (goods.isSelected==0){
                            checked = false
                        }
                    }
                    // A group with no items stays checked, because the inner loop never runs and
                    // checked keeps its starting value of true.
                    item.isChecked = checked
                }

                uiState.postValue(ListDataUiState(true, true, it.list.isEmpty(), false, it.list))
            }, {
                // On failure no list is passed, and true goes where the success path passes the
                // emptiness flag.
                uiState.postValue(ListDataUiState(false, true, true, false))
            }
        )
    }

    fun updateOrderItemById(id:Int,count:Int){
        request(
            {
                apiService.updateOrderItemById(id,count)
            },{

            },{

            }
        )
    }

    fun deleteOrderById(id:Int){
        request(
            {
                apiService.deleteOrderItemById(id)
            },{

            },{

            }
        )
    }

    /**
     * The request bean is forwarded as is; no local isChecked flag is updated here.
     */
    fun updateSelectedById(requestBean:BatchUpdateOrderItemSelectedByIdsRequestBean){
        request(
            {
                apiService.batchUpdateOrderItemSelectedByIds(requestBean)
            },{

            },{

            }
        )
    }
}
