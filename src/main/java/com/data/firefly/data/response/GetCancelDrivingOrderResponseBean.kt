/*
 * Carries the amount still to pay after a driving order is cancelled, as an Int plus a display
 * label, mapped by Gson and parcelled as two values written and read in the same order.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetCancelDrivingOrderResponseBean(
    @SerializedName("wait_pay_money")
    val waitPayMoney: Int = 0,
    @SerializedName("wait_pay_money_label")
    val waitPayMoneyLabel: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(waitPayMoney)
        parcel.writeString(waitPayMoneyLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetCancelDrivingOrderResponseBean> {
        /**
         * Reads the Int first and the label second, mirroring writeToParcel. The !! fits the
         * non-null label property.
         */
        override fun createFromParcel(parcel: Parcel): GetCancelDrivingOrderResponseBean {
            return GetCancelDrivingOrderResponseBean(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetCancelDrivingOrderResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
