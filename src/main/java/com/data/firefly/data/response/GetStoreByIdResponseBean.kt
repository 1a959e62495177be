/*
 * Holds a store record parsed from JSON by Gson: a cover URL, an id, an item count and a name. It
 * implements Parcelable, and writeToParcel and CREATOR must agree field by field on order and
 * type.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStoreByIdResponseBean(
    @SerializedName("cover_url")
    val coverUrl: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("item_count")
    val itemCount: Int = 0,
    @SerializedName("name")
    val name: String = ""
):Parcelable {

    /**
     * Writes String, Int, Int, String; createFromParcel reads back in that sequence. Swapping the
     * two writeInt calls would exchange id and itemCount without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverUrl)
        parcel.writeInt(id)
        parcel.writeInt(itemCount)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetStoreByIdResponseBean> {
        /**
         * The !! holds because writeToParcel only writes the non-null coverUrl and name Strings
         * into these slots.
         */
        override fun createFromParcel(parcel: Parcel): GetStoreByIdResponseBean {
            return GetStoreByIdResponseBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetStoreByIdResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
