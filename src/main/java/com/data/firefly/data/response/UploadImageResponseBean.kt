/*
 * Holds the image url Gson reads from the JSON key "url", parcelable via @Parcelize.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadImageResponseBean(
    @SerializedName("url") val url: String = ""
) : Parcelable
