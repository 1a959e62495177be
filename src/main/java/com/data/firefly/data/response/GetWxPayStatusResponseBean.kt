/*
 * Holds a WeChat Pay status result whose single trade_state integer is filled by Gson, defaulting
 * to 0. The value is parcelled as one int, written by writeToParcel and read back by CREATOR.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 微信支付状态返回
 */
data class GetWxPayStatusResponseBean (
    @SerializedName(value = "trade_state") val tradeState:Int = 0
        ) : Parcelable
{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tradeState)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetWxPayStatusResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetWxPayStatusResponseBean {
            return GetWxPayStatusResponseBean(parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetWxPayStatusResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
