/*
 * Loads shop category data for the all-shops screen and publishes it through two LiveData fields.
 * One holds the top category list as returned. The other holds a category tree flattened into one
 * list, where each parent entry is followed by its children.
 */
package com.data.firefly.ui.shop_all

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.response.GetAllStoreCategoryListResponseBean
import com.data.firefly.data.response.GetStoreCategoryTreeResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ShopAllViewModel(val apiService: ApiService) : BaseViewModel() {
    val storeCategoryState = MutableLiveData<GetAllStoreCategoryListResponseBean>()
    val storeTreeState = MutableLiveData<ArrayList<GetStoreCategoryTreeResponseBean.ListBean.Children>>()


    fun getTopStoreCategoryList() {
        request(
            { apiService.getAllTopStoreCategoryList() },
            {
                storeCategoryState.postValue(it)
            },
            {

            }
        )
    }

    fun getStoreTree(parentId: Int) {
        request(
            { apiService.getStoreCategoryTree(parentId) },
            {
                // Flattens the tree one level: for parents A with 2 children and B with 3, temp
                // becomes A, A's two children, B, then B's three children, seven entries in all.
                // Each parent is rebuilt as a Children with true as its fourth argument.
                val temp = arrayListOf<GetStoreCategoryTreeResponseBean.ListBean.Children>()
                for (bean in it.list) {
                    temp.add(GetStoreCategoryTreeResponseBean.ListBean.Children(bean.coverUrl,bean.id,bean.name,true,bean.parentId))
                    temp.addAll(bean.children)
                }
                storeTreeState.postValue(temp)
            },
            {

            }
        )
    }
}
