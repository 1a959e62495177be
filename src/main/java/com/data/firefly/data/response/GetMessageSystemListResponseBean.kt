/*
 * Holds a Gson-mapped list of system messages plus a total, and makes it Parcelable by hand using
 * the same count-prefixed layout as the other response bean. The outer writeToParcel writes the
 * entry count, then each ListBean, then total. The outer Creator reads these back positionally and
 * delegates each entry to ListBean.CREATOR.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetMessageSystemListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    data class ListBean(
        @SerializedName("content")
        val content: String = "",
        @SerializedName("create_time")
        val createTime: String = "",
        @SerializedName("create_time_label")
        val createTimeLabel: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("title")
        val title: String = "",
        @SerializedName("user_id")
        val userId: Int = 0,
        @SerializedName("avatar_url")
        val avatarUrl: String = ""
    ) : Parcelable {

        /**
         * The order is content, createTime, createTimeLabel, id, status, title, userId, avatarUrl.
         * Ints and strings interleave, so the Creator must read the same types in exactly this
         * order or the values will be misread.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
            parcel.writeString(createTime)
            parcel.writeString(createTimeLabel)
            parcel.writeInt(id)
            parcel.writeInt(status)
            parcel.writeString(title)
            parcel.writeInt(userId)
            parcel.writeString(avatarUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = Creator()
        }

        class Creator : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Reads the eight values by position in the write order. Each !! throws if a
                // string slot comes back null.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The count prefix lets the reader know how many entries to read before it reaches total.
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetMessageSystemListResponseBean> = Creator()
    }

    class Creator : Parcelable.Creator<GetMessageSystemListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMessageSystemListResponseBean {
            // The list is presized to the count. A count of 0 gives an empty list, and the next
            // int read is total.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            for (i in 0 until size) {
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            // total is read only after every entry has been read, mirroring the write order.
            return GetMessageSystemListResponseBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetMessageSystemListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
