/*
 * Holds one store item as decoded by Gson (text content, cover image URLs, labels, ids and title)
 * and lets it be written to and rebuilt from a Parcel. writeToParcel and the private constructor
 * must handle the eight fields in the same order.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStoreItemByIdResponseBean(
    @SerializedName("content")
    val content: String = "",
    @SerializedName("cover_urls")
    val coverUrls: List<String> = listOf(),
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("money_label")
    val moneyLabel: String = "",
    @SerializedName("order_count_label")
    val orderCountLabel: Int = 0,
    @SerializedName("price_label")
    val priceLabel: String = "",
    @SerializedName("store_id")
    val storeId: Int = 0,
    @SerializedName("title")
    val title: String = ""
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them. Each !! requires that the matching value
     * was not written as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeStringList(coverUrls)
        parcel.writeInt(id)
        parcel.writeString(moneyLabel)
        // Unlike the other labels, orderCountLabel is an Int, so it is read with readInt, not
        // readString.
        parcel.writeInt(orderCountLabel)
        parcel.writeString(priceLabel)
        parcel.writeInt(storeId)
        parcel.writeString(title)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetStoreItemByIdResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetStoreItemByIdResponseBean {
            return GetStoreItemByIdResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetStoreItemByIdResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
