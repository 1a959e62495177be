/*
 * Holds a post's content, cover URLs, title and type key under snake_case Gson JSON names, and can
 * be sent through an Android Parcel. writeToParcel and createFromParcel must keep the same field
 * order, because a Parcel is read by position.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AddFeedRequestBean(
    @SerializedName("content")
    var content: String = "",
    @SerializedName("cover_urls")
    val coverUrls: MutableList<String> = mutableListOf(),
    @SerializedName("title")
    var title: String = "",
    @SerializedName("type_key")
    var typeKey: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeStringList(coverUrls)
        parcel.writeString(title)
        parcel.writeString(typeKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddFeedRequestBean> {
        /**
         * The arguments are read in write order (content, cover list, title, type key), and the !!
         * calls throw if any of them reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): AddFeedRequestBean {
            return AddFeedRequestBean(
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AddFeedRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
