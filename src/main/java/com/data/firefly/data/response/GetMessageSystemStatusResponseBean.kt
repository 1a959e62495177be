package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * The system-message row at the top of the message tab. lastRow is the newest message.
 */
data class GetMessageSystemStatusResponseBean(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("unread_count")
    val unreadCount: Int = 0,
    @SerializedName("last_row")
    val lastRow: LastRow = LastRow()
) {
    data class LastRow(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("create_time_label")
        val createTimeLabel: String = ""
    )
}
