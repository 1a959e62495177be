/*
 * Holds a single count read from the JSON "count" field and parcels it as one int.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetOrderItemCountResponseBean(
    @SerializedName("count")
    val count: Int = 0

) : Parcelable {
    /**
     * Reads back the one int that writeToParcel writes. If count was 0, the rebuilt bean also
     * holds 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetOrderItemCountResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetOrderItemCountResponseBean {
            return GetOrderItemCountResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetOrderItemCountResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
