package com.data.firefly.data.response

import com.google.gson.annotations.SerializedName

/**
 * Subclassing ArrayList lets Gson read the top-level JSON array straight into this type.
 */
class GetAdvertListResponseBean :
    ArrayList<GetAdvertListResponseBean.GetAdvertListResponseBeanItem>() {

    /**
     * type is "url", "item", "store_item" or "page"; value is the url, the id, or the page key.
     */
    data class GetAdvertListResponseBeanItem(
        @SerializedName("cover_url")
        val coverUrl: String = "",
        @SerializedName("type")
        val type: String = "",
        @SerializedName("value")
        val value: String = ""
    )
}
