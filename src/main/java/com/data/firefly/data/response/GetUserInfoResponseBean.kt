/*
 * Holds a user profile decoded from JSON, with avatar, nicknames, id, engineer flag, login time
 * and coupon count, and writes it to or rebuilds it from an Android Parcel. writeToParcel and
 * Creator.createFromParcel walk the seven fields in the same order, so the two must be changed
 * together.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetUserInfoResponseBean(
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("default_nick_name")
    val defaultNickName: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_engineer")
    val isEngineer: Boolean = false,
    @SerializedName("login_time")
    val loginTime: String = "",
    @SerializedName("nick_name")
    val nickName: String = "",
    @SerializedName("coupon_count")
    val couponCount: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarUrl)
        parcel.writeString(defaultNickName)
        parcel.writeInt(id)
        // The flag is stored as the int 1 or 0, and the reader maps any nonzero int back to true.
        parcel.writeInt(if(isEngineer) 1 else 0)
        parcel.writeString(loginTime)
        parcel.writeString(nickName)
        parcel.writeInt(couponCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetUserInfoResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetUserInfoResponseBean {
            // The arguments are positional and must match the write order above, and a null string
            // at any string slot makes !! throw NullPointerException.
            return GetUserInfoResponseBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetUserInfoResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetUserInfoResponseBean> = Creator()
    }
}
