/*
 * Shows one product's detail page and collects the choices needed for an order: service type,
 * address, date and time slot, and coupon. initData asks the view model for the goods data and the
 * date list, and createObserver routes each LiveData result into an adapter or into the page's
 * views. The goods result starts both coupon requests and builds the description, cost and comment
 * tabs. A location fix or an address returned from the address screen loads the service types. The
 * time dialog, the coupon dialog and that address result all write into one shared
 * AddOrderRequestBean, which onSureClick checks and hands to ConfirmOrderActivity.
 */
package com.data.firefly.ui.goods_detail

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.data.response.GetAddressListResponseBean
import com.data.firefly.ui.adapter.ViewPagerFragmentAdapter
import com.data.firefly.ui.address_manager.ADDRESS_MANAGER_REQUEST_CODE
import com.data.firefly.ui.address_manager.ADDRESS_MANAGER_RESULT_CODE
import com.data.firefly.ui.address_manager.AddressManagerActivity
import com.data.firefly.ui.confirm_order.ConfirmOrderActivity
import com.data.firefly.ui.goods_detail.comment_list.CommentListFragment
import com.data.firefly.ui.goods_detail.web.GoodsWebFragment
import com.data.firefly.ui.login.PhoneLoginActivity
import com.data.firefly.view.PileLayout
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.util.GlideUtils
import com.elsaro.baselib.view.CustomTextView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.properties.Delegates

/**
 * Selection state lives in the adapters' selPos fields and in mRequestBean. Both bottom-sheet
 * dialogs are built on first use and then kept.
 */
class GoodsDetailFragment : BaseFragment() {
    companion object {
        /**
         * goodsId is assigned straight onto the field. It must be set before initData or the
         * location callback reads it, because a notNull delegate throws IllegalStateException when
         * read before it is assigned.
         */
        fun newInstance(goodsId: Int): GoodsDetailFragment {
            val fragment = GoodsDetailFragment()
            fragment.goodsId = goodsId
            return fragment
        }
    }

    private val mViewModel by viewModel<GoodsDetailViewModel>()
    private var goodsId: Int by Delegates.notNull()

    private val serviceAdapter = DetailServiceAdapter(0)
    /**
     * The boolean separates the two coupon lists. Only the adapter built with true gets a click
     * listener, in showCouponDialog, so only those coupons can be chosen.
     */
    private val couponAvlAdapter = CouponAvlAdapter(true)
    private val couponUnAvlAdapter = CouponAvlAdapter(false)
    /**
     * dateAdapter is created in initView, but timeAdapter is only assigned the first time
     * showTimeDialog builds its dialog. In this code getTimeList is only called after that point,
     * so timeListState updates always find timeAdapter set.
     */
    private lateinit var dateAdapter: DetailDateAdapter
    private lateinit var timeAdapter: DetailTimeAdapter

    /**
     * Filled in over several steps: itemId and goodsName from the goods data, coupon fields from
     * the default or tapped coupon, address fields from onActivityResult, time fields from the
     * time dialog's confirm button, and service type fields in onSureClick.
     */
    private val mRequestBean = AddOrderRequestBean()

    /**
     * Both dialogs stay null until first opened. After that the same instance is reused, and its
     * child listeners are attached again on every open.
     */
    private var timeDialog: BottomSheetDialog? = null
    private var couponDialog: BottomSheetDialog? = null

