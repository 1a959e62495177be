/*
 * Holds a coupon list response whose JSON keys Gson maps through SerializedName, and lets it
 * travel through an Android Parcel. The outer bean writes the item count, then each item's fields
 * in a fixed order, then the total. Reading mirrors that order exactly, so a field added to
 * ListBean must be written and read at the same position.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCouponListResponseBean(
    val list: List<ListBean> = emptyList(),
    val total: Int = 0
) : Parcelable {

    /**
     * When the JSON has no coupon_id key, couponId is filled from order_coupon_id. This lets one
     * item type serve both key names.
     */
    data class ListBean(
        val description: String = "", val discount: Int = 0, @SerializedName(
            value = "coupon_id", alternate = ["order_coupon_id"]
        ) val couponId: Int = 0, @SerializedName("item_category_id") val itemCategoryId: Int = 0,
        @SerializedName("max_money") val maxMoney: Int = 0, val name: String = "",
        @SerializedName("sale_price") val salePrice: Int = 0,
        @SerializedName("start_money") val startMoney: Int = 0,
        @SerializedName("valid_time") val validTime: Int = 0,
        @SerializedName("start_date") val startDate: String = "",
        @SerializedName("end_date") val endDate: String = "",
        @SerializedName("discount_label") val discountLabel: String = "",
        @SerializedName("max_money_label") val maxMoneyLabel: String = "",
    ) : Parcelable {

        /**
         * Field order here is the wire format; createFromParcel reads the same sequence back by
         * position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            parcel.writeInt(discount)
            parcel.writeInt(couponId)
            parcel.writeInt(itemCategoryId)
            parcel.writeInt(maxMoney)
            parcel.writeString(name)
            parcel.writeInt(salePrice)
            parcel.writeInt(startMoney)
            parcel.writeInt(validTime)
            parcel.writeString(startDate)
            parcel.writeString(endDate)
            parcel.writeString(discountLabel)
            parcel.writeString(maxMoneyLabel)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                // Arguments are positional and follow the writer's order: description, discount,
                // couponId, itemCategoryId, maxMoney, name, salePrice, startMoney, validTime, then
                // the four date and label strings. The non-null assertions hold because the writer
                // only writes the non-null String properties.
                return ListBean(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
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


    }

    // The list is written as its size followed by the items, without per-item null markers.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetCouponListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetCouponListResponseBean {
            // For example, two items with total 5 are read as 2, then two runs of ListBean fields,
            // then 5. Total comes last because it was written after the items.
            val size = parcel.readInt()
            val list = ArrayList<ListBean>(size)
            for (i in 0 until size) {
                // The item CREATOR is called directly rather than through readParcelable, because
                // the writer stored no class name or null marker per item.
                list.add(ListBean.CREATOR.createFromParcel(parcel))
            }
            return GetCouponListResponseBean(
                list = list,
                total = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GetCouponListResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
