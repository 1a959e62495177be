/*
 * Holds a Gson-parsed response made of a list of entries (count, label, value) and a total, and
 * makes it Parcelable so it can be passed between Android components. Writing and reading share
 * one fixed order: list size, each entry's three fields, then total. The nested CREATOR rebuilds
 * each entry, and the outer CREATOR is the one Android calls to rebuild the whole object.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetEngineerOrderNavigationListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    /**
     * Reads the size written by writeToParcel, then that many entries, then total; reading in any
     * other order would shift every later value.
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
     * An empty list writes just 0 and then total; two entries write 2, the six entry fields, then
     * total.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(list.size)
        list.forEach {
            it.writeToParcel(dest, flags)
        }
        writeInt(total)
    }

    data class ListBean(
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("label")
        val label: String = "",
        @SerializedName("value")
        val value: Int = 0
    ) : Parcelable {
        /**
         * Reads the fields in the order they are written below; readString()!! throws if the
         * parcel holds a null string for label.
         */
        constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()!!,
            source.readInt()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(count)
            writeString(label)
            writeInt(value)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = object : Parcelable.Creator<ListBean> {
                override fun createFromParcel(source: Parcel): ListBean = ListBean(source)
                override fun newArray(size: Int): Array<ListBean?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetEngineerOrderNavigationListResponseBean> =
            object : Parcelable.Creator<GetEngineerOrderNavigationListResponseBean> {
                override fun createFromParcel(source: Parcel): GetEngineerOrderNavigationListResponseBean =
                    GetEngineerOrderNavigationListResponseBean(source)

                override fun newArray(size: Int): Array<GetEngineerOrderNavigationListResponseBean?> =
                    arrayOfNulls(size)
            }
    }
}
