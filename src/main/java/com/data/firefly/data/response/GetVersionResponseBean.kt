/*
 * Holds a version string, a platform string and a status int, and moves them through an Android
 * Parcel, writing and reading the three fields in one fixed order.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

data class GetVersionResponseBean(
    val version: String = "",
    val platform: String = "",
    val status: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(platform)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetVersionResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetVersionResponseBean {
            // Reads version, then platform, then status, mirroring writeToParcel, and !! throws if
            // either string comes back null.
            return GetVersionResponseBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetVersionResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetVersionResponseBean> = Creator()
    }
}
