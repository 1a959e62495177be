/*
 * Holds a store category parsed from JSON by Gson, including the id of its parent category.
 * Parcelable support lets it pass between Android components, and it relies on the write and read
 * orders matching exactly.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetStoreCategoryByIdResponseBean(
    @SerializedName("cover_url")
    val coverUrl: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("parent_id")
    val parentId: Int = 0
):Parcelable {

    /**
     * The order here is String, Int, String, Int, which differs from the store bean, so each
     * class's read side must follow its own write side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverUrl)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(parentId)
    }

    /**
     * Returns 0 because the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetStoreCategoryByIdResponseBean> {
        /**
         * Reads fields in the order they were written. Reading an Int where a String was written
         * would shift every later read and corrupt the object.
         */
        override fun createFromParcel(parcel: Parcel): GetStoreCategoryByIdResponseBean {
            return GetStoreCategoryByIdResponseBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetStoreCategoryByIdResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
