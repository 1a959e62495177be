package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * Comments on a service item or a shop item, or the user's own comments. total is the count of all comments.
 */
data class GetCommentListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
) {
    data class ListBean(
        @SerializedName("user")
        val user: User = User(),
        @SerializedName("create_time_label")
        val createTimeLabel: String = "",
        @SerializedName("content")
        val content: String = "",
        @SerializedName("score")
        val score: Int = 0,
        @SerializedName("cover_urls")
        val coverUrls: List<String> = listOf()
    ) {
        data class User(
            @SerializedName("nick_name")
            val nickName: String = "",
            @SerializedName("avatar_url")
            val avatarUrl: String = ""
        )
    }
}
