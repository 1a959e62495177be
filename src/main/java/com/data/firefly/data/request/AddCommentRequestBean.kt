package com.data.firefly.data.request

import com.google.gson.annotations.SerializedName

/**
 * A comment on one order: its text, the uploaded picture urls and a star score.
 */
data class AddCommentRequestBean(
    @SerializedName("order_id")
    val orderId: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("cover_urls")
    val coverUrls: List<String>,
    @SerializedName("score")
    val score: Int
)
