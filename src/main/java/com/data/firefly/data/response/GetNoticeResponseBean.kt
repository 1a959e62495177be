/*
 * Holds a page of notice summaries plus a total count read from JSON, and parcels them so they can
 * pass between components. The list is written as its size followed by each ListBean's own fields.
 * It is read back by taking that size and calling ListBean.CREATOR once per item, so the outer and
 * nested parcel code must agree on order. The named companion objects provide the static CREATOR
 * fields that Parcelable needs.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetNoticeResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    /**
     * Reads the item count first, then that many items, then total. With two notices the parcel
     * holds 2, the nine fields of the first item, the nine fields of the second, then total.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<ListBean>().apply {
            // An empty list was written as size 0, so repeat adds nothing and the result is an
            // empty list.
            val size = parcel.readInt()
            repeat(size) {
                add(ListBean.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt()
    )

    /**
     * Mirrors the constructor: the size comes first so the reader knows how many items to build
     * before it reaches total.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        // Each item writes its own fields straight into the shared parcel, so the next item starts
        // where the last one ended.
        list.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * One notice summary in the list, with nine fields that are parcelled in the order they are
     * declared.
     */
    data class ListBean(
        @SerializedName("author")
        val author: String = "",
        @SerializedName("cover_url_first")
        val coverUrlFirst: String = "",
        @SerializedName("cover_urls")
        val coverUrls: List<String> = listOf(),
        @SerializedName("detail_url")
        val detailUrl: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("publish_time")
        val publishTime: String = "",
        @SerializedName("publish_time_label")
        val publishTimeLabel: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("view_count")
        val viewCount: Int = 0

    ) : Parcelable {
        /**
         * Reads the nine fields in the order writeToParcel writes them. A change in one place must
         * be made in the other.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(author)
            parcel.writeString(coverUrlFirst)
            parcel.writeStringList(coverUrls)
            parcel.writeString(detailUrl)
            parcel.writeInt(id)
            parcel.writeString(publishTime)
            parcel.writeString(publishTimeLabel)
            parcel.writeString(title)
            parcel.writeInt(viewCount)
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

    }

    /**
     * Rebuilds the outer bean and its nested items through the Parcel constructor above.
     */
    companion object CREATOR : Parcelable.Creator<GetNoticeResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetNoticeResponseBean {
            return GetNoticeResponseBean(parcel)
        }

        override fun newArray(size: Int): Array<GetNoticeResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
