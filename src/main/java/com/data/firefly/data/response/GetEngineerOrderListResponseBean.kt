/*
 * Holds one paged result of engineer orders, which Gson fills from the JSON keys given in each
 * @SerializedName, and lets that result travel between Android components as a Parcel. The outer
 * bean owns a list of ListBean orders; each order nests one Actions block of flags and one Object
 * block, and each Object nests a list of CostDetail lines. Writing walks this tree from the top
 * down, with every nested block written in line into the same parcel. Every Parcel constructor
 * must read its fields in exactly the order that its writeToParcel wrote them, or each later value
 * is read at the wrong position.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Top-level response: `list` carries the orders and `total` is a separate count from the server;
 * nothing here ties `total` to `list.size`.
 */
data class GetEngineerOrderListResponseBean(
    @SerializedName("list") val list: List<ListBean> = listOf(),
    @SerializedName("total") val total: Int = 0
) : Parcelable {
    /**
     * Reads what writeToParcel wrote: an int count, then that many ListBean blocks, then total.
     * Arguments are evaluated in order, so the count is read before the items. List(n) runs its
     * lambda n times in index order, and each run consumes one ListBean from the current parcel
     * position. For example, a count of 3 reads three ListBean blocks and then total, while a
     * count of 0 gives an empty list and goes straight to total.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { ListBean.CREATOR.createFromParcel(parcel) },
        parcel.readInt()
    )

    /**
     * Order is count, items, total; it must mirror the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items are written in line with no per-item marker, so this size prefix is the only way
        // the reader knows how many ListBean blocks follow.
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
        // Written after the loop, so the reader reaches it only once every item has been consumed.
        parcel.writeInt(total)
    }

    /**
     * Zero tells the framework that no field is a file descriptor or other special object; nested
     * beans return zero as well.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android uses to
     * rebuild Parcelables. Nested code calls it directly when reading items.
     */
    companion object CREATOR : Parcelable.Creator<GetEngineerOrderListResponseBean> {
        override fun createFromParcel(parcel: Parcel): GetEngineerOrderListResponseBean {
            return GetEngineerOrderListResponseBean(parcel)
        }

        /**
         * Returns an all-null array of the requested size; the framework fills the slots itself.
         */
        override fun newArray(size: Int): Array<GetEngineerOrderListResponseBean?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * One order. Money amounts are Ints, each with a matching *_label string for display, and
     * sceneUrls is the only nullable field, with null as its default.
     */
    data class ListBean(
        @SerializedName("actions") val actions: Actions = Actions(),
        @SerializedName("appoint_time_label") val appointTimeLabel: String = "",
        @SerializedName("attach_money") val attachMoney: Int = 0,
        @SerializedName("attach_money_label") val attachMoneyLabel: String = "",
        @SerializedName("basic_money") val basicMoney: Int = 0,
        @SerializedName("basic_money_label") val basicMoneyLabel: String = "",
        @SerializedName("cancel_reason") val cancelReason: String = "",
        @SerializedName("create_time_label") val createTimeLabel: String = "",
        @SerializedName("distance") val distance: Int = 0,
        @SerializedName("distance_label") val distanceLabel: String = "",
        @SerializedName("duration") val duration: Int = 0,
        @SerializedName("duration_label") val durationLabel: String = "",
        @SerializedName("engineer_user_id") val engineerUserId: Int = 0,
        @SerializedName("full_address") val fullAddress: String = "",
        @SerializedName("id") val id: Int = 0,
        @SerializedName("latitude") val latitude: String = "",
        @SerializedName("location_description") val locationDescription: String = "",
        @SerializedName("longitude") val longitude: String = "",
        @SerializedName("object_key") val objectKey: String = "",
        @SerializedName("object_title") val objectTitle: String = "",
        @SerializedName("object_type") val objectType: Int = 0,
        @SerializedName("object") val objectX: Object = Object(),
        @SerializedName("order_comment_id") val orderCommentId: Int = 0,
        @SerializedName("order_extra_service_id") val orderExtraServiceId: Int = 0,
        @SerializedName("order_no") val orderNo: String = "",
        @SerializedName("order_wallet_id") val orderWalletId: Int = 0,
        @SerializedName("platform_key") val platformKey: String = "",
        @SerializedName("remarks") val remarks: String = "",
        @SerializedName("scene_urls") val sceneUrls: ArrayList<String>? = null,
        @SerializedName("source") val source: Int = 0,
        @SerializedName("status") val status: Int = 0,
        @SerializedName("status_key") val statusKey: String = "",
        @SerializedName("status_label") val statusLabel: String = "",
        @SerializedName("total_money_label") val totalMoneyLabel: String = "",
        @SerializedName("user_id") val userId: Int = 0,
        @SerializedName("wait_pay_money") val waitPayMoney: Int = 0,
        @SerializedName("wait_pay_money_label") val waitPayMoneyLabel: String = ""
    ) : Parcelable {
        // Each argument consumes the next value in writeToParcel order: first the whole Actions
        // block, then strings and ints, then the Object block partway through. readString()!!
        // throws if a null string sits at that position; the non-null String fields this class
        // writes never put one there. createStringArrayList gives back null when a null list was
        // written, which is why sceneUrls alone skips the !!.
        constructor(parcel: Parcel) : this(
            Actions.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            Object.CREATOR.createFromParcel(parcel),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!
        )

        // To add or move a field, change it at the same position here and in the Parcel
        // constructor, or every later read goes out of step.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Actions is written in line rather than with writeParcelable, so no class name is
            // stored and the reader must call Actions.CREATOR at the same spot.
            actions.writeToParcel(parcel, flags)
            parcel.writeString(appointTimeLabel)
            parcel.writeInt(attachMoney)
            parcel.writeString(attachMoneyLabel)
            parcel.writeInt(basicMoney)
            parcel.writeString(basicMoneyLabel)
            parcel.writeString(cancelReason)
            parcel.writeString(createTimeLabel)
            parcel.writeInt(distance)
            parcel.writeString(distanceLabel)
            parcel.writeInt(duration)
            parcel.writeString(durationLabel)
            parcel.writeInt(engineerUserId)
            parcel.writeString(fullAddress)
            parcel.writeInt(id)
            parcel.writeString(latitude)
            parcel.writeString(locationDescription)
            parcel.writeString(longitude)
            parcel.writeString(objectKey)
            parcel.writeString(objectTitle)
            parcel.writeInt(objectType)
            // Object is written in the middle of the stream along with its own variable-length
            // cost list. Every field after this point reads correctly only if Object reads back
            // exactly what it wrote.
            objectX.writeToParcel(parcel, flags)
            parcel.writeInt(orderCommentId)
            parcel.writeInt(orderExtraServiceId)
            parcel.writeString(orderNo)
            parcel.writeInt(orderWalletId)
            parcel.writeString(platformKey)
            parcel.writeString(remarks)
            // sceneUrls may be null; writeStringList records null apart from an empty list, and
            // createStringArrayList restores either one.
            parcel.writeStringList(sceneUrls)
            parcel.writeInt(source)
            parcel.writeInt(status)
            parcel.writeString(statusKey)
            parcel.writeString(statusLabel)
            parcel.writeString(totalMoneyLabel)
            parcel.writeInt(userId)
            parcel.writeInt(waitPayMoney)
            parcel.writeString(waitPayMoneyLabel)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ListBean> {
            override fun createFromParcel(parcel: Parcel): ListBean {
                return ListBean(parcel)
            }

            override fun newArray(size: Int): Array<ListBean?> {
                return arrayOfNulls(size)
            }
        }


        // Flags saying which actions the order allows; any flag missing from a constructor call
        // defaults to false.
        data class Actions(
            @SerializedName("can_be_accepted") val canBeAccepted: Boolean = false,
            @SerializedName("can_be_arrived") val canBeArrived: Boolean = false,
            @SerializedName("can_be_call") val canBeCall: Boolean = false,
            @SerializedName("can_be_completed") val canBeCompleted: Boolean = false,
            @SerializedName("can_be_message") val canBeMessage: Boolean = false,
            @SerializedName("can_be_picked") val canBePicked: Boolean = false,
            @SerializedName("can_be_returned") val canBeReturned: Boolean = false,
            @SerializedName("can_be_show_evaluate") val canBeShowEvaluate: Boolean = false,
            @SerializedName("can_be_show_reason") val canBeShowReason: Boolean = false
        ) : Parcelable {
            /**
             * Reads nine ints in the order writeToParcel wrote them; any nonzero value becomes
             * true.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            ) {
            }

            /**
             * Each Boolean goes out as the int 1 or 0, so an Actions block is always nine ints.
             * For example, only canBeAccepted and canBeCall true writes 1,0,1,0,0,0,0,0,0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (canBeAccepted) 1 else 0)
                parcel.writeInt(if (canBeArrived) 1 else 0)
                parcel.writeInt(if (canBeCall) 1 else 0)
                parcel.writeInt(if (canBeCompleted) 1 else 0)
                parcel.writeInt(if (canBeMessage) 1 else 0)
                parcel.writeInt(if (canBePicked) 1 else 0)
                parcel.writeInt(if (canBeReturned) 1 else 0)
                parcel.writeInt(if (canBeShowEvaluate) 1 else 0)
                parcel.writeInt(if (canBeShowReason) 1 else 0)
            }

            /**
             * No special objects here, so zero.
             */
            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Actions> {
                override fun createFromParcel(parcel: Parcel): Actions {
                    return Actions(parcel)
                }

                override fun newArray(size: Int): Array<Actions?> {
                    return arrayOfNulls(size)
                }
            }
        }


        // Details of the order's object, with from/to location pairs. Here distance and duration
        // are Strings, unlike the Int fields of the same name in ListBean, so the two must not be
        // mixed up when reading or writing.
        data class Object(
            @SerializedName("cost_detail_list") val costDetailList: List<CostDetail> = listOf(),
            @SerializedName("create_time") val createTime: String = "",
            @SerializedName("distance") val distance: String = "",
            @SerializedName("distance_label") val distanceLabel: String = "",
            @SerializedName("duration") val duration: String = "",
            @SerializedName("duration_label") val durationLabel: String = "",
            @SerializedName("from_city_code") val fromCityCode: String = "",
            @SerializedName("from_county_code") val fromCountyCode: String = "",
            @SerializedName("from_latitude") val fromLatitude: String = "",
            @SerializedName("from_location") val fromLocation: String = "",
            @SerializedName("from_location_description") val fromLocationDescription: String = "",
            @SerializedName("from_longitude") val fromLongitude: String = "",
            @SerializedName("from_province_code") val fromProvinceCode: String = "",
            @SerializedName("icon_url") val iconUrl: String = "",
            @SerializedName("id") val id: Int = 0,
            @SerializedName("money") val money: Int = 0,
            @SerializedName("order_basic_count") val orderBasicCount: Int = 0,
            @SerializedName("status") val status: Int = 0,
            @SerializedName("title") val title: String = "",
            @SerializedName("to_city_code") val toCityCode: String = "",
            @SerializedName("to_county_code") val toCountyCode: String = "",
            @SerializedName("to_latitude") val toLatitude: String = "",
            @SerializedName("to_location") val toLocation: String = "",
            @SerializedName("to_location_description") val toLocationDescription: String = "",
            @SerializedName("to_longitude") val toLongitude: String = "",
            @SerializedName("to_province_code") val toProvinceCode: String = "",
            @SerializedName("update_time") val updateTime: String = "",
            @SerializedName("user_id") val userId: Int = 0
        ) : Parcelable {
            // costDetailList is read the same way as the top-level list: an int count, then that
            // many CostDetail blocks. After it come 13 strings, 4 ints, 9 strings and a final int,
            // matching writeToParcel.
            constructor(parcel: Parcel) : this(
                List(parcel.readInt()) { CostDetail.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )


            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // This count prefix is what the List(parcel.readInt()) in the constructor depends
                // on; without it the reader could not tell where the cost lines end and createTime
                // begins.
                parcel.writeInt(costDetailList.size)
                for (detail in costDetailList) {
                    detail.writeToParcel(parcel, flags)
                }
                parcel.writeString(createTime)
                parcel.writeString(distance)
                parcel.writeString(distanceLabel)
                parcel.writeString(duration)
                parcel.writeString(durationLabel)
                parcel.writeString(fromCityCode)
                parcel.writeString(fromCountyCode)
                parcel.writeString(fromLatitude)
                parcel.writeString(fromLocation)
                parcel.writeString(fromLocationDescription)
                parcel.writeString(fromLongitude)
                parcel.writeString(fromProvinceCode)
                parcel.writeString(iconUrl)
                // The four ints id, money, orderBasicCount and status sit between the string runs;
                // the constructor reads them with readInt at this same position.
                parcel.writeInt(id)
                parcel.writeInt(money)
                parcel.writeInt(orderBasicCount)
                parcel.writeInt(status)
                parcel.writeString(title)
                parcel.writeString(toCityCode)
                parcel.writeString(toCountyCode)
                parcel.writeString(toLatitude)
                parcel.writeString(toLocation)
                parcel.writeString(toLocationDescription)
                parcel.writeString(toLongitude)
                parcel.writeString(toProvinceCode)
                parcel.writeString(updateTime)
                parcel.writeInt(userId)
            }

            override fun describeContents(): Int {
                return 0
            }

            // Rebuilds Object from the parcel; the ListBean constructor calls this directly
            // because Object is written in line.
            companion object CREATOR : Parcelable.Creator<Object> {
                override fun createFromParcel(parcel: Parcel): Object {
                    return Object(parcel)
                }

                override fun newArray(size: Int): Array<Object?> {
                    return arrayOfNulls(size)
                }
            }


            // One cost line item, with an Int amount and a display label next to it.
            data class CostDetail(
                @SerializedName("description") val description: String = "",
                @SerializedName("money") val money: Int = 0,
                @SerializedName("money_label") val moneyLabel: String = "",
                @SerializedName("title") val title: String = ""
            ) : Parcelable {
                /**
                 * Reads string, int, string, string, the exact order of writeToParcel below.
                 */
                constructor(parcel: Parcel) : this(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                ) {
                }

                /**
                 * Four values per item, so an Object with two cost lines writes the count 2 and
                 * then eight values before createTime.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(description)
                    parcel.writeInt(money)
                    parcel.writeString(moneyLabel)
                    parcel.writeString(title)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<CostDetail> {
                    /**
                     * Called by Object's constructor once for each counted item.
                     */
                    override fun createFromParcel(parcel: Parcel): CostDetail {
                        return CostDetail(parcel)
                    }

                    override fun newArray(size: Int): Array<CostDetail?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
