/*
 * Reads the feedback type options, each only a title, from the JSON key list.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

data class GetFeedbackTypeOptionResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    data class ListBean(
        @SerializedName("title")
        val title: String = ""
    )
}
