/*
 * Reads a list of shop items, each with an id, a title, a cover url and its money as a ready label
 * string.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

data class GetStoreItemListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("title")
        val title: String = "",
        @SerializedName("cover_url")
        val coverUrl: String = "",
        @SerializedName("money_label")
        val moneyLabel: String = ""
    )
}
