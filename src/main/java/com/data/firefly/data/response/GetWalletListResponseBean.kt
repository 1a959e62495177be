/*
 * Holds one page of wallet records with a total count, filled by Gson from the "list" and "total"
 * keys, and carries the whole structure across Android Parcels. The outer writeToParcel hands each
 * entry to ListBean's own writeToParcel, so all entries share one parcel stream. createFromParcel
 * reads the count first, then builds exactly that many entries through ListBean.CREATOR, then
 * reads total. Reading, like writing, depends entirely on field order.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetWalletListResponseBean (
    @SerializedName(value = "list") val list:List<ListBean> = emptyList(),
    @SerializedName(value = "total") val total:Int = 0
    ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // size first, then each entry written in place
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        // Total goes after all entries, so the reader reaches it only after consuming every
        // entry's fields. For example, with two entries the stream is 2, then fourteen fields for
        // the first entry, then fourteen for the second, then total.
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetWalletListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetWalletListResponseBean {
            // List(n) runs the initializer n times in index order, and each run advances the
            // parcel by one entry. A count of 0 yields an empty list and reads no entry data.
            return GetWalletListResponseBean(
                List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetWalletListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * One wallet record inside the list, with fourteen Gson-mapped fields. Each field defaults to
     * 0 or an empty string when its key is absent.
     */
    data class ListBean(
        @SerializedName(value = "create_time") val createTime:String = "",
        @SerializedName(value = "create_time_label") val createTimeLabel:String = "",
        @SerializedName(value = "id") val id:Int = 0,
        @SerializedName(value = "money") val money:Int = 0,
        @SerializedName(value = "money_label") val moneyLabel:String = "",
        @SerializedName(value = "object_id") val objectId:Int = 0,
        @SerializedName(value = "object_type") val objectType:String = "",
        @SerializedName(value = "status") val status:Int = 0,
        @SerializedName(value = "status_label") val statusLabel:String = "",
        @SerializedName(value = "title") val title:String = "",
        @SerializedName(value = "type") val type:Int = 0,
        @SerializedName(value = "type_label") val typeLabel:String = "",
        @SerializedName(value = "update_time") val updateTime:String = "",
        @SerializedName(value = "user_id") val userId:Int = 0
    ): Parcelable {

        /**
         * Strings and ints are interleaved in constructor order, and createFromParcel below reads
         * them in exactly this sequence. Moving or dropping one write shifts every later read,
         * including the outer total that follows the last entry.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(createTime)
            parcel.writeString(createTimeLabel)
            parcel.writeInt(id)
            parcel.writeInt(money)
            parcel.writeString(moneyLabel)
            parcel.writeInt(objectId)
            parcel.writeString(objectType)
            parcel.writeInt(status)
            parcel.writeString(statusLabel)
            parcel.writeString(title)
            parcel.writeInt(type)
            parcel.writeString(typeLabel)
            parcel.writeString(updateTime)
            parcel.writeInt(userId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Arguments are positional, so each read must match the type and slot of the
                // corresponding write. Every string read uses !!, and a null string in the parcel
                // throws here.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
