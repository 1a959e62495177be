/*
 * Reads the top-level categories, each with an id, a name and an icon url, under the JSON key
 * list.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

data class GetAllTopCategoryListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("icon_url")
        val iconUrl: String = ""
    )
}
