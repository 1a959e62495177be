/*
 * Pairs an is_selected int flag with order item ids for a Gson request body. Its Parcel form
 * writes the flag, then the list length, then each id.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BatchUpdateOrderItemSelectedByIdsRequestBean(
    @SerializedName("is_selected")
    var isSelected: Int = 0,
    @SerializedName("order_item_ids")
    val orderItemIds: ArrayList<Int> = arrayListOf()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<BatchUpdateOrderItemSelectedByIdsRequestBean> {
        override fun createFromParcel(parcel: Parcel): BatchUpdateOrderItemSelectedByIdsRequestBean {
            // The reader mirrors that layout: one int for the flag, then a count that sets how
            // many further ints are taken as ids. An empty list is written as just a 0 count.
            return BatchUpdateOrderItemSelectedByIdsRequestBean(
                parcel.readInt(),
                arrayListOf<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } }
            )
        }

        override fun newArray(size: Int): Array<BatchUpdateOrderItemSelectedByIdsRequestBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isSelected)
        parcel.writeInt(orderItemIds.size)
        orderItemIds.forEach { parcel.writeInt(it) }
    }
}
