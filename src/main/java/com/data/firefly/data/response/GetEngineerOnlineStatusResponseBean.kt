package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * onlineStatus 1 means online.
 */
data class GetEngineerOnlineStatusResponseBean(
    @SerializedName("online_status")
    val onlineStatus: Int = 0
)
