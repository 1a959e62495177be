/*
 * Binds each MineSettingBean to one row with a title, a value text and an optional image. An imgId
 * of -1 means there is no image, so the image view is hidden.
 */
package com.data.firefly.ui.mine_setting

import com.data.firefly.R
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.view.CustomTextView

class MineSettingAdapter : CommonBaseAdapter<MineSettingBean>(R.layout.mine_setting_item) {
    override fun convert(holder: CommonViewHolder, item: MineSettingBean) {
        val tvTitle = holder.getView<CustomTextView>(R.id.mine_item_item_title)
        holder.setText(R.id.mine_item_item_title, item.title)
            .setGone(R.id.mine_item_item_image, item.imgId == -1)
            .setText(R.id.mine_item_item_value, item.value)

        // The bold state is set in both branches because recycled rows keep whatever styling they
        // had before.
        if (item.imgId != -1) {
            holder.setImageResource(R.id.mine_item_item_image, item.imgId)
            tvTitle.setBold(true)
        } else {
            tvTitle.setBold(false)
        }
    }


}
