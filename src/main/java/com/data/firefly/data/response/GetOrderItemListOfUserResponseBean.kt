/*
 * Models a user's order items, grouped into named lists with a total, using Gson key names for
 * JSON decoding and Parcelable so the data can be passed between Android components. Each class
 * writes its fields to a Parcel in a fixed order, and its Parcel constructor reads them back in
 * that same order. Nested lists are written as an int count followed by each element's fields
 * inline. The outer bean hands off to ListBean, ListBean to Item, and Item to Object, so adding or
 * moving a field means changing both the writer and the reader of that class together.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetOrderItemListOfUserResponseBean(
    @SerializedName("list")
    val list: ArrayList<ListBean> = arrayListOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    /**
     * Reads an int count, then builds that many ListBean records straight from the same parcel,
     * and reads total last, matching writeToParcel. A count of 0 skips the loop and leaves the
     * list empty.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<ListBean>().apply {
            val count=parcel.readInt()
            for (i in 0 until count){
                add(ListBean(parcel))
            }
        },
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reader knows how many records to consume. Elements are
        // written inline with no per-element header, so the reader must rebuild each one with
        // ListBean(parcel).
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetOrderItemListOfUserResponseBean> {
            override fun createFromParcel(parcel: Parcel): GetOrderItemListOfUserResponseBean {
                return GetOrderItemListOfUserResponseBean(parcel)
            }

            override fun newArray(size: Int): Array<GetOrderItemListOfUserResponseBean?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * isChecked has no SerializedName annotation. In the parcel it travels as the int 1 or 0, and
     * any non-zero value reads back as true.
     */
    data class ListBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("items")
        val items: ArrayList<Item> = arrayListOf(),
        @SerializedName("name")
        val name: String = "",
        var isChecked:Boolean = false
    ) : Parcelable {
        /**
         * The field order is id, item count, the items, name and the checked flag. A null string
         * from readString becomes "".
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            arrayListOf<ListBean.Item>().apply {
                val count=parcel.readInt()
                for (i in 0 until count){
                    add(Item(parcel))
                }
            },
            parcel.readString() ?: "",
            parcel.readInt() != 0) {
        }

        /**
         * Must stay in the same order as the Parcel constructor above. For two items, the stream
         * holds the id, the int 2, both items' fields, then the name and the flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel,flags)
            }
            parcel.writeString(name)
            parcel.writeInt(if (isChecked) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ListBean> {
                override fun createFromParcel(parcel: Parcel): ListBean {
                    return ListBean(parcel)
                }

                override fun newArray(size: Int): Array<ListBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * count and isSelected are var, so they can change after decoding. isSelected is an Int
         * rather than a Boolean and is parcelled as a plain int. objectX holds the JSON key
         * "object".
         */
        data class Item(
            @SerializedName("count")
            var count: Int = 0,
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("money")
            val money: Int = 0,
            @SerializedName("money_label")
            val moneyLabel: String = "",
            @SerializedName("object_id")
            val objectId: Int = 0,
            @SerializedName("object_type")
            val objectType: Int = 0,
            @SerializedName("object_type_key")
            val objectTypeKey: String = "",
            @SerializedName("object")
            val objectX: ListBean.Item.Object = ListBean.Item.Object(),
            @SerializedName("store_id")
            val storeId: Int = 0,
            @SerializedName("store_item_option_label")
            val storeItemOptionLabel: String = "",
            @SerializedName("is_selected")
            var isSelected: Int = 0
        ) : Parcelable {
            /**
             * Reads eleven values in the same order that writeToParcel writes them. The nested
             * Object is read in place between objectTypeKey and storeId, so its three fields sit
             * inline in the stream.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                Object(parcel),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readInt()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(count)
                parcel.writeInt(id)
                parcel.writeInt(money)
                parcel.writeString(moneyLabel)
                parcel.writeInt(objectId)
                parcel.writeInt(objectType)
                parcel.writeString(objectTypeKey)
                // Object's three fields are written inline at this point. Moving this call, or
                // reordering the fields around it, would shift every later field and corrupt the
                // read.
                objectX.writeToParcel(parcel,flags)
                parcel.writeInt(storeId)
                parcel.writeString(storeItemOptionLabel)
                parcel.writeInt(isSelected)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ListBean.Item> {
                    override fun createFromParcel(parcel: Parcel): ListBean.Item {
                        return ListBean.Item(parcel)
                    }

                    override fun newArray(size: Int): Array<ListBean.Item?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            data class Object(
                @SerializedName("icon_url")
                val iconUrl: String = "",
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("title")
                val title: String = ""
            ) : Parcelable {
                /**
                 * The order is string, int, string, matching writeToParcel. A null from readString
                 * is replaced with "".
                 */
                constructor(parcel: Parcel) : this(
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readString() ?: "") {
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(iconUrl)
                    parcel.writeInt(id)
                    parcel.writeString(title)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object {
                    @JvmField
                    val CREATOR = object : Parcelable.Creator<ListBean.Item.Object> {
                        override fun createFromParcel(parcel: Parcel): ListBean.Item.Object {
                            return ListBean.Item.Object(parcel)
                        }

                        override fun newArray(size: Int): Array<ListBean.Item.Object?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
            }
        }
    }
}
