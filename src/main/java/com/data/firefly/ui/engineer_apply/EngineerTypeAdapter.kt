/*
 * Binds category entries into a two-type list: type 0 rows show the category name, and other rows
 * show a fixed category-choice prompt.
 */
package com.data.firefly.ui.engineer_apply

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.data.firefly.R
import com.data.firefly.data.response.GetCategorySelectListResponseBean
import com.elsaro.baselib.base.adapter.CommonViewHolder

class EngineerTypeAdapter :
    BaseMultiItemQuickAdapter<GetCategorySelectListResponseBean.ListBean, CommonViewHolder>() {

    init {
        addItemType(0, R.layout.engineer_child_item)
        addItemType(1, R.layout.engineer_add_item)
    }

    override fun convert(holder: CommonViewHolder, item: GetCategorySelectListResponseBean.ListBean) {
        // Only type 0 shows the name; type 1, or any other value, gets the prompt text.
        if (item.itemType == 0) {
            holder.setText(R.id.engineer_child_title, item.name)
        } else {
            holder.setText(R.id.engineer_child_title, "请选择品类")
        }
    }
}
