/*
 * Holds the fields for submitting an order under their Gson JSON names, plus money, label,
 * discount and service detail fields, and lets the whole object move between Android components as
 * a Parcelable. writeToParcel and the parcel constructor must handle fields in one shared order,
 * because values are read by position. Each nullable Int is written as a flag, 1 or 0, and the
 * value follows only when the flag is 1. Strings are read back with !!, which relies on every
 * String property being non-null when it is written.
 */
package com.data.firefly.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 添加订单 Request
 */

data class AddOrderRequestBean(

    /**
     * 地址ID
     */
    @field:SerializedName("address_id")
    var addressId: Int? = null,

    /**
     * 预约时间
     */
    @field:SerializedName("appoint_date")
    var appointDate: String = "",

    /**
     * 需求项目id
     */
    @field:SerializedName("item_id")
    var itemId: Int = 0,

    @field:SerializedName("item_time_id")
    var itemTimeId: Int? = null,

    @field:SerializedName("item_type_area_id")
    var itemTypeAreaId: Int? = null,

    /**
     * 备注
     */
    @field:SerializedName("remarks")
    var remarks: String = "",

    @field:SerializedName("order_coupon_id")
    var couponId: Int? = null,

    var serviceMoney: Int = 0,
    var serviceMoneyLabel: String = "",
    var timeMoney: Int = 0,
    var timeMoneyLabel: String = "",
    var goodsName: String = "",
    var serviceName: String = "",
    var serviceAddress: String = "",
    var serviceContent: String = "",
    var serviceTime: String = "",
    var discount: Int = 100,
    var couponDesc: String = ""
) : Parcelable {
    /**
     * The arguments are positional, so their order must match the primary constructor's parameter
     * order and the write order below. Adding or moving a field in only one place would shift
     * every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { flag ->
            if (flag == 0) null else parcel.readInt()
        },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt().let { flag ->
            if (flag == 0) null else parcel.readInt()
        },
        parcel.readInt().let { flag ->
            if (flag == 0) null else parcel.readInt()
        },
        parcel.readString()!!,
        parcel.readInt().let { flag ->
            if (flag == 0) null else parcel.readInt()
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For addressId = 12, this writes 1 then 12; for null it writes only 0. The reader then
        // takes one int instead of two, which keeps the next readString in line.
        addressId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(appointDate)
        parcel.writeInt(itemId)

        itemTimeId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        itemTypeAreaId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(remarks)
        couponId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // From here every field is non-null, so each one is written directly with no presence
        // flag.
        parcel.writeInt(serviceMoney)
        parcel.writeString(serviceMoneyLabel)
        parcel.writeInt(timeMoney)
        parcel.writeString(timeMoneyLabel)
        parcel.writeString(goodsName)
        parcel.writeString(serviceName)
        parcel.writeString(serviceAddress)
        parcel.writeString(serviceContent)
        parcel.writeString(serviceTime)
        parcel.writeInt(discount)
        parcel.writeString(couponDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild AddOrderRequestBean from a Parcel, for example
     * when it is passed in an Intent or Bundle.
     */
    companion object CREATOR : Parcelable.Creator<AddOrderRequestBean> {
        override fun createFromParcel(parcel: Parcel): AddOrderRequestBean {
            return AddOrderRequestBean(parcel)
        }

        override fun newArray(size: Int): Array<AddOrderRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
