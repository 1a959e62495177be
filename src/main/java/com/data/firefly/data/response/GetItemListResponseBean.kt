/*
 * Holds a paged item list decoded by Gson through its SerializedName keys, and lets it be passed
 * through Android Parcels. Each level writes its fields in a fixed order, and its CREATOR reads
 * them back in that same order. The outer list goes out as a count followed by each ListBean, and
 * each ListBean carries its ItemTypeMin inline. Writing and reading must stay in step, because
 * reordering or adding a field on only one side shifts every later read.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetItemListResponseBean(
        @SerializedName("list") val list: List<ListBean> = listOf(),
        @SerializedName("total") val total: Int = 0
): Parcelable{
    /**
     * Returns 0 because none of these beans carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size comes first so createFromParcel knows how many ListBean records to read before
        // it reaches total; for example, two items write 2, then two records, then total.
        parcel.writeInt(list.size)
        list.forEach{
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(total)
    }
    companion object CREATOR : Parcelable.Creator<GetItemListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetItemListResponseBean {
            val list= mutableListOf<ListBean>()
            // The count is read once; a count of 0 leaves the list empty, and the next int read
            // becomes total.
            repeat(parcel.readInt()){
                list.add(ListBean.createFromParcel(parcel))
            }
            return GetItemListResponseBean(
                list,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetItemListResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One entry of the list, whose field order in writeToParcel mirrors the constructor argument
     * order used by its CREATOR.
     */
    data class ListBean(
            @SerializedName("category_id") val categoryId: Int = 0,
            @SerializedName("category_parent_id") val categoryParentId: Int = 0,
            @SerializedName("icon_url") val iconUrl: String = "",
            @SerializedName("id") val id: Int = 0,
            @SerializedName("item_type_min") val itemTypeMin: ItemTypeMin = ItemTypeMin(),
            @SerializedName("title") val title: String = ""
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(categoryId)
            parcel.writeInt(categoryParentId)
            parcel.writeString(iconUrl)
            parcel.writeInt(id)
            // The nested object is written inline rather than as a Parcelable with a class header,
            // so the reader must call ItemTypeMin.createFromParcel at this exact position, between
            // id and title.
            itemTypeMin.writeToParcel(parcel,flags)
            parcel.writeString(title)
        }
        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // The non-null assertions throw if a string slot holds null; the writer only
                // writes the non-null String properties.
                return ListBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    ItemTypeMin.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        data class ItemTypeMin(
                @SerializedName("city_code") val cityCode: String = "",
                @SerializedName("county_code") val countyCode: String = "",
                @SerializedName("id") val id: Int = 0,
                @SerializedName("item_id") val itemId: Int = 0,
                @SerializedName("money") val money: Int = 0,
                @SerializedName("money_label") val moneyLabel: String = "",
                @SerializedName("name") val name: String = "",
                @SerializedName("province_code") val provinceCode: String = "",
                @SerializedName("unit") val unit: String = "",
        ): Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes nine values in declaration order, with six strings and three ints, and the
             * reader below expects exactly this sequence.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
               parcel.writeString(cityCode)
                parcel.writeString(countyCode)
                parcel.writeInt(id)
                parcel.writeInt(itemId)
                parcel.writeInt(money)
                parcel.writeString(moneyLabel)
                parcel.writeString(name)
                parcel.writeString(provinceCode)
                parcel.writeString(unit)
            }
            companion object CREATOR : Parcelable.Creator<ItemTypeMin> {
                override fun createFromParcel(parcel: Parcel): ItemTypeMin {
                    // The three consecutive readInt calls map to id, itemId and money in that
                    // order, so swapping the properties would silently mix those values.
                    return ItemTypeMin(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ItemTypeMin?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
