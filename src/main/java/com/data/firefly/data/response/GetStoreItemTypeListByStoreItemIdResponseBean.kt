/*
 * Holds a list of store item types, each with its selectable options, filled from the JSON keys
 * given in the SerializedName annotations, and lets the whole tree pass through an Android Parcel.
 * Each level writes its fields in a fixed order, and its Creator reads them back in that same
 * order, so a change on one side must be matched on the other. Lists are written as a count
 * followed by each element inline. The parent reads its children by calling the child's CREATOR
 * directly, so no type markers separate the records.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetStoreItemTypeListByStoreItemIdResponseBean(
    @SerializedName("list") val list: List<ListBean> = listOf(),
    @SerializedName("total") val total: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first because createFromParcel reads it to know how many ListBean records
        // follow. For two items, where the first has one option, the parcel holds 2, then id,
        // name, storeItemId, 1, that option's four fields, then the second item's id, name,
        // storeItemId, 0, and finally total.
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        // Total is written after every list element, so it can only be read once all items are
        // consumed.
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetStoreItemTypeListByStoreItemIdResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetStoreItemTypeListByStoreItemIdResponseBean {
            // A size of zero gives an empty list, and the next int read is total.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            repeat(size) {
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            // The list loop has already run, so this readInt picks up total and not a field of
            // some item.
            return GetStoreItemTypeListByStoreItemIdResponseBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetStoreItemTypeListByStoreItemIdResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetStoreItemTypeListByStoreItemIdResponseBean> = Creator()
    }

    data class ListBean(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("store_item_id") val storeItemId: Int = 0,
        @SerializedName("store_item_type_options") val storeItemTypeOptions: List<StoreItemTypeOption> = listOf()
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeInt(storeItemId)
            // This options count tells the reader how many StoreItemTypeOption records follow this
            // item.
            parcel.writeInt(storeItemTypeOptions.size)
            for (option in storeItemTypeOptions) {
                option.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                val id = parcel.readInt()
                // The !! throws if a null string was written, so name must be non-null whenever
                // the item is parceled.
                val name = parcel.readString()!!
                val storeItemId = parcel.readInt()
                val size = parcel.readInt()
                val storeItemTypeOptions = ArrayList<StoreItemTypeOption>(size)
                repeat(size) {
                    storeItemTypeOptions.add(StoreItemTypeOption.CREATOR.createFromParcel(parcel))
                }
                return ListBean(id, name, storeItemId, storeItemTypeOptions)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = Creator()
        }

        data class StoreItemTypeOption(
            @SerializedName("icon_url") val iconUrl: String = "",
            @SerializedName("id") val id: Int = 0,
            @SerializedName("name") val name: String = "",
            @SerializedName("store_item_type_id") val storeItemTypeId: Int = 0
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(iconUrl)
                parcel.writeInt(id)
                parcel.writeString(name)
                parcel.writeInt(storeItemTypeId)
            }

            override fun describeContents(): Int {
                return 0
            }

            class Creator : Parcelable.Creator<StoreItemTypeOption> {
                override fun createFromParcel(parcel: Parcel): StoreItemTypeOption {
                    // Kotlin evaluates these arguments left to right, so the reads line up with
                    // the order iconUrl, id, name, storeItemTypeId used in writeToParcel.
                    return StoreItemTypeOption(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<StoreItemTypeOption?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<StoreItemTypeOption> = Creator()
            }
        }
    }
}
