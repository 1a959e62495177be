/*
 * Holds a Gson-mapped list of time entries plus a total count, and makes it Parcelable by hand so
 * it can be passed between Android components. The outer writeToParcel writes the list size, then
 * each entry through the entry's own writeToParcel, then total. The outer Creator reads these back
 * in the same order and hands each entry to ListBean.CREATOR. Entries also implement
 * MultiItemEntity, so a multi-type adapter can pick a layout from itemType, which is derived from
 * disabled.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class GetItemTimeListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable {
    data class ListBean(
        @SerializedName("date")
        val date: String = "",
        @SerializedName("disabled")
        val disabled: Boolean = false,
        @SerializedName("disabled_reason")
        val disabledReason: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("money")
        val money: Int = 0,
        @SerializedName("money_label")
        val moneyLabel: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("time")
        val time: String = "",
        @SerializedName("time_label")
        val timeLabel: String = ""
    ) : Parcelable , MultiItemEntity {

        /**
         * The field order here is the wire format. Creator.createFromParcel reads by position in
         * this same order, so adding, removing or reordering a field means changing both methods
         * together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(date)
            // The Boolean is stored as the int 1 or 0, and the reader treats any nonzero value as
            // true.
            parcel.writeInt(if (disabled) 1 else 0)
            parcel.writeString(disabledReason)
            parcel.writeInt(id)
            parcel.writeInt(money)
            parcel.writeString(moneyLabel)
            parcel.writeString(name)
            parcel.writeString(time)
            parcel.writeString(timeLabel)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ListBean> = Creator()
        }

        class Creator : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Arguments are positional and must match the write order. The constructor
                // defaults never apply because all nine arguments are supplied. Each !! throws if
                // readString returns null.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps disabled true to 0 and false to 1, matching the inline note that 1 means bookable
         * and 0 means not. An adapter keyed on itemType sees only these two values.
         */
        override val itemType: Int
            get() {
                //"1, 可预约; 0, 不可预约"
                return when (disabled) {
                    true -> 0
                    false -> 1
                }
            }


    }

    /**
     * The size is written first so the reader knows how many entry blocks come before total. For
     * example, two entries give the int 2, then two blocks of nine fields, then total.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetItemTimeListResponseBean> = Creator()
    }

    class Creator : Parcelable.Creator<GetItemTimeListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetItemTimeListResponseBean {
            // The size must be read before any entry. Reading out of order would shift every later
            // field onto the wrong value.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            for (i in 0 until size) {
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            // total is read last, after every entry has been consumed. A size of 0 skips the loop
            // and reads total right after the count.
            return GetItemTimeListResponseBean(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<GetItemTimeListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
