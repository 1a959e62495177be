/*
 * Holds whether chat is disabled, parsed from the "chat_disabled" JSON key, and carries that flag
 * through a Parcel as a single int.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetMsgStatusResponseBean(
    @SerializedName("chat_disabled")
    val chatDisabled: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel writes have no Boolean slot here, so true becomes 1 and false becomes 0.
        parcel.writeInt(if (chatDisabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetMsgStatusResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetMsgStatusResponseBean {
            // Any nonzero int reads back as true, so 1 gives true and 0 gives false.
            return GetMsgStatusResponseBean(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<GetMsgStatusResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
