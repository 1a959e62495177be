/*
 * Holds a priced entry for a store item type, filled from the JSON keys in the SerializedName
 * annotations, and lets it pass through an Android Parcel. Its seven fields are written one after
 * another with no tags, and the Creator rebuilds them by position.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetStoreItemTypePriceResponseBean(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("icon_url") val iconUrl: String = "",
    @SerializedName("id") val id: Int = 0,
    @SerializedName("money") val money: Int = 0,
    @SerializedName("money_label") val moneyLabel: String = "",
    @SerializedName("price") val price: Int = 0,
    @SerializedName("price_label") val priceLabel: String = ""
) : Parcelable {

    /**
     * This order (count, iconUrl, id, money, moneyLabel, price, priceLabel) is the layout that
     * createFromParcel reads back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeString(iconUrl)
        parcel.writeInt(id)
        parcel.writeInt(money)
        parcel.writeString(moneyLabel)
        parcel.writeInt(price)
        parcel.writeString(priceLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetStoreItemTypePriceResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetStoreItemTypePriceResponseBean {
            // The reads are mixed ints and strings, so a swapped write shifts every later field.
            // The !! calls throw if any label or iconUrl was written as null.
            return GetStoreItemTypePriceResponseBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetStoreItemTypePriceResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStoreItemTypePriceResponseBean> = Creator()
    }
}
