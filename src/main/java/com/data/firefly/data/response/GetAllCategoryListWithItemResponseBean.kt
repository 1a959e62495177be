/*
 * Reads the service catalogue in two levels: each category ListBean carries its items, and each
 * item may carry an ItemTypeMin holding a money amount and a unit.
 */
package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * A missing list key leaves an empty list, since defaults on every parameter give Gson a
 * no-argument constructor to start from.
 */
data class GetAllCategoryListWithItemResponseBean(
    @SerializedName("list")
    val list: List<ListBean> = listOf()
) {
    /**
     * items defaults to empty, so a category sent without an items key still reads, with no
     * entries.
     */
    data class ListBean(
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("items")
        val items: List<Item> = listOf()
    ) {
        /**
         * itemTypeMin is null when the item has no service type yet, and no price is shown.
         */
        data class Item(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("title")
            val title: String = "",
            @SerializedName("icon_url")
            val iconUrl: String = "",
            @SerializedName("item_type_min")
            val itemTypeMin: ItemTypeMin? = null
        ) {
            /**
             * money is in fen.
             */
            data class ItemTypeMin(
                @SerializedName("money")
                val money: Int = 0,
                @SerializedName("unit")
                val unit: String = ""
            )
        }
    }
}
