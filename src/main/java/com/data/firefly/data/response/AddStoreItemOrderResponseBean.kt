package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * id is the new shop order's id, which is then paid.
 */
data class AddStoreItemOrderResponseBean(
    @SerializedName("id")
    val id: Int = 0
)