    override fun initView() {
        val drawable = ContextCompat.getDrawable(_mActivity, R.mipmap.ic_arrow_right)
        // setCompoundDrawables draws with the drawable's own bounds, so the 12dp bounds set here
        // are what make the arrow visible. A drawable with unset bounds would draw nothing.
        drawable?.setBounds(0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12))
        requireView().findViewById<TextView>(R.id.goods_detail_comment_num).setCompoundDrawables(null, null, drawable, null)
        dateAdapter = DetailDateAdapter()
        requireView().findViewById<RecyclerView>(R.id.detail_service_rv).layoutManager = GridLayoutManager(_mActivity, 2)
        // Moves the single selection and redraws only the old and new rows. For example, selPos 0
        // and a tap on row 1 sets selPos to 1 and refreshes rows 0 and 1. Tapping the row that is
        // already selected returns at once.
        serviceAdapter.setOnItemClickListener { adapter, view, position ->
            val oldPos = serviceAdapter.selPos
            if (oldPos == position) {
                return@setOnItemClickListener
            }
            serviceAdapter.selPos = position
            serviceAdapter.notifyItemChanged(oldPos)
            serviceAdapter.notifyItemChanged(position)
        }
        requireView().findViewById<RecyclerView>(R.id.detail_service_rv).adapter = serviceAdapter
        // Shown while the type list is empty, for example when the region has no service types.
        // onSureClick blocks the order in that case with the same text.
        serviceAdapter.setEmptyView(LayoutInflater.from(_mActivity).inflate(R.layout.view_empty, null).also {
            it.findViewById<TextView>(R.id.empty_tv).text = "暂不支持该区域"
        })
        requireView().findViewById<ConstraintLayout>(R.id.detail_address).setOnClickListener {
            //进入地址管理界面
            if (SpSetting.userId == 0) {
                startActivity(Intent(_mActivity, PhoneLoginActivity::class.java))
            } else {
                startActivityForResult(Intent(_mActivity, AddressManagerActivity::class.java), ADDRESS_MANAGER_REQUEST_CODE)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.detail_time_cl).setOnClickListener {
            showTimeDialog()
        }
        requireView().findViewById<LinearLayout>(R.id.detail_coupon_ll).setOnClickListener {
            showCouponDialog()
        }
        //还要定位
        val locationManager = TencentLocationManager.getInstance(_mActivity)
        // This asks for a single fix, delivered on the main looper so the listener can touch
        // views. Without an adCode the service types load only once an address is chosen. A fix
        // that arrives after the user left (the view is gone) is dropped.
        locationManager.requestSingleFreshLocation(null, object : TencentLocationListener {
            // Only the location and the view's presence are checked; errorNo and reason are not
            // read. The adCode, when present, selects which service types getItemTypeList loads.
            override fun onLocationChanged(location: TencentLocation?, errorNo: Int, reason: String?) {
                if (location != null && view != null) {
                    if (!location.name.isNullOrBlank()) {
                        //拿到的位置信息   不为空的话赋值给textview
                        requireView().findViewById<CustomTextView>(R.id.detail_address_location).text = location.name
                    }
                    if (!location.getadCode().isNullOrBlank()) {
                        mViewModel.getItemTypeList(goodsId, location.getadCode())
                    }

                }
            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

            }

        }, Looper.getMainLooper())
    }

