/*
 * Wraps two Tencent map LatLng points, from and to, as a Gson request body. It is also a
 * Parcelable that nests each point using the point's own Parcel form.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

data class CostDetailListRequestBean(
    @SerializedName("from")
    val from: LatLng,
    @SerializedName("to")
    val to: LatLng
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CostDetailListRequestBean> {
        override fun createFromParcel(parcel: Parcel): CostDetailListRequestBean {
            // Both points are read with this class's class loader in the order they were written.
            // The !! makes a null point fail here rather than later.
            return CostDetailListRequestBean(
                parcel.readParcelable<LatLng>(CostDetailListRequestBean::class.java.classLoader)!!,
                parcel.readParcelable<LatLng>(CostDetailListRequestBean::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<CostDetailListRequestBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeParcelable(from, flag)
        parcel.writeParcelable(to, flag)
    }
}
