/*
 * Maps a category list response whose ListBean entries nest recursively through children, and
 * parcels the whole tree. Each ListBean writes its child count, recurses into each child, then
 * writes id, name and parentId. CREATOR mirrors that depth-first order, and the outer bean wraps
 * the top level with a count before and total after. As a MultiItemEntity, each ListBean also
 * reports an item type that a multi-type list adapter can switch on.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetCategorySelectListResponseBean(
    @SerializedName("list") val list: List<ListBean> = listOf(),
    @SerializedName("total") val total: Int = 0
) : Parcelable {
    data class ListBean(
        @SerializedName("children") val children: List<ListBean> = listOf(),
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String = "",
        @SerializedName("parent_id") val parentId: Int = 0
    ) : Parcelable, MultiItemEntity {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Children are written back to back after the count, without null markers
            parcel.writeInt(children.size)
            for (bean in children) {
                bean.writeToParcel(parcel, flags)
            }
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeInt(parentId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Type 1 marks a blank name, meaning empty or whitespace only such as "  ", and type 0
         * covers any other name. The default "" therefore yields 1.
         */
        override val itemType: Int get() {
            return when (name.isBlank()) {
                true -> 1
                else -> 0
            }
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Children come before this node's own fields, so the recursion must read every
                // descendant before id is read. A leaf was written with count 0 and reads no
                // children, and deep trees recurse once per level.
                val size = parcel.readInt()
                val children = ArrayList<ListBean>(size)
                for (i in 0 until size) {
                    children.add(ListBean.createFromParcel(parcel))
                }
                val id = parcel.readInt()
                val name = parcel.readString()!!
                val parentId = parcel.readInt()
                return ListBean(children, id, name, parentId)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same layout as each node's children block: the top-level count, the nodes
     * depth-first, then total.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetCategorySelectListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetCategorySelectListResponseBean {
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            for (i in 0 until size) {
                list.add(ListBean.createFromParcel(parcel))
            }
            return GetCategorySelectListResponseBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetCategorySelectListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
