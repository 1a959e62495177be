/*
 * Shows one store item and lets the user pick its options, then add it to the cart or go to
 * payment. initData loads the item by storeItemId, and its observer fills the header, the prices,
 * a two-tab pager and an image banner. The host calls addOrderItem. The first call fetches the
 * option types, and their observer builds the bottom sheet once. Every option pick updates
 * priceRequestBean and asks for a new price, and the price observer feeds dialogTitleTv and
 * montyTotal. The sheet's confirm button then adds the item to the cart or starts ShopPayActivity.
 * The cart count is refreshed on each resume and after each cart add.
 */
package com.data.firefly.ui.shop_detail

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddOrderItemRequestBean
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.data.firefly.data.request.GetStoreItemTypePriceRequestBean
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.data.firefly.ui.goods_detail.web.GoodsWebFragment
import com.data.firefly.ui.shop_detail.shop_comment.ShopCommentFragment
import com.data.firefly.ui.shop_pay.ShopPayActivity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.util.DensityUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_shop_detail.*
import kotlinx.android.synthetic.main.shop_bottom_dialog.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopDetailFragment : BaseFragment() {

    /**
     * Supplied by Koin and handed to the base class through getViewModel.
     */
    private val mViewModel: ShopDetailViewModel by viewModel()

    /**
     * Stays -1 unless newInstance sets it, and initData passes it on unchanged.
     */
    var storeItemId = -1

    /**
     * Stays -1 until the first non-null item arrives.
     */
    var storeId = -1

    /**
     * One instance is reused for the life of the fragment. storeItemOptionIds holds one option id
     * per type, indexed by the type's position, and the same list is passed into the cart and pay
     * requests.
     */
    private val priceRequestBean = GetStoreItemTypePriceRequestBean()

    companion object {
        // storeItemId is set on the instance, not through arguments.
        fun newInstance(storeItemId: Int): ShopDetailFragment {
            val fragment = ShopDetailFragment()
            fragment.storeItemId = storeItemId
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_shop_detail

    override fun initView() {
        // Sets the banner height to DensityUtils.getWidth(), tying its height to that width value.
        detail_banner.layoutParams.height = DensityUtils.getWidth()
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun initData() {
        // Called once. The result comes back through storeItemState.
        mViewModel.getStoreItemById(storeItemId)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the cart count is current again after returning from another
        // screen.
        mViewModel.getStoreCount()
    }

    override fun createObserver() {
        // A null item leaves the screen as it was.
        mViewModel.storeItemState.observe(this, {
            if (it != null) {
                // The goods' store, for the store link; the cart, price and pay requests use storeItemId.
                storeId = it.storeId
                (_mActivity as ShopDetailActivity).updateHeader(it.title)
                detail_title.text = it.title
                detail_order_num.text = it.orderCountLabel.toString() + "人购买"
                detail_money.text = "¥" + it.moneyLabel
                detail_price.text = it.priceLabel

                // ORing adds strike-through and keeps any flags already set, marking priceLabel as
                // the crossed-out price.
                detail_price.paintFlags = detail_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                // The pages and the tab titles are matched by index, so both lists must be added
                // to in the same order.
                val data = arrayListOf<Fragment>()
                val name = arrayListOf<String>()

                data.add(GoodsWebFragment.newInstance(it.content))
                data.add(ShopCommentFragment.newInstance(storeItemId))
                name.add("商品详情")
                name.add("用户评价")
                val vpAdapter = ViewPagerFragmentAdapter(childFragmentManager, data)
                view_pager.adapter = vpAdapter
                sliding_tab_layout.setViewPager(view_pager, name.toTypedArray())

                // With two pages the limit is 2, which keeps both pages alive while tabs switch.
                view_pager.offscreenPageLimit = name.size
                view_pager.currentItem = 0
                sliding_tab_layout.currentTab = 0
                // Brings the tab strip's highlight in line with page 0.
                sliding_tab_layout.onPageSelected(0)

                view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int, positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                    }
                })

                sliding_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(id: Int) {

                    }

                    override fun onTabReselect(id: Int) {
                    }
                })


                (detail_banner as Banner<String, BannerImageAdapter<String>>).setAdapter(object : BannerImageAdapter<String>(it.coverUrls) {
                    override fun onBindView(
                        holder: BannerImageHolder, data: String, position: Int,
                        size: Int
                    ) {
                        // CENTER_INSIDE together with noTransformation shows each cover image
                        // whole, scaled down if needed but not cropped.
                        holder.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        Glide.with(holder.itemView)
                            .load(data)
                            .apply(RequestOptions.noTransformation())
                            .into(holder.imageView)
                    }
                })
                    .addBannerLifecycleObserver(this)
                    .setIndicator(CircleIndicator(_mActivity))
                    .setOnBannerListener { data, position ->

                    }
            }
        })

        // Fires after getItemTypeById, which addOrderItem calls only while bottomDialog is
        // uninitialized, so the sheet is built from the first type list.
        mViewModel.typeListState.observe(this, {
            val inflate = LayoutInflater.from(_mActivity)
                .inflate(R.layout.shop_bottom_dialog, null)

            // The priceState observer writes to this field, so it must be assigned before the
            // getItemPrice call below.
            dialogTitleTv = inflate.shop_dialog_title

            val conetentView = inflate.shop_dialog_content

            val numberView = inflate.number_view
            // Keeps the quantity at 1 or more.
            numberView.setMinValue(1)

            conetentView.layoutManager = LinearLayoutManager(_mActivity)
            val shopBottomAdapter = ShopBottomAdapter()
            shopBottomAdapter.bottomClick = object : ShopBottomAdapter.OnBottomClick {
                // pos is the type's index and replaces that slot, which exists because the list is
                // prefilled below. For example, [11, 21] with option 22 picked in type 1 becomes
                // [11, 22], then a new price is requested.
                override fun OnBottomClick(pos: Int, id: Int) {
                    priceRequestBean.storeItemOptionIds[pos] = id
                    mViewModel.getItemPrice(priceRequestBean)
                }
            }
            conetentView.adapter = shopBottomAdapter

            // Preselect the first option of every type before querying the price
            priceRequestBean.storeItemId = storeItemId
            priceRequestBean.storeItemOptionIds.clear()
            // Takes index 0 of each type's options, so every type needs at least one option.
            it.list.forEach { lb ->
                priceRequestBean.storeItemOptionIds.add(lb.storeItemTypeOptions[0].id)
            }
            mViewModel.getItemPrice(priceRequestBean)

            shopBottomAdapter.setList(it.list)
            // Kept in a field, so later addOrderItem calls reshow this same sheet with its earlier
            // choices and quantity.
            bottomDialog = MaterialDialog(_mActivity, BottomSheet())
                .customView(view = inflate)

            inflate.shop_dialog_close.setOnClickListener {
                bottomDialog.dismiss()
            }

            inflate.shop_dialog_sure.setOnClickListener {
                // Read at click time, so it follows the latest addOrderItem call.
                if (isAddCart) {
                    mViewModel.addOrderItem(
                        AddOrderItemRequestBean(
                            numberView.getValueData(),
                            storeItemId, priceRequestBean.storeItemOptionIds
                        )
                    )
                } else if (montyTotal.isNotEmpty()) {
                    // Without a price for the chosen options (暂无库存) the pay screen is not opened.
                    val intent = Intent(_mActivity, ShopPayActivity::class.java)
                    // The total is the unit price times the count. For example, montyTotal "12.5"
                    // with count 3 gives "37.5".
                    intent.putExtra(
                        "shop_request",
                        AddStoreItemOrderRequestBean(
                            0, numberView.getValueData(),
                            "", storeItemId, priceRequestBean.storeItemOptionIds, arrayListOf(),
                            (montyTotal.toFloat() * numberView.getValueData()).toString()
                        )
                    )
                    startActivity(intent)
                }
            }

            bottomDialog.show()
        })
        mViewModel.priceState.observe(this, {
            if (it == null) {
                // A null price is shown as out of stock, and the last price no longer holds.
                dialogTitleTv.text = "暂无库存"
                montyTotal = ""
            } else {
                dialogTitleTv.text = "¥" + it.moneyLabel
                // montyTotal is only set from a returned price, so it stays empty until the first
                // price arrives; the pay screen gets it times the chosen count.
                montyTotal = it.moneyLabel
            }
        })
        // Refreshes the cart badge and closes the sheet, which stays available for reuse.
        mViewModel.addCartState.observe(this, {
            shortToast("添加购物车成功", _mActivity)
            mViewModel.getStoreCount()
            bottomDialog.dismiss()
        })
        // Hosts other than ShopDetailActivity ignore the count.
        mViewModel.countState.observe(this, { data ->
            if (_mActivity is ShopDetailActivity) {
                (_mActivity as ShopDetailActivity).updateCartCount(data)
            }
        })
    }

    /**
     * Decides whether the sheet's confirm button adds to the cart (true) or opens payment (false).
     */
    var isAddCart = true

    lateinit var bottomDialog: MaterialDialog

    /**
     * Sets the mode first and then shows the sheet. On the first call the sheet does not exist
     * yet, so the type list is fetched and the typeListState observer shows it.
     */
    fun addOrderItem(isAddCart: Boolean) {
        this.isAddCart = isAddCart
        if (::bottomDialog.isInitialized) {
            bottomDialog.show()
        } else {
            mViewModel.getItemTypeById(storeItemId)
        }
    }

    /**
     * Assigned when the sheet is built and written by the priceState observer.
     */
    lateinit var dialogTitleTv: TextView

    /**
     * Holds the unit price of the current option choice as text, or is empty when there is none.
     */
    private var montyTotal = ""

}
