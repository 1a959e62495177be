/*
 * Holds an order id and a list of scene URLs for a Gson request body, and lets them pass between
 * Android components as a Parcel.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ArriveOrderByIdRequestBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("scene_urls")
    val sceneUrls: ArrayList<String> = arrayListOf()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ArriveOrderByIdRequestBean> {
        override fun createFromParcel(parcel: Parcel): ArriveOrderByIdRequestBean {
            return ArriveOrderByIdRequestBean(
                parcel.readInt(),
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<ArriveOrderByIdRequestBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The id comes before the string list to match createFromParcel, which reads the int first and
     * then rebuilds the list with createStringArrayList.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeStringList(sceneUrls)
    }
}
