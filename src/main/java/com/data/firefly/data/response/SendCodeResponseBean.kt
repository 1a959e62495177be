/*
 * Without @SerializedName, Gson maps the JSON key "code" by the property name.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SendCodeResponseBean(
    val code: String = ""
) : Parcelable
