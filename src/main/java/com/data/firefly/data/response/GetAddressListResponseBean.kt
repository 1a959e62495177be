/*
 * Reads the user's saved addresses: Gson fills the outer object's list from the JSON key list, and
 * each ListBean row from keys that match those of AddAddressRequestBean, including id and
 * user_sex.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and Gson keeps listOf()
 * when the list key is absent.
 */
data class GetAddressListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {

    /**
     * Parcelable because a chosen address is handed between screens in an Intent.
     */
    @Parcelize
    data class ListBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("location")
        val location: String = "",
        @SerializedName("address")
        val address: String = "",
        @SerializedName("county_code")
        val countyCode: String = "",
        @SerializedName("latitude")
        val latitude: String = "",
        @SerializedName("longitude")
        val longitude: String = "",
        @SerializedName("description")
        val description: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("user_phone")
        val userPhone: String = "",
        @SerializedName("user_sex")
        val userSex: Int = 0
    ) : Parcelable
}
