/*
 * Carries one extra-service entry from a Gson-parsed response (an id, an integer money amount and
 * its display label) and makes it Parcelable.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetExtraServiceResponseBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("money")
    val money: Int = 0,
    @SerializedName("money_label")
    val moneyLabel: String = ""
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them (id, money, moneyLabel); the !!
     * throws if the label was written as null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(money)
        writeString(moneyLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetExtraServiceResponseBean> =
            object : Parcelable.Creator<GetExtraServiceResponseBean> {
                override fun createFromParcel(source: Parcel): GetExtraServiceResponseBean =
                    GetExtraServiceResponseBean(source)

                override fun newArray(size: Int): Array<GetExtraServiceResponseBean?> =
                    arrayOfNulls(size)
            }
    }
}
