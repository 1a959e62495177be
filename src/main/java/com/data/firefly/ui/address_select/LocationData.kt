/*
 * Carries a picked place back from the search screen through an Intent as a Parcelable of five
 * strings. Reading is positional, so writeToParcel and the Parcel constructor must keep the same
 * field order. CREATOR rebuilds instances through that constructor.
 */
package com.data.firefly.ui.address_select

import android.os.Parcel
import android.os.Parcelable

/**
 * As filled by the fragment, countyCode holds the adcode, address holds the title, and
 * description holds the street address.
 */
data class LocationData(
    var countyCode: String,
    val address: String,
    val latitude: String,
    val longitude: String,
    val description: String
) : Parcelable {
    /**
     * Each string is asserted non-null, so a parcel holding a null string throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countyCode)
        parcel.writeString(address)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationData> {
        override fun createFromParcel(parcel: Parcel): LocationData {
            return LocationData(parcel)
        }

        override fun newArray(size: Int): Array<LocationData?> {
            return arrayOfNulls(size)
        }
    }
}
