/*
 * Builds the home screen: a fixed row of five service shortcuts, a two-row horizontal tag strip
 * with its own position line, an advert banner, and category sections of goods, all filled by
 * observers in createObserver after initData asks HomeViewModel for data. The chosen city is held
 * in the city field and in SpSetting. It changes through the city picker result or through the
 * popup offered after a single location fix, and each change reloads the category data and the
 * weather. Location goes through the permissions dispatcher: getLocationWithPermissionCheck leads
 * to getLocation, which closes the hint popup and starts the location request. Weather is looked
 * up by city name on every resume and written to the view on its UI thread.
 */
package com.data.firefly.ui.main.home

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.GetAdvertListResponseBean
import com.data.firefly.data.response.IconNameBean
import com.data.firefly.ui.city_picker.CITY_REQUEST_CODE
import com.data.firefly.ui.city_picker.CITY_RESULT_CODE
import com.data.firefly.ui.city_picker.CityPickerActivity
import com.data.firefly.ui.city_picker.model.City
import com.data.firefly.ui.driver.DriverActivity
import com.data.firefly.ui.engineer_apply.EngineerApplyActivity
import com.data.firefly.ui.goods_detail.GoodsDetailActivity
import com.data.firefly.ui.login.PhoneLoginActivity
import com.data.firefly.ui.main.MainActivity
import com.data.firefly.ui.main.all.AllRightAdapter
import com.data.firefly.ui.mine_coupon.MineCouponActivity
import com.data.firefly.ui.search.SearchActivity
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import com.data.firefly.ui.web.WebViewActivity
import com.data.firefly.utils.IconUtil
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.qweather.sdk.bean.base.Code
import com.qweather.sdk.bean.base.Lang
import com.qweather.sdk.bean.base.Unit
import com.qweather.sdk.bean.geo.GeoBean
import com.qweather.sdk.bean.weather.WeatherNowBean
import com.qweather.sdk.view.QWeather
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.view.CustomTextView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator

import java.util.concurrent.Executors

import me.jessyan.autosize.utils.ScreenUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils


/**
 * Lets findViewById be typed to a banner whose items and image adapter share the advert item type.
 */
private typealias AdvertBanner = Banner<GetAdvertListResponseBean.GetAdvertListResponseBeanItem, BannerImageAdapter<GetAdvertListResponseBean.GetAdvertListResponseBeanItem>>
/**
 * The city field and the two adapters are shared by the click listeners, the observers and the
 * location and weather callbacks, so every path reads the current city and tag list.
 */
class HomeFragment : BaseFragment() {

    // Assigned only in initLocation, the one place that uses it. Reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mLocationManager: TencentLocationManager
    // Set only when initData shows the permission hint. It is dismissed once location access is
    // granted, and stays null if the hint never appeared.
    private var permissionPop: BasePopupView? = null

    companion object {
        fun newInstance() = HomeFragment()
    }

    private val mViewModel: HomeViewModel by viewModel()

    // The tag adapter's data also serves as the lookup from a category id to its tab position, for
    // header clicks and the "more" buttons. Those lookups find nothing until topCategoryState has
    // filled it.
    private val homeHeaderAdapter = HomeHeaderAdapter()
    private val homeTagAdapter = HomeTagAdapter()
    // Built from SpSetting when the fragment is constructed. Its code is sent with getAllData, and
    // its name drives the weather lookup and the comparison with the located city.
    var city = City(SpSetting.cityName, "", SpSetting.cityCode)
    // Recomputed on each initData call. It is true only when the hint popup should be shown.
    private var isShowPop = true

