/*
 * Carries the token parsed from JSON key "token", parcelable for passing between Android
 * components.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginByPhoneResponseBean(
    @SerializedName("token") val token: String = ""
) : Parcelable
