package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * The WeChat app-pay parameters, copied unchanged into a PayReq.
 */
data class GetAppPayParamsResponseBean(
    @SerializedName("app_id")
    val appId: String = "",
    @SerializedName("partner_id")
    val partnerId: String = "",
    @SerializedName("prepay_id")
    val prepayId: String = "",
    @SerializedName("package_value")
    val packageValue: String = "",
    @SerializedName("nonce_str")
    val nonceStr: String = "",
    @SerializedName("time_stamp")
    val timeStamp: String = "",
    @SerializedName("sign")
    val sign: String = ""
)
