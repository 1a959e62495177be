/*
 * Holds a driving request's origin and destination as strings plus a user phone, with Gson
 * annotations mapping each property to a snake_case JSON key. It implements Parcelable so the bean
 * can travel between Android components. writeToParcel writes the eleven strings in constructor
 * order, and Creator reads them back in that same order, so adding or moving a field means
 * changing both together.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument instance can be built; only userPhone is
 * nullable.
 */
data class AddDrivingRequestBean(
    @SerializedName("from_county_code") var fromCountyCode: String = "",
    @SerializedName("from_latitude") var fromLatitude: String = "",
    @SerializedName("from_location") var fromLocation: String = "",
    @SerializedName("from_location_description") var fromLocationDescription: String = "",
    @SerializedName("from_longitude") var fromLongitude: String = "",
    @SerializedName("to_county_code") var toCountyCode: String = "",
    @SerializedName("to_latitude") var toLatitude: String = "",
    @SerializedName("to_location") var toLocation: String = "",
    @SerializedName("to_location_description") var toLocationDescription: String = "",
    @SerializedName("to_longitude") var toLongitude: String = "",
    @SerializedName("user_phone")  var userPhone: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromCountyCode)
        parcel.writeString(fromLatitude)
        parcel.writeString(fromLocation)
        parcel.writeString(fromLocationDescription)
        parcel.writeString(fromLongitude)
        parcel.writeString(toCountyCode)
        parcel.writeString(toLatitude)
        parcel.writeString(toLocation)
        parcel.writeString(toLocationDescription)
        parcel.writeString(toLongitude)
        // userPhone may be null here, and the matching read keeps it nullable.
        parcel.writeString(userPhone)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * If any of the first ten strings reads back as null, its !! throws NullPointerException.
     */
    class Creator : Parcelable.Creator<AddDrivingRequestBean> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): AddDrivingRequestBean =
            AddDrivingRequestBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )

        override fun newArray(size: Int): Array<AddDrivingRequestBean?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddDrivingRequestBean> = Creator()
    }
}
