/*
 * Binds the left category rows, with position holding the selected index that AllFragment sets.
 * convert shows the selection marker and a white background only on the selected row. On row 0
 * that background gets one 14dp rounded corner. setClick lets the fragment replay a click on a
 * row.
 */
package com.data.firefly.ui.main.all

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.data.firefly.R
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.noober.background.drawable.DrawableCreator
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder
import com.elsaro.baselib.util.DensityUtils

class AllLeftAdapter :
    CommonBaseAdapter<GetAllTopCategoryListResponseBean.ListBean>(R.layout.all_left_item) {
    var position = 0

    override fun convert(holder: CommonViewHolder, item: GetAllTopCategoryListResponseBean.ListBean) {
        holder.setText(R.id.all_left_tv, item.name)
            .setVisible(R.id.all_left_sel, holder.adapterPosition == position)
        val view = holder.getView(R.id.all_left_cl) as ConstraintLayout
        // Rows are recycled, so any earlier highlight is cleared before deciding this row's
        // background.
        view.background = null
        if (position == holder.adapterPosition) {
            if (position == 0) {
                view.background = DrawableCreator.Builder()
                    .setCornersRadius(0f, 0f, DensityUtils.dp2px(14f), 0f)
                    .setSolidColor(ContextCompat.getColor(context, R.color.white)).build()
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    /**
     * Exposes the base click dispatch so AllFragment can re-trigger selection when it becomes
     * visible.
     */
    fun setClick(view: View, position: Int) {
        super.setOnItemClick(view, position)
    }
}
