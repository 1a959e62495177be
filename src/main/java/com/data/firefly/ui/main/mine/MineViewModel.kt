/*
 * Fetches user info through apiService and, on success, saves its nickname, avatar URL, id,
 * default nickname and engineer flag into SpSetting before posting it to userState.
 */
package com.data.firefly.ui.main.mine

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.GetUserInfoResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class MineViewModel(private val apiService: ApiService) : BaseViewModel() {

    val userState=MutableLiveData<GetUserInfoResponseBean>()


    fun getMemData() {
        request({ apiService.getUserInfo() }, {
            SpSetting.name = it.nickName
            SpSetting.icon = it.avatarUrl
            SpSetting.userId = it.id
            SpSetting.defaultName=it.defaultNickName
            SpSetting.isEngineer=it.isEngineer
            userState.postValue(it)
        }, {
            // A failed request posts null, so userState observers must accept null.
            userState.postValue(null)
        })
    }


}
