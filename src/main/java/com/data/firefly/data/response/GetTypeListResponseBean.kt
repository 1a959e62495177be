/*
 * Carries a list of typed entries decoded from JSON, each holding ids, an amount, labels and
 * region codes, plus a total, and moves both levels through an Android Parcel. The outer
 * writeToParcel writes a count and then hands each entry to ListBean.writeToParcel. The outer
 * Creator reads that count and rebuilds each entry through ListBean.CREATOR, so writer and reader
 * must keep the same field order at both levels.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetTypeListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {

    data class ListBean(
        @SerializedName("city_code")
        val cityCode: String = "",
        @SerializedName("county_code")
        val countyCode: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("item_id")
        val itemId: Int = 0,
        @SerializedName("item_type_area_id")
        val itemTypeAreaId: Int = 0,
        @SerializedName("money")
        val money: Int = 0,
        @SerializedName("money_label")
        val moneyLabel: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("province_code")
        val provinceCode: String = "",
        @SerializedName("unit")
        val unit: String = ""
    ) : Parcelable {

        /**
         * Writes the ten fields in constructor order, and Creator.createFromParcel reads them back
         * by position, so adding or reordering a property needs the same change in both places.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cityCode)
            parcel.writeString(countyCode)
            parcel.writeInt(id)
            parcel.writeInt(itemId)
            parcel.writeInt(itemTypeAreaId)
            parcel.writeInt(money)
            parcel.writeString(moneyLabel)
            parcel.writeString(name)
            parcel.writeString(provinceCode)
            parcel.writeString(unit)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Each readString()!! throws NullPointerException if the parcel holds a null
                // string at that position, for example when reading falls out of step with the
                // writer.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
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

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = Creator()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Element count followed by each element's own fields, without null markers
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        // total is written after the elements and apart from list.size, so it may differ from the
        // count; for two entries and total 5 the parcel holds int 2, ten fields, ten fields, then
        // int 5.
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetTypeListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetTypeListResponseBean {
            // A count of 0 skips the loop, so total is read next; otherwise the list is pre-sized
            // to the count.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            for (i in 0 until size) {
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            val total = parcel.readInt()
            return GetTypeListResponseBean(list, total)
        }

        override fun newArray(size: Int): Array<GetTypeListResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTypeListResponseBean> = Creator()
    }
}
