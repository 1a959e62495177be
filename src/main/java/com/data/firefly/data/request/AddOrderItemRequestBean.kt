/*
 * Carries the item count, store item id and list of option ids for adding one item to an order.
 * Gson maps the fields to the annotated JSON names, and the Parcelable code passes the object
 * between Android components. The parcel constructor must read values in the same order that
 * writeToParcel writes them: count, store item id, list size, then each option id.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 添加商品到订单 Request
 */
data class AddOrderItemRequestBean(

    /**
     * 商品数量
     */
    @field:SerializedName("count")
    val count: Int = 0,

    /**
     * 店铺商品ID
     */
    @field:SerializedName("store_item_id")
    val storeItemId: Int = 0,

    /**
     * 商品规格ID
     */
    @field:SerializedName("store_item_option_ids")
    val storeItemOptionIds: List<Int> = emptyList()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<Int>().apply {
            // The size prefix tells the reader how many ints follow. For example, option ids [3,
            // 7] are written as 2, 3, 7 and read back as two ints; an empty list writes just 0.
            repeat(parcel.readInt()) {
                this += parcel.readInt()
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeInt(storeItemId)
        parcel.writeInt(storeItemOptionIds.size)
        storeItemOptionIds.forEach(parcel::writeInt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AddOrderItemRequestBean> {
        override fun createFromParcel(parcel: Parcel): AddOrderItemRequestBean {
            return AddOrderItemRequestBean(parcel)
        }

        override fun newArray(size: Int): Array<AddOrderItemRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
