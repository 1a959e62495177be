package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * serviceDescription and costDescription are HTML shown in web views.
 */
data class GetItemByidResponseBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("order_count")
    val orderCount: Int = 0,
    @SerializedName("cover_urls")
    val coverUrls: List<String> = listOf(),
    @SerializedName("service_description")
    val serviceDescription: String = "",
    @SerializedName("cost_description")
    val costDescription: String = ""
)
