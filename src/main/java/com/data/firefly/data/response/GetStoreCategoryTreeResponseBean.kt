/*
 * Holds a store category tree decoded by Gson: top-level categories (ListBean), each with a flat
 * list of sub-categories (Children), plus a total count. Every level implements Parcelable by
 * hand, so the whole tree can be written into a Parcel and rebuilt from it. A parent writes each
 * nested list as an element count followed by each element's own writeToParcel output, and its
 * private constructor reads fields back in exactly that order. Children also serves as a
 * MultiItemEntity, so its isTop flag picks the item type.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class GetStoreCategoryTreeResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    /**
     * Reads the count first, then rebuilds that many ListBean records in sequence through
     * ListBean's CREATOR, and only then reads total. This must mirror writeToParcel field for
     * field, or every later read lands on the wrong bytes.
     */
    private constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size is written before the elements because records are written inline with no
        // separators, so the reader needs it to know how many to consume. For example, two
        // categories with three and zero children produce 2, then [3, three child records,
        // cover_url, id, name, parent_id], then [0, cover_url, id, name, parent_id].
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(total)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator is the one Android's Parcelable machinery looks up to rebuild this type.
     */
    companion object CREATOR : Parcelable.Creator<GetStoreCategoryTreeResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetStoreCategoryTreeResponseBean {
            return GetStoreCategoryTreeResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetStoreCategoryTreeResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One top-level category together with its direct children.
     */
    data class ListBean(
        @SerializedName("children")
        val children: List<Children> = listOf(),
        @SerializedName("cover_url")
        val coverUrl: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("parent_id")
        val parentId: Int = 0
    ) : Parcelable {
        /**
         * The !! on each string means that reading fails if a null string was written for
         * cover_url or name.
         */
        private constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { Children.CREATOR.createFromParcel(parcel) },
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same count-then-records layout as the outer list, so a change to Children's
            // field order breaks reading here too.
            parcel.writeInt(children.size)
            for (child in children) {
                child.writeToParcel(parcel, flags)
            }
            parcel.writeString(coverUrl)
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeInt(parentId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One sub-category. isTop is the only var and can be changed after decoding, which also
         * changes itemType.
         */
        data class Children(
            @SerializedName("cover_url")
            val coverUrl: String = "",
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String = "",
            var isTop: Boolean = false,
            @SerializedName("parent_id")
            val parentId: Int = 0
        ) : Parcelable, MultiItemEntity{
            /**
             * The boolean was written as 1 or 0, so any nonzero value reads back as true.
             */
            private constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt()
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(coverUrl)
                parcel.writeInt(id)
                parcel.writeString(name)
                parcel.writeInt(if (isTop) 1 else 0)
                parcel.writeInt(parentId)
            }

            // Top entries use item type 0, all others 1
            override val itemType: Int
                get() = if (isTop) 0  else 1

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Children> {
                override fun createFromParcel(parcel: Parcel): Children {
                    return Children(parcel)
                }

                override fun newArray(size: Int): Array<Children?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
