/*
 * Reads an engineer application with its personal details, document image urls, city and province
 * labels, and the lists of chosen categories and counties. Every field but id has a non-null
 * default, so a missing key reads as an empty string or list, while id stays null when its key is
 * absent.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * The user's engineer application. id is the record that an update refers to.
 */
data class GetEngineerInfoResponseBean(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("real_name")
    val realName: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("address")
    val address: String = "",
    @SerializedName("other_description")
    val otherDescription: String = "",
    @SerializedName("certificate_urls")
    val certificateUrls: List<String> = listOf(),
    @SerializedName("card_front_url")
    val cardFrontUrl: String = "",
    @SerializedName("card_back_url")
    val cardBackUrl: String = "",
    @SerializedName("city_code")
    val cityCode: String = "",
    @SerializedName("province_label")
    val provinceLabel: String = "",
    @SerializedName("city_label")
    val cityLabel: String = "",
    @SerializedName("category_list")
    val categoryList: List<CategoryList> = listOf(),
    @SerializedName("area_list")
    val areaList: List<AreaList> = listOf()
) {
    /**
     * Each entry wraps one Category object under the key category rather than holding the
     * category's fields directly.
     */
    data class CategoryList(
        @SerializedName("category")
        val category: Category = Category()
    ) {
        /**
         * A missing key leaves 0 or an empty string; parentId is read from parent_id beside the
         * category's own id.
         */
        data class Category(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("name")
            val name: String = "",
            @SerializedName("parent_id")
            val parentId: Int = 0
        )
    }

    /**
     * One chosen county: its code and its label text.
     */
    data class AreaList(
        @SerializedName("county_code")
        val countyCode: String = "",
        @SerializedName("county_label")
        val countyLabel: String = ""
    )
}
