/*
 * Carries a store-item order request that Gson serializes under the snake_case keys from the
 * annotations, while moneyTotal has no annotation and keeps its property name. The same fields
 * also travel through Android Parcels, where writeToParcel and createFromParcel must handle them
 * in the same order.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddStoreItemOrderRequestBean(
    @SerializedName("address_id")
    var addressId: Int = 0,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("remarks")
    var remarks: String = "",
    @SerializedName("store_item_id")
    var storeItemId: Int = -1,
    @SerializedName("store_item_option_ids")
    var storeItemOptionIds: List<Int> = arrayListOf(),
    @SerializedName("order_item_ids")
    var orderItemIds: ArrayList<Int> = arrayListOf(),
    var moneyTotal: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AddStoreItemOrderRequestBean> {
        override fun createFromParcel(parcel: Parcel): AddStoreItemOrderRequestBean {
            // Arguments are read in exactly the order writeToParcel wrote them. Each list is
            // rebuilt from its length prefix, so a written 2, 5, 9 yields [5, 9].
            return AddStoreItemOrderRequestBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                mutableListOf<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
                arrayListOf<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AddStoreItemOrderRequestBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(addressId)
        parcel.writeInt(count)
        parcel.writeString(remarks)
        parcel.writeInt(storeItemId)
        // The size goes first so the reader knows how many ints follow for this list.
        parcel.writeInt(storeItemOptionIds.size)
        storeItemOptionIds.forEach { parcel.writeInt(it) }
        parcel.writeInt(orderItemIds.size)
        orderItemIds.forEach { parcel.writeInt(it) }
        parcel.writeString(moneyTotal)
    }
}
