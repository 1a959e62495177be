/*
 * Binds the flattened category list to two row layouts. View type 0 uses the title layout and
 * shows only the name, while type 1 uses the content layout and also loads the cover image with a
 * corner radius of 6.
 */
package com.data.firefly.ui.shop_all

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.data.response.GetStoreCategoryTreeResponseBean
import com.elsaro.baselib.base.adapter.CommonMultiItemAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.GlideUtils

class ShopRightAdapter : CommonMultiItemAdapter<GetStoreCategoryTreeResponseBean.ListBean.Children>() {
    init {
        addItemType(0, R.layout.shop_right_title)
        addItemType(1, R.layout.shop_right_content)
    }

    override fun convert(helper: CommonViewHolder, item: GetStoreCategoryTreeResponseBean.ListBean.Children) {
        // An item whose itemType is neither 0 nor 1 matches no branch and is left unbound.
        when (item.itemType) {
            0 -> {
                helper.setText(R.id.shop_right_title, item.name)

            }
            1 -> {
                val imageView = helper.getView(R.id.shop_right_iv) as ImageView
                GlideUtils.loadCornerImage(imageView, context, item.coverUrl, 6)
                helper.setText(R.id.shop_right_title, item.name)


            }
        }

    }
}
