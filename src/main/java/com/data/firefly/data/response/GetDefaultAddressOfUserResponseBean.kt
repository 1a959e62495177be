/*
 * Reads the user's default address as just its id and location text.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

data class GetDefaultAddressOfUserResponseBean(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("location")
    val location: String = ""
)
