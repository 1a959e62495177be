/*
 * Drives phone sign-in in two steps: getPhoneCode reports through verifyCodeState whether sending
 * the code worked, and phoneLogin saves the returned token in SpSetting and then chains
 * getUserData. loginState becomes true only after both the login call and the user-info call
 * succeed and the profile fields are saved, and a failure in either call posts false.
 */
package com.data.firefly.ui.login

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel

class PhoneLoginViewModel(private val apiService: ApiService) : BaseViewModel() {

    /**
     * 发送手机验证码的livedata
     */
    val verifyCodeState = MutableLiveData<Boolean>()

    /**
     * 登录的livedata
     */
    val loginState = MutableLiveData<Boolean>()

    /**
     * 获取手机验证码的请求
     */
    fun getPhoneCode(phone: String) {
        request(
            { apiService.sendVerifyCode(phone) },
            { verifyCodeState.postValue(true) },
            { verifyCodeState.postValue(false) }
        )
    }

    /**
     * 手机登录的请求
     */
    fun phoneLogin(phone: String, code: String) {
        request(
            { apiService.loginByPhoneAndVerifyCode(phone, code) },
            {
                SpSetting.token = it.token
                // The token is written before this call, and nothing is posted to loginState here,
                // so observers see true only once the profile data is stored.
                getUserData()
            },
            {
                loginState.postValue(false)
            }, true
        )
    }

    /**
     * 获取用户信息的请求
     */
    private fun getUserData() {
        request(
            { apiService.getUserInfo() },
            {
                SpSetting.name = it.nickName
                SpSetting.icon = it.avatarUrl
                SpSetting.userId = it.id
                SpSetting.isEngineer = it.isEngineer
                SpSetting.defaultName = it.defaultNickName
                loginState.postValue(true)
            }, {
                loginState.postValue(false)
            }, true
        )
    }

}
