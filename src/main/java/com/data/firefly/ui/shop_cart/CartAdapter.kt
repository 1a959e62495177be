/*
 * Binds each cart row, a store with its goods, and nests a CartChildAdapter for that row's goods.
 * Child taps are resolved here: a goods click opens the detail screen, and checkbox clicks toggle
 * selection and recompute the row's all-checked flag. Quantity, long-press and stepper events are
 * passed on to host callbacks as a (parent row, goods row) pair. The host sets these callbacks
 * before rows are bound, and any left null turns its event into a no-op.
 */
package com.data.firefly.ui.shop_cart

import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.data.response.GetOrderItemListOfUserResponseBean
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class CartAdapter : CommonBaseAdapter<GetOrderItemListOfUserResponseBean.ListBean>(R.layout.cart_item) {


    /**
     * A public var, unlike the three callbacks below, which are set through their own methods.
     */
    var showDelDialog: ShowDelDialog? = null
    private var showNumDialog: ShowNumDialog? = null
    private var onNumberClickListener: OnNumberClickListener? = null
    private var onChangeListener: CartChangeListener? = null

    fun showNumDialog(showNumDialog: ShowNumDialog) {
        this.showNumDialog = showNumDialog
    }

    fun setNumberClickListener(onNumberClickListener: OnNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener
    }

    fun setChangeListener(onChangeListener: CartChangeListener) {
        this.onChangeListener = onChangeListener
    }


    override fun convert(helper: CommonViewHolder, item: GetOrderItemListOfUserResponseBean.ListBean) {
        helper.setText(R.id.cart_store_name, item.name)
        val checkOne = helper.getView(R.id.cart_check_one) as CheckBox
        checkOne.isChecked = item.isChecked

        val recyclerView = helper.getView(R.id.cart_rv) as RecyclerView
        // A new layout manager and child adapter are made on every bind, so the listeners below
        // always close over the current item and holder.
        recyclerView.layoutManager = LinearLayoutManager(context)
        val childAdapter = CartChildAdapter()
        childAdapter.setList(item.items)
        childAdapter.loadMoreModule.loadMoreEnd(true)
        recyclerView.adapter = childAdapter

        childAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, ShopDetailActivity::class.java)
            intent.putExtra("store_id",childAdapter.getItem(position).objectX.id)
            context.startActivity(intent)
        }


        // Only these two view ids are routed to the item-child click listener below.
        childAdapter.addChildClickViewIds(R.id.cart_check_two, R.id.number_view)
        childAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cart_check_two -> {
                    // isSelected is an Int flag, and xor 1 turns 0 into 1 and 1 into 0.
                    childAdapter.getItem(position).isSelected = childAdapter.getItem(position).isSelected xor 1
                    childAdapter.notifyItemChanged(position)
                    /*
                        处理父项的全选状态
                     */
                    var isAllSelect = true
                    // The row is all-checked only if no goods item has isSelected 0, and an empty
                    // goods list leaves it true.
                    for (goods in item.items) {
                        if (goods.isSelected == 0) {
                            isAllSelect = false
                            break
                        }
                    }
                    item.isChecked = isAllSelect
                    // Rebinding the parent row rebuilds its child adapter from item.items, so the
                    // checkboxes shown match the flags just written.
                    notifyItemChanged(helper.adapterPosition)
                    // Positions are read from the holder at click time, not bind time, so they
                    // match the row's current place in the list.
                    onChangeListener?.onCheckChangeListener(helper.adapterPosition, position, childAdapter.getItem(position).isSelected == 1)

                }
                R.id.number_view -> {
                    showNumDialog?.showNumDialog(helper.adapterPosition, position)
                }
            }
        }

        childAdapter.setOnItemLongClickListener { adapter, view, position ->
            showDelDialog?.showDelDialog(helper.adapterPosition, position)

            // Returning true consumes the long press.
            return@setOnItemLongClickListener true
        }


        // The child only knows its own position, so this bridge adds the parent row's position
        // before forwarding.
        childAdapter.setNumberClickListener(object : CartChildAdapter.OnNumberClickListener {
            override fun onButtonSubClick(position: Int) {
                onNumberClickListener?.onButtonSubClick(helper.adapterPosition, position)

            }

            override fun onButtonAddClick(position: Int) {
                onNumberClickListener?.onButtonAddClick(helper.adapterPosition, position)
            }

        })

    }

    interface ShowDelDialog {
        fun showDelDialog(parentPos: Int, childPos: Int)
    }

    interface ShowNumDialog {
        fun showNumDialog(parentPos: Int, childPos: Int)
    }

    interface OnNumberClickListener {
        fun onButtonAddClick(parentPos: Int, childPos: Int)
        fun onButtonSubClick(parentPos: Int, childPos: Int)
    }


    interface CartChangeListener {
        /**
         * parentPos is the cart row and childPos the goods row inside it; isCheck is that goods
         * row's own new state.
         */
        fun onCheckChangeListener(parentPos: Int, childPos: Int, isCheck: Boolean)
    }

}
