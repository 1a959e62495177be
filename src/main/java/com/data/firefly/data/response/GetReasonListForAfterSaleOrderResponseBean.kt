/*
 * Carries after-sale reasons from JSON, each with a title and a type, plus a total; missing fields
 * fall back to empty strings, an empty list and zero.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetReasonListForAfterSaleOrderResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total")
    val total: Int = 0
): Parcelable {

    @Parcelize
    data class ListBean(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("type")
        val type: String = ""
    ) : Parcelable
}
