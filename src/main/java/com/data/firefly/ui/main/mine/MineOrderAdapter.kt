package com.data.firefly.ui.main.mine

import com.data.firefly.R
import com.data.firefly.data.response.IconNameBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * The order status grid on the "Mine" tab: an icon over the status name.
 */
class MineOrderAdapter : CommonBaseAdapter<IconNameBean>(R.layout.mine_order_item) {
    override fun convert(holder: CommonViewHolder, item: IconNameBean) {
        holder.setImageResource(R.id.mine_order_icon, item.imgId)
            .setText(R.id.mine_order_name, item.name)
    }
}
