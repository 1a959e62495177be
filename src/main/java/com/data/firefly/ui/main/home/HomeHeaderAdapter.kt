package com.data.firefly.ui.main.home

import com.data.firefly.R
import com.data.firefly.data.response.IconNameBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * The home header shortcuts (代驾, 安装, ...): an icon over its name.
 */
class HomeHeaderAdapter : CommonBaseAdapter<IconNameBean>(R.layout.home_header_item) {
    override fun convert(holder: CommonViewHolder, item: IconNameBean) {
        holder.setImageResource(R.id.home_header_icon, item.imgId)
            .setText(R.id.home_header_name, item.name)
    }
}
