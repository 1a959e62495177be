/*
 * Holds a region tree parsed from a top-level JSON array: the bean itself is the list, each item
 * has a code, a name and nested children, and children recurse into further children. Every level
 * is Parcelable, and children also give an item type for a multi-type adapter.
 */
package com.data.firefly.data.response

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

class GetProvinceResponseBean :
    ArrayList<GetProvinceResponseBean.GetProvinceResponseBeanItem>() {
    @Parcelize
    data class GetProvinceResponseBeanItem(
        @SerializedName("children")
        val children: List<Children> = listOf(),
        @SerializedName("code")
        val code: String = "",
        @SerializedName("name")
        val name: String = ""
    ) : Parcelable {

        /**
         * Because code and name are var and itemType is computed on each read, changing code later
         * changes the reported type.
         */
        @Parcelize
        data class Children(
            @SerializedName("children")
            val children: List<Children> = listOf(),
            @SerializedName("code")
            var code: String = "",
            @SerializedName("name")
            var name: String = ""
        ) : Parcelable, MultiItemEntity {
            // A blank code marks item type 1, any other code type 0
            override val itemType: Int get() {
                if (code.isBlank()) {
                    return 1
                } else {
                    return 0
                }
            }
        }
    }
}
