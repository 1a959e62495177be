/*
 * Binds each place search result to a list row showing its title and street address; the fragment
 * reads items back by position to build the returned LocationData.
 */
package com.data.firefly.ui.address_select

import com.data.firefly.R
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class AddressSelectAdapter :
    CommonBaseAdapter<SearchResultObject.SearchResultData>(R.layout.address_select_item) {
    override fun convert(holder: CommonViewHolder, item: SearchResultObject.SearchResultData) {
        holder.setText(R.id.address_select_title, item.title)
            .setText(R.id.address_select_content, item.address)
    }
}
