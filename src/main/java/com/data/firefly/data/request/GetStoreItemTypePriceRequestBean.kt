/*
 * Holds a store item id and the chosen option ids for a price request, which Gson serializes under
 * snake_case keys. It is Parcelable so it can pass between Android components. The parcel layout
 * is the id, then the list length, then each option id, and the reading constructor expects
 * exactly that order.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetStoreItemTypePriceRequestBean(
	@SerializedName("store_item_id")
	var storeItemId: Int = 0,

	@SerializedName("store_item_option_ids")
	var storeItemOptionIds: MutableList<Int> = mutableListOf()
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		mutableListOf<Int>().apply {
			// Reads the count written by writeToParcel, then that many ints; an empty list is
			// written as 0 and reads back as an empty mutable list.
			repeat(parcel.readInt()) {
				add(parcel.readInt())
			}
		}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(storeItemId)
		parcel.writeInt(storeItemOptionIds.size)
		storeItemOptionIds.forEach {
			parcel.writeInt(it)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<GetStoreItemTypePriceRequestBean> {
		override fun createFromParcel(parcel: Parcel): GetStoreItemTypePriceRequestBean {
			return GetStoreItemTypePriceRequestBean(parcel)
		}

		override fun newArray(size: Int): Array<GetStoreItemTypePriceRequestBean?> {
			return arrayOfNulls(size)
		}
	}

}
