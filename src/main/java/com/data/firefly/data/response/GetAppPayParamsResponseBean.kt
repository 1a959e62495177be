package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * The WeChat app-pay parameters, copied unchanged into a PayReq.
 */
data class GetAppPayParamsResponseBean(
    @SerializedName("appid")
    val appId: String = "",
    @SerializedName("partnerid")
    val partnerId: String = "",
    @SerializedName("prepayid")
    val prepayId: String = "",
    @SerializedName("package")
    val packageValue: String = "",
    @SerializedName("noncestr")
    val nonceStr: String = "",
    @SerializedName("timestamp")
    val timeStamp: String = "",
    @SerializedName("sign")
    val sign: String = ""
)
