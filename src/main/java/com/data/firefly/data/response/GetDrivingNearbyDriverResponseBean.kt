package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of getDrivingNearbyDriver: the drivers near the user, shown as markers on the map.
 */
data class GetDrivingNearbyDriverResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        @SerializedName("latitude")
        val latitude: String = "",
        @SerializedName("longitude")
        val longitude: String = ""
    )
}
