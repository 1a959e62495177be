package com.data.firefly

import com.data.firefly.data.SpSetting
import com.data.firefly.ui.login.PhoneLoginViewModel
import com.elsaro.baselib.data.storage.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler

/** The network layer: App's Koin module, BaseViewModel.request, CommonInterceptor, and the stored settings. */
class NetworkTest : AppTestBase() {

    private fun loginViewModel() = KoinContextHandler.get().get<PhoneLoginViewModel>()

    @Test
    fun requestCarriesJsonBodyAndTokenAndUnwrapsData() {
        val vm = loginViewModel()
        var sent: Boolean? = null
        vm.verifyCodeState.observeForever { sent = it }
        vm.getPhoneCode("13812345678")
        waitUntil { sent != null }
        assertEquals(true, sent)
        // The phone went as a JSON field: the server holds a code for it.
        val code = server.lastCode("13812345678")
        assertNotNull(code)

        var loggedIn: Boolean? = null
        vm.loginState.observeForever { loggedIn = it }
        vm.phoneLogin("13812345678", code)
        waitUntil { loggedIn != null }
        // getUserInfo found the user only through the X-Token header the interceptor adds.
        assertEquals(true, loggedIn)
        assertTrue(SpSetting.token.isNotEmpty())
        assertTrue(SpSetting.userId > 0)
    }

    @Test
    fun errorEnvelopeReachesErrorCallbackWithItsMessage() {
        val vm = loginViewModel()
        var message: String? = null
        vm.request({ KoinContextHandler.get().get<com.data.firefly.data.ApiService>().getUserInfo() },
            { message = "success" }, { message = it.errorMsg })
        waitUntil { message != null }
        assertEquals("请先登录", message)
    }

    @Test
    fun preferenceStoresAndClears() {
        SpSetting.cityName = "北京"
        assertEquals("北京", SpSetting.cityName)
        Preference.clear()
        assertEquals("唐山", SpSetting.cityName)
    }
}
