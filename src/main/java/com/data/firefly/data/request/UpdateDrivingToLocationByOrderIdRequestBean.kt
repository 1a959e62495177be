/*
 * Carries an order id and a destination location for that order: county code, latitude, longitude,
 * place text and description, all as strings. Gson serializes it under snake_case keys, and
 * Parcelable lets it pass between Android components. Here the order id comes first, and both
 * parcel methods follow that declaration order.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UpdateDrivingToLocationByOrderIdRequestBean(
	@SerializedName("order_id")
	val orderId: String = "",

	@SerializedName("to_county_code")
	val toCountyCode: String = "",

	@SerializedName("to_latitude")
	val toLatitude: String = "",

	@SerializedName("to_location")
	val toLocation: String = "",

	@SerializedName("to_location_description")
	val toLocationDescription: String = "",

	@SerializedName("to_longitude")
	val toLongitude: String = ""
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!
	)

	/**
	 * The write order must mirror the reading constructor, because every field is a string and a
	 * swap would go unnoticed.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(orderId)
		parcel.writeString(toCountyCode)
		parcel.writeString(toLatitude)
		parcel.writeString(toLocation)
		parcel.writeString(toLocationDescription)
		parcel.writeString(toLongitude)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UpdateDrivingToLocationByOrderIdRequestBean> {
		override fun createFromParcel(parcel: Parcel): UpdateDrivingToLocationByOrderIdRequestBean {
			return UpdateDrivingToLocationByOrderIdRequestBean(parcel)
		}

		override fun newArray(size: Int): Array<UpdateDrivingToLocationByOrderIdRequestBean?> {
			return arrayOfNulls(size)
		}
	}

}