    /**
     * The first call builds the dialog, the horizontal date list and the time grid with their tap
     * listeners. Every call rebinds the close and confirm buttons and the time grid's adapter. The
     * time list for the selected date is requested only when the dialog is not already showing,
     * just before it is shown.
     */
    private fun showTimeDialog() {
        // Until the dates have loaded there is nothing to pick from, so the tap does nothing.
        if (dateAdapter.data.isEmpty()) {
            return
        }
        if (timeDialog == null) {
            timeDialog = BottomSheetDialog(_mActivity, R.style.BottomSheetDialogBg).also { it.setContentView(R.layout.detail_time_picker) }
            timeDialog!!.findViewById<RecyclerView>(R.id.detail_time_date)!!.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
            // Picking another date clears the chosen slot (selPos null) and reloads the slots for
            // that date's value. A time already confirmed earlier stays in mRequestBean until the
            // confirm button is pressed again.
            dateAdapter.setOnItemClickListener { adapter, view, position ->
                if (dateAdapter.selPos != position) {
                    val old = dateAdapter.selPos
                    dateAdapter.selPos = position
                    dateAdapter.notifyItemChanged(old)
                    dateAdapter.notifyItemChanged(position)
                    timeAdapter.selPos = null
                    mViewModel.getTimeList(dateAdapter.getItem(dateAdapter.selPos).value)
                }
            }
            timeDialog!!.findViewById<RecyclerView>(R.id.detail_time_date)!!.adapter = dateAdapter
            timeAdapter = DetailTimeAdapter(null)
            // Disabled slots ignore taps. A null selPos means no slot is chosen; otherwise the old
            // and new cells are redrawn.
            timeAdapter.setOnItemClickListener { adapter, view, position ->
                if (!timeAdapter.getItem(position).disabled) {
                    val old = timeAdapter.selPos
                    if (old == null || old != position) {
                        timeAdapter.selPos = position
                        old?.let { timeAdapter.notifyItemChanged(it) }
                        timeAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
        val close = timeDialog!!.findViewById<ImageView>(R.id.detail_time_close)
        val rv = timeDialog!!.findViewById<RecyclerView>(R.id.detail_time_rv)
        val sure = timeDialog!!.findViewById<TextView>(R.id.detail_time_sure)
        close!!.setOnClickListener {
            timeDialog!!.dismiss()
        }
        // With no slot chosen, confirm only closes the dialog, so any earlier label and bean
        // values remain. With a slot chosen, the label is built as value, dayLabel in parentheses,
        // a space, then timeLabel. The identical string goes into serviceTime, so the page and the
        // order show the same text.
        sure!!.setOnClickListener {
            if (timeAdapter.selPos != null) {
                val item = dateAdapter.getItem(dateAdapter.selPos)
                requireView().findViewById<TextView>(R.id.detail_time_sel).text =
                    "${item.value}(${item.dayLabel}) ${timeAdapter.getItem(timeAdapter.selPos!!).timeLabel}"
                mRequestBean.apply {
                    itemTimeId = timeAdapter.getItem(timeAdapter.selPos!!).id
                    serviceTime = "${item.value}(${item.dayLabel}) ${timeAdapter.getItem(timeAdapter.selPos!!).timeLabel}"
                    appointDate = item.value
                    timeMoney = timeAdapter.getItem(timeAdapter.selPos!!).money
                    timeMoneyLabel = timeAdapter.getItem(timeAdapter.selPos!!).moneyLabel
                }
            }
            timeDialog!!.dismiss()
        }
        rv!!.adapter = timeAdapter
        rv.layoutManager = GridLayoutManager(_mActivity, 4)
        // Checking isShowing stops a second call from reloading times while the dialog is open.
        if (!timeDialog!!.isShowing) {
            mViewModel.getTimeList(dateAdapter.getItem(dateAdapter.selPos).value)
            timeDialog!!.show()
        }
    }

    /**
     * Tab titles are rebuilt on every open from the adapters' current sizes. For example, 3 usable
     * and 1 unusable coupons give "可用优惠券（3）" and "不可用优惠券（1）".
     */
    private fun showCouponDialog() {
        if (couponDialog == null) {
            couponDialog = BottomSheetDialog(_mActivity, R.style.BottomSheetDialogBg).also {
                it.setContentView(R.layout.detail_coupon_picker)
            }

        }
        val avlRv = couponDialog!!.findViewById<RecyclerView>(R.id.available_rv)
        val unAvlRv = couponDialog!!.findViewById<RecyclerView>(R.id.unavailable_rv)
        avlRv!!.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        avlRv.adapter = couponAvlAdapter
        couponAvlAdapter.setEmptyView(R.layout.view_empty)
        // Same formatting as the couponAvlState default. With discountLabel "8", a maxMoneyLabel
        // of "20" gives "8折优惠券(最高减20元)", while a blank or "0" maxMoneyLabel gives "8折优惠券(按折扣减免)".
        // The summary view then takes the same red chip style, and the dialog closes.
        couponAvlAdapter.setOnItemClickListener { adapter, view, position ->
            val old = couponAvlAdapter.selPos
            couponAvlAdapter.selPos = position
            couponAvlAdapter.notifyItemChanged(old)
            couponAvlAdapter.notifyItemChanged(position)
            val item = couponAvlAdapter.getItem(position)
            mRequestBean.apply {
                couponId = item.couponId
                discount = item.discount
                couponDesc = "${item.discountLabel}折优惠券(${if (item.maxMoneyLabel.isBlank() || item.maxMoneyLabel == "0") "按折扣减免" else "最高减${item.maxMoneyLabel}元"})"
            }
            requireView().findViewById<TextView>(R.id.detail_coupon_value).text = "${item.discountLabel}折券"
            requireView().findViewById<TextView>(R.id.detail_coupon_value).setTextColor(Color.parseColor("#EA002F"))
            requireView().findViewById<TextView>(R.id.detail_coupon_value).setPadding(DensityUtils.dp2px(6), DensityUtils.dp2px(2), DensityUtils.dp2px(6), DensityUtils.dp2px(2))
            requireView().findViewById<TextView>(R.id.detail_coupon_value).background = ContextCompat.getDrawable(_mActivity, R.drawable.coupon_detail_value_bg)
            couponDialog!!.dismiss()
        }
        unAvlRv!!.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        unAvlRv.adapter = couponUnAvlAdapter
        couponUnAvlAdapter.setEmptyView(R.layout.view_empty)
        val commonLayout = couponDialog!!.findViewById<CommonTabLayout>(R.id.common_tab_layout)
        commonLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 shows the usable list; any other tab shows the unusable one.
                if (position == 0) {
                    avlRv.visibility = View.VISIBLE
                    unAvlRv.visibility = View.GONE
                } else {
                    avlRv.visibility = View.GONE
                    unAvlRv.visibility = View.VISIBLE
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        val tabList = ArrayList<CustomTabEntity>()
        tabList.add(CouponTabData("可用优惠券（${couponAvlAdapter.data.size}）"))
        tabList.add(CouponTabData("不可用优惠券（${couponUnAvlAdapter.data.size}）"))
        commonLayout.setTabData(tabList)
        if (!couponDialog!!.isShowing) {
            couponDialog!!.show()
        }
    }

    /**
     * The date list must be loaded before the time dialog can open, because showTimeDialog returns
     * while dateAdapter is empty.
     */
    override fun initData() {
        mViewModel.getGoodsData(goodsId)
        mViewModel.getDateList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If no bean arrives, addressId stays null and onSureClick still asks for an address.
        if (requestCode == ADDRESS_MANAGER_REQUEST_CODE && resultCode == ADDRESS_MANAGER_RESULT_CODE) {
            //拿到回传来的bean  赋值到界面上
            val bean: GetAddressListResponseBean.ListBean? = data?.getParcelableExtra("address_manager_data")

            // Both address lines use the same "first(second)" layout, and the same strings are
            // copied into the bean.
            requireView().findViewById<CustomTextView>(R.id.detail_address_location).text = "${bean?.location}(${bean?.address})"
            requireView().findViewById<TextView>(R.id.detail_address_message).text = "${bean?.userName}(${bean?.userPhone})"
            mRequestBean.apply {
                addressId = bean?.id
                serviceAddress = "${bean?.location}(${bean?.address})"
                serviceContent = "${bean?.userName}(${bean?.userPhone})"
            }
            if (bean != null) {
                // Reloads service types for the chosen address's county. This replaces any list
                // loaded from the location fix.
                mViewModel.getItemTypeList(goodsId, bean.countyCode)
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        // Each goods result rebuilds the banner and the tab pager, stores itemId and goodsName in
        // the bean, and requests both coupon lists, once with true and once with false.
        mViewModel.goodsDataState.observe(this) {
            (_mActivity as GoodsDetailActivity).updateTitleView(it.title)
            requireView().findViewById<CustomTextView>(R.id.goods_detail_title).text = it.title
            requireView().findViewById<TextView>(R.id.goods_detail_order_num).text = "成交${it.orderCount}单"
            requireView().findViewById<Banner<String, BannerImageAdapter<String>>>(R.id.detail_banner).apply {
                this.setAdapter(object : BannerImageAdapter<String>(it.coverUrls) {
                    override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
                        // FIT_XY together with noTransformation stretches each cover image to fill
                        // its holder without Glide cropping it.
                        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                        Glide.with(holder.itemView)
                            .load(data)
                            .apply(RequestOptions.noTransformation())
                            .into(holder.imageView)
                    }
                })
                // Ties the banner to this fragment's lifecycle.
                this.addBannerLifecycleObserver(this@GoodsDetailFragment)
                this.setIndicator(CircleIndicator(_mActivity))
                this.setOnBannerListener { data, position ->

                }
            }
            mRequestBean.apply {
                itemId = it.id
                goodsName = it.title
            }
            //获取优惠券数据
            mViewModel.getItemCouponList(it.id, true)
            // Both coupon lists need the goods id, so they are requested only after the goods data
            // arrives.
            mViewModel.getItemCouponList(it.id, false)
            val fragments = ArrayList<Fragment>()
            val mTitles = ArrayList<String>()
            fragments.add(GoodsWebFragment.newInstance(it.serviceDescription))
            fragments.add(GoodsWebFragment.newInstance(it.costDescription))
            fragments.add(CommentListFragment.newInstance(it.id))
            mTitles.add("服务内容")
            mTitles.add("费用说明")
            mTitles.add("用户评价")
            val adapter = ViewPagerFragmentAdapter(childFragmentManager, fragments)
            requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(requireView().findViewById(R.id.view_pager), mTitles.toTypedArray())
            // The limit equals the page count of 3, so the web pages and the comment list all stay
            // alive while the user switches tabs.
            requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = mTitles.size
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).currentTab = 0
            // Puts the pager and the tab strip both on the first tab, so the indicator matches
            // page 0 when the pager is rebuilt.
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).onPageSelected(0)
            requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {

                }

                override fun onTabReselect(position: Int) {

                }

            })

        }
        mViewModel.typeListState.observe(this) {
            // Resets the selection to the first type before the list is swapped in, so an index
            // from an older, longer list cannot point past the new one.
            serviceAdapter.selPos = 0
            serviceAdapter.setList(it.list)
        }
        mViewModel.dateListState.observe(this) {
            dateAdapter.setList(it.list)
        }
        mViewModel.timeListState.observe(this) {
            timeAdapter.setList(it.list)
        }
        mViewModel.couponAvlState.observe(this) {
            // The first usable coupon is chosen by default and written into the bean and the
            // summary view. An empty list leaves the bean's coupon fields and the view as they
            // were.
            if (it.list.isNotEmpty()) {
                couponAvlAdapter.selPos = 0
                val item = it.list[0]
                mRequestBean.apply {
                    couponId = item.couponId
                    discount = item.discount
                    couponDesc = "${item.discountLabel}折优惠券(${if (item.maxMoneyLabel.isBlank() || item.maxMoneyLabel == "0") "按折扣减免" else "最高减${item.maxMoneyLabel}元"})"
                }
                requireView().findViewById<TextView>(R.id.detail_coupon_hint).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.detail_coupon_value).text = "${item.discountLabel}折券"
                requireView().findViewById<TextView>(R.id.detail_coupon_value).setTextColor(Color.parseColor("#EA002F"))
                requireView().findViewById<TextView>(R.id.detail_coupon_value).setPadding(DensityUtils.dp2px(6), DensityUtils.dp2px(2), DensityUtils.dp2px(6), DensityUtils.dp2px(2))
                requireView().findViewById<TextView>(R.id.detail_coupon_value).background = ContextCompat.getDrawable(_mActivity, R.drawable.coupon_detail_value_bg)

            }
            couponAvlAdapter.setList(it.list)
        }
        mViewModel.couponUnAvlState.observe(this) {
            couponUnAvlAdapter.setList(it.list)
        }
    }

    /**
     * The count keeps the view's default colour, and only the appended text is tinted. For
     * example, 12 shows as "12评论" with "评论" in text_color_8.
     */
    fun showCommentNum(num: Int) {
        val spannable = SpannableStringBuilder(num.toString())
        spannable.append(
            "评论",
            ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.text_color_8)),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.goods_detail_comment_num).text = spannable
    }

    /**
     * Checks run in order: service types loaded, then address, then time, and only the first
     * failure is shown. The service type fields are read from serviceAdapter.selPos, which points
     * into a non-empty list because the list was checked and selPos is reset to 0 on each new
     * list.
     */
    fun onSureClick() {
        //点击确定按钮，此时将所有的参数传入下一个界面
        if (serviceAdapter.data.size == 0) {
            shortToast("暂不支持该区域", _mActivity)
            return
        }
        if (mRequestBean.addressId == null) {
            shortToast("请选择地址", _mActivity)
            return
        }
        if (mRequestBean.itemTimeId == null) {
            shortToast("请选择时间", _mActivity)
            return
        }
        mRequestBean.apply {
            itemTypeAreaId = serviceAdapter.getItem(serviceAdapter.selPos).itemTypeAreaId
            serviceMoney = serviceAdapter.getItem(serviceAdapter.selPos).money
            serviceMoneyLabel = serviceAdapter.getItem(serviceAdapter.selPos).moneyLabel
            serviceName = serviceAdapter.getItem(serviceAdapter.selPos).name
        }
        val intent = Intent(_mActivity, ConfirmOrderActivity::class.java)
        intent.putExtra("confirm_order_data", mRequestBean)
        startActivity(intent)
    }

    /**
     * Clears the pile first, so a repeated call replaces the avatars rather than adding to them.
     * Each URL becomes one 24dp circular image, and an empty list leaves the pile empty.
     */
    fun showAvatar(avatars: ArrayList<String>) {
        requireView().findViewById<PileLayout>(R.id.goods_detail_pilelayout).removeAllViews()
        for (avatar in avatars) {
            val view = ImageView(_mActivity)
            val params = ViewGroup.MarginLayoutParams(DensityUtils.dp2px(24), DensityUtils.dp2px(24))
            view.layoutParams = params
            GlideUtils.loadCircleImage(view, _mActivity, avatar)
            requireView().findViewById<PileLayout>(R.id.goods_detail_pilelayout).addView(view)
        }
    }
}
