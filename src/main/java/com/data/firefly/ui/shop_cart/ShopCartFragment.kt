/*
 * Runs the shopping-cart screen, showing store groups and their goods through CartAdapter and
 * sending each selection, quantity and delete change to ShopCartViewModel while also changing the
 * local list at once. Data arrives after onResume calls getOrderItemList, which feeds uiState; the
 * observer then reloads the adapter, resets the select-all box and recomputes the totals. The
 * observer relies on mAdapter, which is lateinit and assigned only in initView. Selection is kept
 * in two places, the store's isChecked and each goods item's isSelected (1 or 0), and both
 * planCount and checkout read them. Checkout gathers the selected goods into an
 * AddStoreItemOrderRequestBean and passes it to ShopPayActivity.
 */
package com.data.firefly.ui.shop_cart

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.data.firefly.data.request.BatchUpdateOrderItemSelectedByIdsRequestBean
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.shop_pay.ShopPayActivity
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import kotlinx.android.synthetic.main.fragment_shop_cart.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ShopCartFragment : BaseFragment() {

    companion object {
        fun newInstance(): ShopCartFragment = ShopCartFragment()
    }

    /**
     * 延迟初始化，不加同步锁
     */
    private val mViewModel: ShopCartViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(ShopCartViewModel::class)
    }

    private lateinit var mAdapter: CartAdapter
    /**
     * Index of the row whose number_view was last clicked, written by the child click listener.
     */
    private var position: Int = 0

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {

        // Every list refresh replaces the adapter data, so select-all and the totals must be
        // recomputed here to match it.
        mViewModel.uiState.observe(this) {
            mAdapter.loadListData(it)
            /** 设置数据为空时的显示界面*/
            mAdapter.setEmptyView(R.layout.view_empty)
            updateBottomCheckState()
            planCount()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_cart
    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = CartAdapter()
        recyclerView.adapter = mAdapter

        /** 拦截item子点击事件,进行某些特定的操作,设置点击事件,当点击了父阶中的checkbox后,
         * 子阶中的也会触发点击*/
        mAdapter.addChildClickViewIds(R.id.cart_check_one, R.id.number_view)
        // Only the two view ids registered on the line above reach this listener.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                /** 点击某一商品选择时*/
                R.id.cart_check_one -> {
                    // Toggling a store pushes its new state down to every goods item and sends
                    // them in one batch; for example, checking a store with items a, b and c sends
                    // ids [a, b, c] with isSelected 1.
                    mAdapter.getItem(i).isChecked = !mAdapter.getItem(i).isChecked
                    var update = BatchUpdateOrderItemSelectedByIdsRequestBean()
                    for (item in mAdapter.getItem(i).items) {
                        item.isSelected = if (mAdapter.getItem(i).isChecked) {
                            1
                        } else {
                            0
                        }
                        update.orderItemIds.add(item.id)
                        update.isSelected = item.isSelected
                    }
                    mViewModel.updateSelectedById(update)
                    mAdapter.notifyItemChanged(i)
                    updateBottomCheckState()
                    planCount()
                }

                /** 点击了数量选择,记录点击的位置*/
                R.id.number_view -> {
                    position = i
                }
            }
        }
        // This empty view is replaced by view_empty once the observer receives data.
        mAdapter.setEmptyView(R.layout.cost_detail_item)
        mAdapter.setChangeListener(object : CartAdapter.CartChangeListener {
            override fun onCheckChangeListener(
                parentPos: Int,
                childPos: Int,
                isCheck: Boolean,
            ) {
                var update = BatchUpdateOrderItemSelectedByIdsRequestBean()
                // A single child toggle sends a batch holding just that one id.
                update.orderItemIds.add(mAdapter.getItem(parentPos).items[childPos].id)
                update.isSelected = if (isCheck) 1 else 0
                mViewModel.updateSelectedById(update)
                updateBottomCheckState()
                planCount()
            }

        })
        mAdapter.setNumberClickListener(object : CartAdapter.OnNumberClickListener {
            override fun onButtonAddClick(parentPos: Int, childPos: Int) {
                // Sends the count as currently stored on the item, which the +/− already set.
                var item = mAdapter.getItem(parentPos).items[childPos]
                mViewModel.updateOrderItemById(item.id, item.count)
                planCount()
            }

            override fun onButtonSubClick(parentPos: Int, childPos: Int) {
                var item = mAdapter.getItem(parentPos).items[childPos]
                mViewModel.updateOrderItemById(item.id, item.count)
                planCount()
            }
        })

        /** 全选*/
        checkbox_all.setOnClickListener {
            // The loop below copies this one value to every store and goods item, and their ids
            // are sent together in one request.
            checkbox_all.isChecked = !checkbox_all.isChecked
            var update = BatchUpdateOrderItemSelectedByIdsRequestBean()
            for (item in mAdapter.data) {
                item.isChecked = checkbox_all.isChecked
                for (goods in item.items) {
                    goods.isSelected =
                        if (checkbox_all.isChecked) 1 else 0
                    update.orderItemIds.add(goods.id)
                }
            }
            update.isSelected = if (checkbox_all.isChecked) 1 else 0
            mViewModel.updateSelectedById(update)
            // Every row's check state may have changed, so the whole list is redrawn instead of
            // single items.
            mAdapter.notifyDataSetChanged()

            planCount()
        }

        /** 数量对话框*/
        mAdapter.showNumDialog(object : CartAdapter.ShowNumDialog {
            override fun showNumDialog(parentPos: Int, childPos: Int) {
                val cartDailog: View =
                    LayoutInflater.from(_mActivity)
                        .inflate(R.layout.cart_show_dialog, null)
                val materialDialog = MaterialDialog(_mActivity).customView(view = cartDailog)
                val enterdialog: EditText = cartDailog.findViewById(R.id.cart_edit)
                val cancel: TextView =
                    cartDailog.findViewById(R.id.cart_cancel)
                cancel.setOnClickListener {
                    materialDialog.dismiss()
                }
                val determine: TextView =
                    cartDailog.findViewById(R.id.cart_sure)
                determine.setOnClickListener {
                    // toIntOrNull gives null for empty or non-numeric text, so the click then does
                    // nothing and the dialog stays open; any integer that parses is stored as it
                    // is.
                    val count = enterdialog.text.toString().toIntOrNull() ?: return@setOnClickListener
                    mAdapter.getItem(parentPos).items[childPos].count = count
                    var item = mAdapter.getItem(parentPos).items[childPos]
                    mViewModel.updateOrderItemById(item.id, item.count)
                    // The whole store row is refreshed because the goods list is drawn inside it.
                    mAdapter.notifyItemChanged(parentPos)
                    planCount()
                    materialDialog.dismiss()
                }
                materialDialog.show()
                // Focus goes to the input so the user can type the count right away.
                enterdialog.requestFocus()
            }
        })

        /** 删除对话框*/
        mAdapter.showDelDialog = object : CartAdapter.ShowDelDialog {
            override fun showDelDialog(parentPos: Int, childPos: Int) {
                val cartDailog: View =
                    LayoutInflater.from(_mActivity)
                        .inflate(R.layout.cart_del_dialog, null)
                val materialDialog = MaterialDialog(_mActivity).customView(view = cartDailog)
                val cancel: TextView =
                    cartDailog.findViewById(R.id.cart_cancel)
                cancel.setOnClickListener {
                    materialDialog.dismiss()
                }
                val determine: TextView =
                    cartDailog.findViewById(R.id.cart_sure)
                determine.setOnClickListener {
                    // The id is read before removeAt, because removal shifts the later items'
                    // indices.
                    mViewModel.deleteOrderById(mAdapter.getItem(parentPos).items[childPos].id)
                    mAdapter.data[parentPos].items.removeAt(childPos)
                    // A store left with no goods is removed as a row, so no empty group stays in
                    // the list.
                    if (mAdapter.data[parentPos].items.isEmpty()) {
                        mAdapter.removeAt(parentPos)
                    } else {
                        mAdapter.notifyItemChanged(parentPos)
                    }
                    planCount()
                    materialDialog.dismiss()
                }
                materialDialog.show()
            }
        }

        /** 结算*/
        cart_apply.setOnClickListener {
            var data = AddStoreItemOrderRequestBean()
            var money = 0f
            for (item in mAdapter.data) {
                for (goods in item.items) {
                    if (goods.isSelected == 1) {
                        data.orderItemIds.add(goods.id)
                        // toFloat throws if moneyLabel is not a number; for example, a price of
                        // "12.5" with count 2 adds 25.0.
                        money += goods.moneyLabel.toFloat() * goods.count
                    }
                }
            }
            data.moneyTotal = money.toString()
            // With nothing selected, only a toast is shown and no screen opens.
            if (data.orderItemIds.isEmpty()) shortToast("请选择要结算的商品", _mActivity)
            else {
                val intent = Intent(_mActivity, ShopPayActivity::class.java)
                // putExtra only accepts a Serializable or Parcelable object here, so the bean's
                // type must be one of these.
                intent.putExtra("shop_request", data)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads the cart each time the fragment resumes, for example on return from
        // ShopPayActivity, and the uiState observer redraws everything.
        mViewModel.getOrderItemList()
    }

    /** 如果商品有一项未被选择，更新全选的状态*/
    private fun updateBottomCheckState() {
        // An empty data list leaves this true, so select-all ends up checked when there are no
        // stores.
        var isAllChecked = true
        for (storeBean in mAdapter.data) {
            if (!storeBean.isChecked) {
                isAllChecked = false
            }
        }
        checkbox_all.isChecked = isAllChecked
    }

    private fun planCount() {
        //获取选中商品总数量和总价
        var money = 0f
        var totalSize: Int = 0
        for (storeBean in mAdapter.data) {
            for (goodsBean in storeBean.items) {
                // An item counts if its store is checked or if it is selected itself; for example,
                // a checked store with counts 2 and 3 at price "10" gives 5 items and 50.0.
                if (storeBean.isChecked || goodsBean.isSelected == 1) {
                    money += goodsBean.moneyLabel.toFloat() * goodsBean.count
                    totalSize += goodsBean.count
                }
            }
        }
        // The button label shows the total number of units, not the number of distinct goods.
        cart_apply.text = "结算($totalSize)"
        cart_all_money.text = "合计：$money"
    }
}
