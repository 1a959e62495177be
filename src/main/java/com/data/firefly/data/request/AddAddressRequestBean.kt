package com.data.firefly.data.request

import com.google.gson.annotations.SerializedName

/**
 * Sent by both addAddress and updateAddressById. id stays null when adding, so Gson leaves it out
 * of the body.
 */
data class AddAddressRequestBean(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("location")
    var location: String = "",
    @SerializedName("address")
    var address: String = "",
    @SerializedName("county_code")
    var countyCode: String = "",
    @SerializedName("latitude")
    var latitude: String = "",
    @SerializedName("longitude")
    var longitude: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("user_name")
    var userName: String = "",
    @SerializedName("user_phone")
    var userPhone: String = "",
    /**
     * 1 man, 2 woman
     */
    @SerializedName("user_sex")
    var userSex: Int = 0
)
