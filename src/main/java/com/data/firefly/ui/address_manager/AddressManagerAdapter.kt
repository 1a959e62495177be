/*
 * Binds each address list item to one address_manager_item row.
 */
package com.data.firefly.ui.address_manager

import com.data.firefly.R
import com.data.firefly.data.response.GetAddressListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class AddressManagerAdapter : CommonBaseAdapter<GetAddressListResponseBean.ListBean>(R.layout.address_manager_item) {
    override fun convert(holder: CommonViewHolder, item: GetAddressListResponseBean.ListBean) {
        // Shows the location with the address in parentheses, e.g. "Home(Main St)", and the user
        // name with the phone number in the same way.
        holder.setText(R.id.address_title, "${item.location}(${item.address})")
            .setText(R.id.address_content, "${item.userName}(${item.userPhone})")
    }

}
