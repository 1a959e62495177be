/*
 * Holds the order coupon id that Gson reads from the JSON key "order_coupon_id".
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PickFreeCouponResponseBean(
    @SerializedName("order_coupon_id") val orderCouponId: String = ""
) : Parcelable
