package com.data.firefly.ui.main.mine

import com.data.firefly.R
import com.data.firefly.data.response.IconNameBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

/**
 * The tool grid on the "Mine" tab: an icon over the tool name.
 */
class MineToolAdapter : CommonBaseAdapter<IconNameBean>(R.layout.mine_tool_item) {
    override fun convert(holder: CommonViewHolder, item: IconNameBean) {
        holder.setImageResource(R.id.mine_tool_icon, item.imgId)
            .setText(R.id.mine_tool_name, item.name)
    }
}
