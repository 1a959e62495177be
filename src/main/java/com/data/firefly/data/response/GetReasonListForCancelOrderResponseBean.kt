/*
 * Carries cancel-order reasons from JSON as a list of titles plus a total, Parcelable so it can be
 * passed in a Bundle.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetReasonListForCancelOrderResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
): Parcelable {

    @Parcelize
    data class ListBean(
        @SerializedName("title")
        val title: String = ""
    ) : Parcelable
}
