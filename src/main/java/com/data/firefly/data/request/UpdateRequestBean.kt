/*
 * Wraps one integer online status, which Gson sends under the key online_status and the parcel
 * stores as a single int.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UpdateRequestBean(
	@SerializedName("online_status")
	val status: Int
) : Parcelable {

	/**
	 * Restores the single int written by writeToParcel; status has no default, so every caller
	 * must supply one.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(status)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UpdateRequestBean> {
		override fun createFromParcel(parcel: Parcel): UpdateRequestBean {
			return UpdateRequestBean(parcel)
		}

		override fun newArray(size: Int): Array<UpdateRequestBean?> {
			return arrayOfNulls(size)
		}
	}

}
