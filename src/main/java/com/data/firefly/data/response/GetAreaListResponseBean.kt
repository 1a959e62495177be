/*
 * Maps an area-list response that Gson fills through the SerializedName keys, and lets it cross
 * Android Parcel boundaries. The outer writeToParcel writes the item count, then each ListBean's
 * fields through that bean's own writeToParcel, then total. CREATOR reads in exactly that order,
 * so writer and reader must always change together.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetAreaListResponseBean(
    @SerializedName("list")
    val list: MutableList<ListBean> = ArrayList(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    data class ListBean(
        @SerializedName("code")
        val code: Int = 0,
        @SerializedName("first_letter")
        val firstLetter: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("pinyin")
        val pinyin: String = "",
        @SerializedName("short_name")
        val shortName: String = ""
    ) : Parcelable {
        /**
         * Writes code, firstLetter, name, pinyin and shortName in this fixed order.
         * createFromParcel reads them back by position, so reordering or adding a field on one
         * side only shifts every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(code)
            parcel.writeString(firstLetter)
            parcel.writeString(name)
            parcel.writeString(pinyin)
            parcel.writeString(shortName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // The !! matches the non-null String properties, so a parcel holding a null string
                // here throws instead of producing a null name.
                return ListBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items are written back to back after the count, without null markers
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        // total comes after all items, so the reader must consume exactly list.size items before
        // reading it. For an empty list the parcel is just 0 followed by total.
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetAreaListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetAreaListResponseBean {
            val size = parcel.readInt()
            // Capacity is presized from the count. Each item is read inline by ListBean's CREATOR,
            // which consumes exactly the five values that ListBean.writeToParcel wrote.
            val list = ArrayList<ListBean>(size)
            for (i in 0 until size) {
                list.add(ListBean.createFromParcel(parcel))
            }
            return GetAreaListResponseBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetAreaListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
