/*
 * Carries an order id and a new starting location for that order: county code, latitude,
 * longitude, place text and description, all kept as strings. Gson serializes it for the request,
 * and Parcelable lets it pass between Android components. Fields are written and read by position
 * in declaration order, so the constructor and writeToParcel must change together.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UpdateDrivingFromLocationByOrderIdRequestBean(
	@SerializedName("from_county_code")
	val fromCountyCode: String = "",

	@SerializedName("from_latitude")
	val fromLatitude: String = "",

	@SerializedName("from_location")
	val fromLocation: String = "",

	@SerializedName("from_location_description")
	val fromLocationDescription: String = "",

	@SerializedName("from_longitude")
	val fromLongitude: String = "",

	@SerializedName("order_id")
	val orderId: String = ""
) : Parcelable {
	/**
	 * Each read uses !!, so a parcel with a null string in any slot throws NullPointerException
	 * instead of building the object.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(fromCountyCode)
		parcel.writeString(fromLatitude)
		parcel.writeString(fromLocation)
		parcel.writeString(fromLocationDescription)
		parcel.writeString(fromLongitude)
		parcel.writeString(orderId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UpdateDrivingFromLocationByOrderIdRequestBean> {
		override fun createFromParcel(parcel: Parcel): UpdateDrivingFromLocationByOrderIdRequestBean {
			return UpdateDrivingFromLocationByOrderIdRequestBean(parcel)
		}

		override fun newArray(size: Int): Array<UpdateDrivingFromLocationByOrderIdRequestBean?> {
			return arrayOfNulls(size)
		}
	}

}
