package com.data.firefly.utils

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's WeChat id for sharing. Payment uses the appId that comes with each signed order.
 */
private const val WX_APP_ID = "WECHAT_APP_ID_PLACEHOLDER"

class WeChatUtils private constructor() {

    /**
     * Hands the server-signed order to WeChat under its own appId. Where WeChat is not installed
     * sendReq answers false and nothing happens.
     */
    fun payToWeChat(context: Context, req: PayReq) {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, req.appId, true)
        api.registerApp(req.appId)
        api.sendReq(req)
    }

    /**
     * Sends the message to WeChat. mode is the scene: 0 chat, 1 timeline (朋友圈), 2 favourites.
     */
    fun shareToWechat(context: Context, message: WXMediaMessage, mode: Int) {
        val api = WXAPIFactory.createWXAPI(context.applicationContext, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = mode
        api.sendReq(req)
    }

    companion object {
        private val sInstance = WeChatUtils()

        fun getWechatUtils() = sInstance
    }
}
