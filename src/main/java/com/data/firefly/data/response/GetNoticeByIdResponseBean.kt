/*
 * Holds one notice read from JSON, using the Gson names in the annotations, and lets it pass
 * between Android components as a Parcel. The Parcel constructor and writeToParcel must handle the
 * seven fields in the same order, and CREATOR is what the platform calls to rebuild an instance
 * from a Parcel.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetNoticeByIdResponseBean(
    @SerializedName("author")
    val author: String = "",
    @SerializedName("cover_urls")
    val coverUrls: List<String> = listOf(),
    @SerializedName("detail_url")
    val detailUrl: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("publish_time")
    val publishTime: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("view_count")
    val viewCount: Int = 0
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. The !! holds for parcels made by
     * writeToParcel, since every property it writes is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * A new property must be written here and read in the constructor at the same position, or
     * every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(author)
        parcel.writeStringList(coverUrls)
        parcel.writeString(detailUrl)
        parcel.writeInt(id)
        parcel.writeString(publishTime)
        parcel.writeString(title)
        parcel.writeInt(viewCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetNoticeByIdResponseBean> = object : Parcelable.Creator<GetNoticeByIdResponseBean> {
            override fun createFromParcel(parcel: Parcel): GetNoticeByIdResponseBean {
                return GetNoticeByIdResponseBean(parcel)
            }

            override fun newArray(size: Int): Array<GetNoticeByIdResponseBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
