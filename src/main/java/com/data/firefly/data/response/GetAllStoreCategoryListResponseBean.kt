package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * list is mutable because the shop tab appends its own "全部" entry.
 */
data class GetAllStoreCategoryListResponseBean(
    @SerializedName("list")
    val list: MutableList<ListBean> = mutableListOf()
) {
    data class ListBean(
        @SerializedName("cover_url")
        val coverUrl: String = "",
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = ""
    )
}
