/*
 * Pairs a display name with an Int image id and parcels them, writing the name first and then the
 * id. CREATOR reads them back in that order, and a null name makes readString()!! throw.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

data class IconNameBean(
        val name:String,
        val imgId:Int): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(imgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IconNameBean> {
        override fun createFromParcel(parcel: Parcel): IconNameBean {
            return IconNameBean(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<IconNameBean?> {
            return arrayOfNulls(size)
        }
    }

}
