/*
 * Holds a Gson-parsed response made of a list of feedback entries and a total, and makes it
 * Parcelable. Each entry carries a cover URL, a handle time label, an id, a status code and its
 * label, and a title label. The outer object writes the list size, then each entry through the
 * entry's own writeToParcel, then total. The nested CREATOR reads entries back in that order.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetFeedBackResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    /**
     * Rebuilds exactly as many entries as the size prefix says, each through ListBean.CREATOR, and
     * then reads total; this order must mirror writeToParcel.
     */
    constructor(source: Parcel) : this(
        ArrayList<ListBean>().apply {
            source.readInt().also {
                repeat(it) {
                    add(ListBean.CREATOR.createFromParcel(source))
                }
            }
        }
        ,
        source.readInt()
    )

    override fun describeContents() = 0

    /**
     * The size prefix tells the reader how many entries to rebuild, and total is written last so
     * it is read last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(list.size)
        list.forEach {
            it.writeToParcel(dest, flags)
        }
        writeInt(total)
    }

    data class ListBean(
        @SerializedName("first_cover_url")
        val firstCoverUrl: String = "",
        @SerializedName("handle_time_label")
        val handleTimeLabel: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("status_label")
        val statusLabel: String = "",
        @SerializedName("title_label")
        val titleLabel: String = ""
    ) : Parcelable {
        /**
         * Reads six fields in the exact order written below: two strings, two ints, then two
         * strings. Swapping any of them would make a read consume the wrong kind of data, and any
         * null string throws through !!.
         */
        constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(firstCoverUrl)
            writeString(handleTimeLabel)
            writeInt(id)
            writeInt(status)
            writeString(statusLabel)
            writeString(titleLabel)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = object : Parcelable.Creator<ListBean> {
                override fun createFromParcel(source: Parcel): ListBean = ListBean(source)
                override fun newArray(size: Int): Array<ListBean?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * This is the entry point Android uses to rebuild the whole response, including its nested
     * entries.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetFeedBackResponseBean> =
            object : Parcelable.Creator<GetFeedBackResponseBean> {
                override fun createFromParcel(source: Parcel): GetFeedBackResponseBean =
                    GetFeedBackResponseBean(source)

                override fun newArray(size: Int): Array<GetFeedBackResponseBean?> =
                    arrayOfNulls(size)
            }
    }
}
