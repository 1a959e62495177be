/*
 * Holds a wallet summary that Gson fills from JSON keys like account_balance, and carries it
 * across Android Parcels. Missing keys fall back to 0 or an empty string. writeToParcel writes the
 * four fields in constructor order, and CREATOR reads them back in that same order, so a change to
 * either side must be made on both.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetWalletInfoUserResponseBean(
    @SerializedName(value = "account_balance") val accountBalance:Int = 0, //余额
    @SerializedName(value = "account_balance_label") val accountBalanceLabel :String = "",
    @SerializedName(value = "total_income") val totalIncome :Int = 0,
    @SerializedName(value = "total_income_label") val totalIncomeLabel :String = ""
    ):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accountBalance)
        parcel.writeString(accountBalanceLabel)
        parcel.writeInt(totalIncome)
        parcel.writeString(totalIncomeLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetWalletInfoUserResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetWalletInfoUserResponseBean {
            // Each readString() result is forced non-null with !!. A null in either label slot of
            // the parcel makes this throw instead of falling back to the empty default.
            return GetWalletInfoUserResponseBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GetWalletInfoUserResponseBean?> {
            return arrayOfNulls(size)
        }
    }


}