    // Sets up the header and tag lists first, then the city label, and then starts the location
    // flow. The location step either asks the user itself or runs the permission check directly.
    override fun initView() {
        initHeaderView()
        //标签
        initTagView()

        // Shows the city as restored from SpSetting, or as replaced by the picker or the location
        // popup.
        requireView().findViewById<CustomTextView>(R.id.home_search_city_name).text = city.name
        requireView().findViewById<CustomTextView>(R.id.home_search_city_name).setOnClickListener {
            // CITY_REQUEST_CODE is the request code checked in onActivityResult.
            startActivityForResult(Intent(_mActivity, CityPickerActivity::class.java), CITY_REQUEST_CODE)
        }

        // ACTION_DIAL opens the dialer with the number filled in and places no call itself, so no
        // call permission is needed.
        requireView().findViewById<AppCompatImageView>(R.id.home_header_phone)
            .setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel: 10000000000")
                    )
                )
            }

        requireView().findViewById<LinearLayout>(R.id.home_search_search).setOnClickListener {
            val intent = Intent(_mActivity, SearchActivity::class.java)
            // Passes the search type to SearchActivity as a string extra.
            intent.putExtra("search_type", "search_shop")
            startActivity(intent)
        }
        // Pull to refresh reruns initData, so the data is fetched again and the hint check is
        // repeated. The spinner is stopped in the categoryState observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            initData()
        }

        // Without fine location, a dialog asks first, and only agreeing triggers the system check.
        // Refusing leaves location off until initView runs again. When access is already granted,
        // the check passes straight through to getLocation.
        if (!PermissionUtils.hasSelfPermissions(_mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            _mActivity.let {
                MaterialDialog(it).show {
                    message(text = "开启定位之后可以获取到精准位置信息，是否同意申请")
                    positiveButton(text = "同意"){
                        this@HomeFragment.getLocationWithPermissionCheck()
                        dismiss()
                    }
                    negativeButton (text="拒绝"){
                        dismiss()
                    }
                }
            }
        } else {
            getLocationWithPermissionCheck()
        }



    }

    // Two rows laid out horizontally, so the tags fill column by column and the strip scrolls
    // sideways.
    private fun initTagView() {
        requireView().findViewById<RecyclerView>(R.id.home_tag_rv).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        // Opens tab 1 of MainActivity with the tapped tag's adapter position.
        homeTagAdapter.setOnItemClickListener { adapter, view, position ->
            (_mActivity as MainActivity).showTab(1, position)
        }
        requireView().findViewById<RecyclerView>(R.id.home_tag_rv).adapter = homeTagAdapter
        requireView().findViewById<RecyclerView>(R.id.home_tag_rv)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Sizes and moves the line to mirror the scroll. Example: with a parent 1000 px
                // wide, extent 400 and range 1600, the width is 1000×400/1600 = 250. Then
                // moveSpace = 1000−250 = 750, and an offset of 600 gives fraction 600/(1600−400) =
                // 0.5, so translationX is 375.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val scrollExtent: Int =
                        recyclerView.computeHorizontalScrollExtent() // 当前屏幕显示的区域宽度
                    val scrollRange: Int =
                        recyclerView.computeHorizontalScrollRange() // 整个区域的宽度
                    val scrollOffset: Int =
                        recyclerView.computeHorizontalScrollOffset() // 当前滚动条的水平偏移   可作为滚动距离
                    // An empty tag list has no scroll range to measure the line against.
                    if (scrollRange == 0) return

                    //设置长度
                    requireView().findViewById<View>(R.id.main_line).layoutParams.width =
                        requireView().findViewById<RelativeLayout>(R.id.parent_layout).width *
                            scrollExtent / scrollRange
                    // Asks for a redraw so the new width set through layoutParams shows up.
                    requireView().findViewById<View>(R.id.main_line).postInvalidate()


                    //可滚动范围
                    val moveSpace = requireView().findViewById<RelativeLayout>(R.id.parent_layout).width -
                            requireView().findViewById<View>(R.id.main_line).width

                    //计算滚动比例
                    val fraction = scrollOffset.toFloat() / (scrollRange - scrollExtent)

                    // Moves the line by a share of the free space rather than by the raw scroll
                    // offset, so it reaches the right edge exactly when scrolling ends.
                    requireView().findViewById<View>(R.id.main_line).translationX = moveSpace * fraction


                }
            })

    }

    // Five fixed entries in a five-column grid, which gives a single row.
    private fun initHeaderView() {
        val list = ArrayList<IconNameBean>()
        list.add(IconNameBean("代驾", R.drawable.ic_driver))
        list.add(IconNameBean("安装", R.mipmap.ic_install))
        list.add(IconNameBean("维修", R.mipmap.ic_repair))
        list.add(IconNameBean("年检", R.drawable.ic_year_check))
        list.add(IconNameBean("搬家", R.drawable.ic_move_house))

        homeHeaderAdapter.setList(list)
        // Position 0 opens DriverActivity, going through login first when no user is stored.
        // Positions 1 to 4 search the tag data for ids 8, 10, 12 and 17 and open tab 1 at that
        // index. If no tag has the id, nothing happens. If several match, showTab runs once for
        // each match and the last one takes effect.
        homeHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            if(_mActivity is MainActivity) {
                when (position) {
                    0 -> {
                        // A userId of 0 is treated as logged out. PhoneLoginActivity receives the
                        // target intent to open after login.
                        if (SpSetting.userId != 0) {
                            startActivity(Intent(_mActivity, DriverActivity::class.java))
                        } else {
                            PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, DriverActivity::class.java))
                        }
                    }
                    1 -> {
                        homeTagAdapter.data.forEachIndexed { idx, item ->
                            if (item.id == 8) {
                                (_mActivity as MainActivity).showTab(1, idx)
                            }
                        }
                    }
                    2 -> {
                        homeTagAdapter.data.forEachIndexed { idx, item ->
                            if (item.id == 10) {
                                (_mActivity as MainActivity).showTab(1, idx)
                            }
                        }
                    }
                    3 -> {
                        homeTagAdapter.data.forEachIndexed { idx, item ->
                            if (item.id == 12) {
                                (_mActivity as MainActivity).showTab(1, idx)
                            }
                        }
                    }
                    4 -> {
                        homeTagAdapter.data.forEachIndexed { idx, item ->
                            if (item.id == 17) {
                                (_mActivity as MainActivity).showTab(1, idx)
                            }
                        }
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.home_header_content).layoutManager =
            GridLayoutManager(_mActivity, 5)
        requireView().findViewById<RecyclerView>(R.id.home_header_content).adapter = homeHeaderAdapter
    }

    // The three requests return through the LiveData observers in createObserver, not through
    // return values.
    override fun initData() {
        mViewModel.getData()
        mViewModel.getAllData(city.code)
        mViewModel.getBannerData()


        //开启定位
        val hasPermission = PermissionUtils.hasSelfPermissions(
            _mActivity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        ///权限被拒绝
        val deny =
            PermissionUtils.shouldShowRequestPermissionRationale(
                _mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial. The hint is therefore shown in either of those states while access is
        // missing.
        isShowPop = !hasPermission && !deny



        if (isShowPop){
            // The hint spans the screen width minus 28 dp, sits 150 px down and animates for 2000
            // ms. It is stored so that granting location can dismiss it.
            permissionPop = XPopup.Builder(context)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoDismiss(true)
                .offsetY(150)
                .animationDuration(2000)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .popupWidth(ScreenUtils.getScreenSize(_mActivity)[0] - DensityUtils.dp2px(28))
                .asCustom(PermissionPop(_mActivity)).show()
        }
    }



    // Only a matching picker result updates the city. The label, SpSetting, the category data and
    // the weather are then all refreshed from the new city.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both values must match the picker round trip: CITY_REQUEST_CODE is the request code sent
        // on the city label tap, and the picker has to answer with CITY_RESULT_CODE. Any other
        // result leaves the current city unchanged.
        if (requestCode == CITY_REQUEST_CODE && resultCode == CITY_RESULT_CODE) {
            // Reads the chosen City from the "city_data" serializable extra.
            city = data?.getSerializableExtra("city_data") as City
            requireView().findViewById<CustomTextView>(R.id.home_search_city_name).text = city.name
            mViewModel.getAllData(city.code)
            SpSetting.cityCode = city.code
            SpSetting.cityName = city.name
            getWeather()
        }
    }

    // Hands this screen's view model to BaseFragment.
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        // Replaces the tag list. This also changes the id-to-position lookup used by the header
        // and the "more" buttons.
        mViewModel.topCategoryState.observe(this) {
            homeTagAdapter.setList(it.list)
        }

        // The banner is hidden for a null or empty list. A new adapter is built from each list
        // that arrives.
        mViewModel.bannerState.observe(this) {
            requireView().findViewById<AdvertBanner>(R.id.banner)
                .setVisibility(if (it.isNullOrEmpty()) View.GONE else View.VISIBLE)
            // Each page loads its item's coverUrl with Glide into the holder's image view.
            requireView().findViewById<AdvertBanner>(R.id.banner)
                .setAdapter(object :
                    BannerImageAdapter<GetAdvertListResponseBean.GetAdvertListResponseBeanItem>(it) {
                    override fun onBindView(
                        holder: BannerImageHolder?,
                        data: GetAdvertListResponseBean.GetAdvertListResponseBeanItem?,
                        position: Int,
                        size: Int
                    ) {
                        holder?.itemView?.let {
                            Glide.with(it).load(data?.coverUrl).into(holder.imageView)
                        }
                    }

                })
            // Clicks act on the item's type. "url" opens the value in WebViewActivity, "item"
            // opens goods detail, and "store_item" opens the shop with store_id. For "item" and
            // "store_item" the value is parsed as an Int and must be numeric. "page" handles
            // apply_for_entry and pick_coupon. Any other type or page value does nothing.
            requireView().findViewById<AdvertBanner>(R.id.banner)
                .addBannerLifecycleObserver(this)
                .setIndicator(RoundLinesIndicator(_mActivity))
                .setOnBannerListener { data, position ->
                    when(it[position].type){
                        "url" -> {
                            WebViewActivity.toActivity(_mActivity, it[position].value)
                        }
                        "item" -> {
                            GoodsDetailActivity.toActivity(_mActivity, it[position].value.toInt())
                        }
                        "store_item" -> {
                            val intent = Intent(_mActivity, ShopDetailActivity::class.java)
                            intent.putExtra("store_id", it[position].value.toInt())
                            startActivity(intent)
                        }
                        "page" -> {
                            when(it[position].value){
                                "apply_for_entry" -> {
                                    // Entry application needs a user. With userId 0, login runs
                                    // first and then opens EngineerApplyActivity.
                                    if (SpSetting.userId == 0) {
                                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, EngineerApplyActivity::class.java))
                                    } else {
                                        startActivity(Intent(_mActivity, EngineerApplyActivity::class.java))
                                    }
                                }
                                "pick_coupon" -> {
                                    if (SpSetting.userId == 0) {
                                        // Opens the coupon screen with mine_coupon_pos 3, going
                                        // through login first when no user is stored.
                                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, MineCouponActivity::class.java).putExtra("mine_coupon_pos", 3))
                                    } else {
                                        startActivity(Intent(_mActivity, MineCouponActivity::class.java).putExtra("mine_coupon_pos", 3))
                                    }

                                }
                            }
                        }
                    }


                }
        }

        // Rebuilds the bottom container from scratch on each emission. An empty list shows the
        // empty layout instead of any sections.
        mViewModel.categoryState.observe(this) {
            requireView().findViewById<LinearLayout>(R.id.home_bottom).removeAllViews()
            if (it.list.isEmpty()){
                //空页面
                requireView().findViewById<LinearLayout>(R.id.home_bottom).addView(LayoutInflater.from(_mActivity).inflate(R.layout.home_empty, null))
            }else {
                it.list.forEach { bean ->
                    val view = LayoutInflater.from(_mActivity).inflate(R.layout.home_child_view, null)
                    val title = view.findViewById<TextView>(R.id.home_child_title)
                    val rv = view.findViewById<RecyclerView>(R.id.home_child_rv)
                    val more = view.findViewById<TextView>(R.id.home_child_more)
                    val adapter = AllRightAdapter(true)
                    adapter.setOnItemClickListener { _, _, position ->
                        GoodsDetailActivity.toActivity(_mActivity, adapter.getItem(position).id)
                    }
                    // Shows at most eight items, which is two rows in the four-column grid. For
                    // example, 12 items show the first 8 plus a "more" button, while exactly 8
                    // show all of them with no button.
                    if (bean.items.size > 8) {
                        adapter.setList(bean.items.subList(0, 8))
                        more.visibility = View.VISIBLE
                        more.setOnClickListener {
                            // Finds the tag with this section's id and opens tab 1 at its index,
                            // stopping at the first match. If no tag matches, the button does
                            // nothing.
                            homeTagAdapter.data.forEachIndexed { index, item ->
                                if (item.id == bean.id) {
                                    (_mActivity as MainActivity).showTab(1, index)
                                    return@setOnClickListener
                                }
                            }
                        }
                    } else {
                        more.visibility = View.GONE
                        adapter.setList(bean.items)
                    }
                    title.text = bean.name
                    rv.layoutManager = GridLayoutManager(_mActivity, 4)
                    rv.adapter = adapter
                    requireView().findViewById<LinearLayout>(R.id.home_bottom).addView(view)
                }
            }
            // Ends the pull-to-refresh started by the listener in initView. On the first load
            // there is no refresh running to end.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        }
    }


    // Called by the dispatcher only once fine location is granted.
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun getLocation() {
        checkAccessCoarseLocation()
    }

    // Shows a short toast, then asks the system for permission again.
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    fun showRationaleForLocation(request: PermissionRequest) {

        shortToast("开启定位可以精准获取位置哦", _mActivity)
        // The user agreed in the dialog, so the system is asked again.
        request.proceed()
    }


    // Shows a toast only. The city stays as it was.
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onLocationDenied() {
        shortToast("无法精确获取地址", _mActivity)
    }

    // Closes the permission hint if it is still up before the location request starts.
    private fun checkAccessCoarseLocation() {

        permissionPop?.dismiss()

        initLocation()
    }


    // Refreshes the weather every time the screen comes back into view.
    override fun onResume() {
        super.onResume()
        getWeather()
    }


    // Looks up the city by name and takes the first match's id. It then asks for the current
    // weather in simplified Chinese with metric units.
    private fun getWeather() {
        // Each call runs the lookup on a new single-thread executor, shut down below so its thread
        // ends once the lookup is handed over. It is called on every resume and after each city
        // change.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            QWeather.getGeoCityLookup(_mActivity, city.name,
                object : QWeather.OnResultGeoListener {
                    override fun onError(e: Throwable) {}
                    override fun onSuccess(geoBean: GeoBean) {
                        // No city of that name: no weather to ask for.
                        if (geoBean.locationBean.isNullOrEmpty()) return
                        QWeather.getWeatherNow(_mActivity,
                            geoBean.locationBean[0].id,
                            Lang.ZH_HANS,
                            Unit.METRIC,
                            object : QWeather.OnResultWeatherNowListener {
                                override fun onError(e: Throwable) {
                                    Log.i(
                                        ContentValues.TAG,
                                        "getWeather onError: $e"
                                    )
                                }

                                override fun onSuccess(weatherBean: WeatherNowBean) {
                                    Log.i(
                                        ContentValues.TAG,
                                        "getWeather onSuccess: " + Gson().toJson(weatherBean)
                                    )
                                    // Only an OK code updates the view. Any other code is only
                                    // logged.
                                    if (Code.OK === weatherBean.code) {
                                        val now = weatherBean.now
                                        // The answer may come after the screen's view is gone.
                                        val root = view ?: return
                                        // post runs the update on the view's UI thread, whichever
                                        // thread the callback arrives on. The icon code is parsed
                                        // as an Int and mapped through IconUtil, and the
                                        // temperature is shown as text.
                                        root.findViewById<AppCompatImageView>(R.id.home_weather_icon)
                                            .post {
                                                root.findViewById<AppCompatImageView>(R.id.home_weather_icon)
                                                    .setImageResource(
                                                        IconUtil.getIcon(
                                                            now.icon.toInt()
                                                        )
                                                    )
                                                root.findViewById<CustomTextView>(R.id.home_weather_tv).text =
                                                    now.temp
                                            }
                                    } else {
                                        Log.i(
                                            ContentValues.TAG, "failed code: ${weatherBean.code}"
                                        )
                                    }
                                }

                            })
                    }

                })
        }
        executor.shutdown()
    }


    // Requests one fresh location, with the listener called on the main looper.
    fun initLocation() {
        // 获取单次定位请求实例
        mLocationManager = TencentLocationManager.getInstance(_mActivity)
        mLocationManager.requestSingleFreshLocation(null, object : TencentLocationListener {
            override fun onLocationChanged(
                location: TencentLocation?,
                error: Int,
                reason: String?
            ) {
                // A fix with no city is ignored. If the located city contains the current name, no
                // popup is shown: for example "XX市" contains "XX". Otherwise the popup offers the
                // located city with the part from "市" onward removed. If "市" is absent,
                // substringBefore keeps the whole name.
                if (location != null && location.city != null) {
                    if (location.city.contains(city.name)) return
                    val cityPop =
                        CityPopup(_mActivity, City(location.city?.substringBefore("市"), "", location.cityCode))
                    // Choosing the offered city stores it in SpSetting and in the field. It then
                    // reruns initView, initData and the weather lookup so every part of the screen
                    // reflects it.
                    cityPop.setOnChangeClick(object : CityPopup.OnChangeCityClick {
                        override fun onItemClick(city: City) {
                            SpSetting.cityCode = city.code
                            SpSetting.cityName = city.name
                            this@HomeFragment.city =
                                city
                            initView()
                            initData()
                            getWeather()

                        }
                    })
                    val pop = XPopup.Builder(context)
                        .hasShadowBg(false)
                        .hasBlurBg(false)
                        .isDestroyOnDismiss(true)
                        .isCenterHorizontal(true)
                        .offsetY(240)
                        .autoDismiss(true)
                        .popupWidth(ScreenUtils.getScreenSize(_mActivity)[0] - DensityUtils.dp2px(28))
                        .asCustom(cityPop).show()
                    // Closes the city popup automatically after 5000 ms if the user has not acted
                    // on it.
                    Handler(Looper.getMainLooper()).postDelayed({ pop.dismiss() }, 5000)

                }
            }

            // Status updates are only logged and do not affect the request.
            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
                Log.e("aaaaaaaa", "${name}2222")
            }

        }, Looper.getMainLooper())

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwards to the dispatcher's overload, which calls getLocation or onLocationDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher's overload, which calls getLocation or onLocationDenied.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    // Supplies the layout that BaseFragment inflates for this screen.
    override fun getLayoutId() = R.layout.fragment_home

}
