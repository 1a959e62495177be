/*
 * Models the user's current driving order response: the engineer (driver), the engineer's last
 * reported location, the trip object, and status and money fields. Gson fills each property from
 * the JSON key in its SerializedName, and the defaults apply when a key is missing. All four
 * classes implement Parcelable by hand. The outer class writes the three nested objects inline
 * through their own writeToParcel, with no type tag or null marker, and its CREATOR rebuilds them
 * by calling the nested CREATORs at the same positions. Every write sequence and its matching read
 * sequence must therefore stay in identical order.
 */
package com.data.firefly.data.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

//持驾中的工程师信息（司机）
data class GetCurrentDrivingOrderOfUserResponseBean(
    @SerializedName("engineer_user")
    val engineerUser: EngineerUser = EngineerUser(),
    @SerializedName("engineer_user_id")
    val engineerUserId: Int = 0,
    @SerializedName("engineer_user_location")
    val engineerUserLocation: EngineerUserLocation = EngineerUserLocation(),
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("object_id")
    val objectId: Int = 0,
    @SerializedName("object_type")
    val objectType: Int = 0,
    @SerializedName("object_type_key")
    val objectTypeKey: String = "",
    @SerializedName("object")
    val objectX: Object = Object(),
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("status_key")
    val statusKey: String = "",
    @SerializedName("status_label")
    val statusLabel: String = "",
    @SerializedName("status_title")
    val statusTitle: String = "",
    @SerializedName("total_money")
    val totalMoney: Int = 0,
    @SerializedName("total_money_label")
    val totalMoneyLabel: String = "",
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("user_phone")
    val userPhone: String = "",
    @SerializedName("wait_pay_money")
    val waitPayMoney: Int = 0,
    @SerializedName("wait_pay_money_label")
    val waitPayMoneyLabel: String = ""
) : Parcelable {

    /**
     * Writes the fields in constructor order, because createFromParcel passes its reads to the
     * constructor by position. Nested objects are flattened into the same parcel: the first seven
     * values belong to engineerUser, then comes engineerUserId, then thirteen values for
     * engineerUserLocation.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested object is written through its own writeToParcel rather than writeParcelable,
        // so no class name is stored. The reader must know which CREATOR comes next.
        engineerUser.writeToParcel(parcel, flags)
        parcel.writeInt(engineerUserId)
        engineerUserLocation.writeToParcel(parcel, flags)
        parcel.writeInt(id)
        parcel.writeInt(objectId)
        parcel.writeInt(objectType)
        parcel.writeString(objectTypeKey)
        // objectX adds twenty-four values at this point, between objectTypeKey and status. A
        // change to Object's field list changes the position of every later value here.
        objectX.writeToParcel(parcel, flags)
        parcel.writeInt(status)
        parcel.writeString(statusKey)
        parcel.writeString(statusLabel)
        parcel.writeString(statusTitle)
        parcel.writeInt(totalMoney)
        parcel.writeString(totalMoneyLabel)
        parcel.writeInt(userId)
        parcel.writeString(userPhone)
        parcel.writeInt(waitPayMoney)
        parcel.writeString(waitPayMoneyLabel)
    }

    /**
     * Returns 0 because none of these classes writes file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Profile of the engineer serving the order. It is parceled as seven values, with strings and
     * ints interleaved in constructor order.
     */
    data class EngineerUser(
        @SerializedName("avatar_url")
        val avatarUrl: String = "",
        @SerializedName("driving_order_count")
        val drivingOrderCount: Int = 0,
        @SerializedName("driving_start_date")
        val drivingStartDate: String = "",
        @SerializedName("driving_year")
        val drivingYear: Int = 0,
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("master_name")
        val masterName: String = "",
        @SerializedName("real_name")
        val realName: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order here must match createFromParcel one for one. Swapping two strings would
         * silently misassign them, and swapping a string with an int would misread every value
         * after it.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(avatarUrl)
            dest.writeInt(drivingOrderCount)
            dest.writeString(drivingStartDate)
            dest.writeInt(drivingYear)
            dest.writeInt(id)
            dest.writeString(masterName)
            dest.writeString(realName)
        }

        /**
         * Android finds the unparceling factory through a static field named CREATOR, which a
         * companion object of that name provides. The outer CREATOR also calls this object
         * directly.
         */
        companion object CREATOR : Parcelable.Creator<EngineerUser> {
            /**
             * Reads positionally into the constructor. A string written as null comes back as null
             * from readString, and the !! then throws, so every string field must be non-null when
             * it is written.
             */
            override fun createFromParcel(parcel: Parcel): EngineerUser {
                return EngineerUser(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            /**
             * Gives Android an array of the requested size filled with nulls, for unparceling
             * arrays of this type.
             */
            override fun newArray(size: Int): Array<EngineerUser?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The engineer's location record. Latitude and longitude are kept as strings, as the JSON
     * supplies them. It is parceled as thirteen values, with ints at positions four, nine, eleven
     * and thirteen.
     */
    data class EngineerUserLocation(
        @SerializedName("city_code")
        val cityCode: String = "",
        @SerializedName("county_code")
        val countyCode: String = "",
        @SerializedName("create_time")
        val createTime: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("latitude")
        val latitude: String = "",
        @SerializedName("location")
        val location: String = "",
        @SerializedName("location_description")
        val locationDescription: String = "",
        @SerializedName("longitude")
        val longitude: String = "",
        @SerializedName("platform")
        val platform: Int = 0,
        @SerializedName("province_code")
        val provinceCode: String = "",
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("update_time")
        val updateTime: String = "",
        @SerializedName("user_id")
        val userId: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This sequence is mirrored exactly by createFromParcel below. Any field that is added
         * must be written and read at the same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cityCode)
            dest.writeString(countyCode)
            dest.writeString(createTime)
            dest.writeInt(id)
            dest.writeString(latitude)
            dest.writeString(location)
            dest.writeString(locationDescription)
            dest.writeString(longitude)
            dest.writeInt(platform)
            dest.writeString(provinceCode)
            dest.writeInt(status)
            dest.writeString(updateTime)
            dest.writeInt(userId)
        }

        companion object CREATOR : Parcelable.Creator<EngineerUserLocation> {
            /**
             * Each read must line up with writeToParcel. For example, the fourth read is readInt
             * because id is the fourth value written.
             */
            override fun createFromParcel(parcel: Parcel): EngineerUserLocation {
                return EngineerUserLocation(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            /**
             * Returns a null-filled array for Android's array unparceling.
             */
            override fun newArray(size: Int): Array<EngineerUserLocation?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The trip itself, with a from side and a to side, each holding province, city and county
     * codes, coordinates and place text. It also carries distance and duration, each with a label.
     * It is parceled as twenty-four values.
     */
    data class Object(
        @SerializedName("create_time")
        val createTime: String = "",
        @SerializedName("distance")
        val distance: String = "",
        @SerializedName("distance_label")
        val distanceLabel: String = "",
        @SerializedName("duration")
        val duration: String = "",
        @SerializedName("duration_label")
        val durationLabel: String = "",
        @SerializedName("from_city_code")
        val fromCityCode: String = "",
        @SerializedName("from_county_code")
        val fromCountyCode: String = "",
        @SerializedName("from_latitude")
        val fromLatitude: String = "",
        @SerializedName("from_location")
        val fromLocation: String = "",
        @SerializedName("from_location_description")
        val fromLocationDescription: String = "",
        @SerializedName("from_longitude")
        val fromLongitude: String = "",
        @SerializedName("from_province_code")
        val fromProvinceCode: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("money")
        val money: Int = 0,
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("to_city_code")
        val toCityCode: String = "",
        @SerializedName("to_county_code")
        val toCountyCode: String = "",
        @SerializedName("to_latitude")
        val toLatitude: String = "",
        @SerializedName("to_location")
        val toLocation: String = "",
        @SerializedName("to_location_description")
        val toLocationDescription: String = "",
        @SerializedName("to_longitude")
        val toLongitude: String = "",
        @SerializedName("to_province_code")
        val toProvinceCode: String = "",
        @SerializedName("update_time")
        val updateTime: String = "",
        @SerializedName("user_id")
        val userId: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        // Twelve strings come first, then the ints id, money and status, then eight strings, and
        // userId last. createFromParcel depends on exactly this layout.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(createTime)
            dest.writeString(distance)
            dest.writeString(distanceLabel)
            dest.writeString(duration)
            dest.writeString(durationLabel)
            dest.writeString(fromCityCode)
            dest.writeString(fromCountyCode)
            dest.writeString(fromLatitude)
            dest.writeString(fromLocation)
            dest.writeString(fromLocationDescription)
            dest.writeString(fromLongitude)
            dest.writeString(fromProvinceCode)
            dest.writeInt(id)
            dest.writeInt(money)
            dest.writeInt(status)
            dest.writeString(toCityCode)
            dest.writeString(toCountyCode)
            dest.writeString(toLatitude)
            dest.writeString(toLocation)
            dest.writeString(toLocationDescription)
            dest.writeString(toLongitude)
            dest.writeString(toProvinceCode)
            dest.writeString(updateTime)
            dest.writeInt(userId)
        }

        companion object CREATOR : Parcelable.Creator<Object> {
            /**
             * The reads follow the layout of writeToParcel: twelve readString calls, three readInt
             * calls, eight readString calls and a final readInt. A changed count anywhere shifts
             * every later value.
             */
            override fun createFromParcel(parcel: Parcel): Object {
                return Object(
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
            }

            /**
             * Returns a null-filled array of the given size.
             */
            override fun newArray(size: Int): Array<Object?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The top-level CREATOR, which Android uses when this bean is passed in an Intent or Bundle.
     */
    companion object CREATOR : Parcelable.Creator<GetCurrentDrivingOrderOfUserResponseBean> {
        /**
         * Rebuilds the bean in write order. It first hands the parcel to EngineerUser.CREATOR,
         * which consumes seven values, then reads engineerUserId. Next
         * EngineerUserLocation.CREATOR consumes thirteen values, followed by three ints and
         * objectTypeKey. Object.CREATOR then consumes twenty-four values, and ten scalar fields
         * follow. Because the nested readers advance the same parcel position, none of them may
         * read more or fewer values than its writer wrote.
         */
        override fun createFromParcel(parcel: Parcel): GetCurrentDrivingOrderOfUserResponseBean {
            return GetCurrentDrivingOrderOfUserResponseBean(
                EngineerUser.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                EngineerUserLocation.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                Object.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Supplies a null-filled array for unparceling arrays of this bean.
         */
        override fun newArray(size: Int): Array<GetCurrentDrivingOrderOfUserResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
