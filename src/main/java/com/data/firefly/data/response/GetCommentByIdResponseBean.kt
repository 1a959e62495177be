/*
 * Reads a single comment: its score, a creation time label, its text and the urls of its pictures.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

data class GetCommentByIdResponseBean(
    @SerializedName("score")
    val score: Int = 0,
    @SerializedName("create_time_label")
    val createTimeLabel: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("cover_urls")
    val coverUrls: List<String> = listOf()
)
