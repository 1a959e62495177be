/*
 * Binds each option group of a store item to a row with a title and a wrapping grid of options,
 * and keeps which option is picked in each group. Each bind builds a fresh ShopTypeAdapter seeded
 * from selPositions. A tap updates that map, redraws the affected cells and reports to
 * bottomClick.
 */
package com.data.firefly.ui.shop_detail

import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.data.response.GetStoreItemTypeListByStoreItemIdResponseBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class ShopBottomAdapter : CommonBaseAdapter<GetStoreItemTypeListByStoreItemIdResponseBean.ListBean>(R.layout.shop_bottom_view) {

   interface OnBottomClick {
      fun OnBottomClick(pos: Int, id: Int)
   }

   var bottomClick: OnBottomClick? = null

   /** The picked option's position in each group, by group id, so a rebound row keeps it. */
   private val selPositions = HashMap<Int, Int>()



   override fun convert(helper: CommonViewHolder, item: GetStoreItemTypeListByStoreItemIdResponseBean.ListBean) {
      val recyclerView = helper.getView<RecyclerView>(R.id.shop_bottom_rv)
      // Options run left to right and wrap onto a new line when a line is full.
      recyclerView.layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
      // A new inner adapter is built on every bind; it takes the group's pick from selPositions.
      val adapter = ShopTypeAdapter()
      // A group never tapped starts with position 0, the first option, shown as picked.
      adapter.selPos = selPositions[item.id] ?: 0
      adapter.setOnItemClickListener { _, _, position ->
            if (adapter.selPos == position) return@setOnItemClickListener
            val old = adapter.selPos
            adapter.selPos = position
            // Keyed by group id, not row position, so the pick stays with its group when rows are
            // reused.
            selPositions[item.id] = position
            // Only the old and new cells are redrawn, which flips their picked look without
            // rebinding the whole grid.
            adapter.notifyItemChanged(old)
            adapter.notifyItemChanged(position)
            // Reports the outer row's position and the option's own id, not its position inside
            // the grid.
            bottomClick?.OnBottomClick(helper.adapterPosition, adapter.getItem(position).id)

         }
      recyclerView.adapter = adapter
      adapter.setList(item.storeItemTypeOptions)
      helper.setText(R.id.shop_bottom_title, item.name)
   }
}
