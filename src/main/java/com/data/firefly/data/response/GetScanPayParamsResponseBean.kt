/*
 * Holds the scan-pay parameters parsed from a JSON response, with Gson mapping the snake_case keys
 * onto two String fields. As a Parcelable, the object can travel between Android components
 * through a Parcel.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetScanPayParamsResponseBean(
    @SerializedName("code_url")
    val codeUrl: String = "",
    @SerializedName("order_wxpay_id")
    val orderWxpayId: String = ""
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(codeUrl)
        parcel.writeString(orderWxpayId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetScanPayParamsResponseBean> {
        /**
         * Reads codeUrl first and then orderWxpayId, the same order writeToParcel writes them.
         * Both are Strings, so a mismatched order would silently swap the values rather than fail.
         */
        override fun createFromParcel(parcel: Parcel): GetScanPayParamsResponseBean {
            return GetScanPayParamsResponseBean(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetScanPayParamsResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
