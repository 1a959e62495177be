package com.data.firefly.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelable because the estimate is handed to the cost detail screen in an Intent.
 */
@Parcelize
data class GetDrivingCostDetailListResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf(),
    @SerializedName("total_money_label")
    val totalMoneyLabel: String = ""
) : Parcelable {

    @Parcelize
    data class ListBean(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("money_label")
        val moneyLabel: String = ""
    ) : Parcelable
}
