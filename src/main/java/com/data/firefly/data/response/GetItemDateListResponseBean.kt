package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

data class GetItemDateListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    /**
     * value is the date sent back for the time list and the order; dayLabel and label are shown.
     */
    data class ListBean(
        @SerializedName("value")
        val value: String = "",
        @SerializedName("day_label")
        val dayLabel: String = "",
        @SerializedName("label")
        val label: String = ""
    )
}
