/*
 * Shows a searchable, sectioned city list and returns the picked city to its activity. initView
 * wires the list, the index bar and the search box, and initData asks the view model for data.
 * createObserver fills mAllCities from the area and hot-city results. When hot cities arrive, a
 * located entry and a hot-city header go to the top, the list is shown, and a permission check
 * leads to initLocation whether the permission is granted or refused. The adapter's dismiss
 * callback sets the picked city as the activity result.
 */
package com.data.firefly.ui.city_picker

import android.Manifest
import android.graphics.Color
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.city_picker.adapter.CityListAdapter
import com.data.firefly.ui.city_picker.adapter.InnerListener
import com.data.firefly.ui.city_picker.adapter.decoration.DividerItemDecoration
import com.data.firefly.ui.city_picker.adapter.decoration.SectionItemDecoration
import com.data.firefly.ui.city_picker.model.City
import com.data.firefly.ui.city_picker.model.HotCity
import com.data.firefly.ui.city_picker.model.LocatedCity
import com.data.firefly.ui.city_picker.util.ScreenUtil
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import kotlinx.android.synthetic.main.fragment_city_picker.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates getLocationWithPermissionCheck and the two-argument
 * onRequestPermissionsResult from these annotations; both are called below.
 */
@RuntimePermissions
class CityPickerFragment : BaseFragment(), InnerListener {
    private lateinit var mLocationManager: TencentLocationManager

    private lateinit var mAdapter: CityListAdapter

    private lateinit var mLayoutManager: LinearLayoutManager

    private val mViewModel: CityPickerViewModel by viewModel()

    /**
     * Area cities in arrival order; after the hot-city result, the located entry is at index 0 and
     * the hot-city header at index 1.
     */
    private val mAllCities = mutableListOf<City>()

    private val mHotCities = mutableListOf<City>()

    /**
     * Search results, cleared and refilled on every text change.
     */
    private var mResults = mutableListOf<City>()

    // 正在定位中...
    private val locateState = 123

    private var mLocatedCity: LocatedCity? = null

    override fun initView() {
        mLayoutManager = LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)

        recycler_view.layoutManager = mLayoutManager
        recycler_view.setHasFixedSize(true)
        //设置Header
        recycler_view.addItemDecoration(SectionItemDecoration(_mActivity, mAllCities), 0)
        // The section decoration sits at index 0 and the divider at 1; afterTextChanged casts
        // getItemDecorationAt(0) to SectionItemDecoration, so this order must stay.
        recycler_view.addItemDecoration(DividerItemDecoration(_mActivity), 1)

        // The adapter starts from mAllCities and from locateState as the located entry's state.
        mAdapter = CityListAdapter(activity, mAllCities, locateState)
        //开启自动定位
        mAdapter.autoLocate(true)
        mAdapter.setInnerListener(this)
        mAdapter.setLayoutManager(mLayoutManager)

        recycler_view.adapter = mAdapter

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The located entry is refreshed only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.refreshLocationItem()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })

        side_index_bar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(_mActivity))
        // Choosing an index on the side bar scrolls the adapter to that section.
        side_index_bar.setOverlayTextView(over_play)
            .setOnIndexChangedListener { index, _ -> mAdapter.scrollToSection(index) }

        city_picker_empty.setBackgroundColor(Color.WHITE)

        cp_search_box.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (cp_search_box.text.isNotEmpty()) {
                    cp_clear_all.visibility = View.VISIBLE
                } else {
                    cp_clear_all.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val input = s.toString()
                // Empty input restores the whole list, with the located entry and the hot header
                // included.
                if (TextUtils.isEmpty(input)) {
                    cp_clear_all.visibility = View.GONE
                    city_picker_empty.visibility = View.GONE
                    mResults.clear()
                    mResults.addAll(mAllCities)
                    (recycler_view.getItemDecorationAt(0) as SectionItemDecoration).setData(mResults)
                    mAdapter.updateData(mResults)
                } else {
                    cp_clear_all.visibility = View.VISIBLE
                    mResults.clear()

                    // the located city and the hot cities header (once they have come) are no results
                    for (i in 0 until mAllCities.size) {
                        val city = mAllCities[i]
                        // Matching is a plain substring test on the name: input "州" keeps a city
                        // named "广州", while input "城" still drops the "热门城市" header because of its
                        // type.
                        if (city !is LocatedCity && city !is HotCity && city.name.contains(input)) {
                            mResults.add(city)
                        }
                    }
                    (recycler_view.getItemDecorationAt(0) as SectionItemDecoration).setData(mResults)
                    // With no match, only the empty view is shown, and the adapter keeps the list
                    // it last had.
                    if (!mResults.isEmpty()) {
                        city_picker_empty.visibility = View.GONE
                        mAdapter.updateData(mResults)
                    } else {
                        city_picker_empty.visibility = View.VISIBLE
                    }
                }
                // Every change, empty or not, returns the list to its top.
                recycler_view.scrollToPosition(0)
            }
        })

    }

    /**
     * Results arrive later through the observers set up in createObserver.
     */
    override fun initData() {
        mViewModel.getData()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated helper. It calls getLocation on grant or
        // onLocationDenied on refusal; without this, neither runs after the system dialog.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun getLocation() {
        initLocation()
    }

    @OnShowRationale(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * The user agreed in the dialog, so the system is asked again; its answer leads to the
     * location either way.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        shortToast("开启定位可以精准获取位置哦", _mActivity)
        request.proceed()
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * A location is still requested after refusal, so the located entry is updated from whatever
     * the SDK reports.
     */
    fun onLocationDenied() {
        shortToast("无法精确获取地址", _mActivity)
        initLocation()
    }

    fun initLocation() {

        // 申请单次定位
        mLocationManager = TencentLocationManager.getInstance(_mActivity)
        // Each call fetches the manager again and asks for one fresh fix; the main looper makes
        // the callback run on the main thread, where the adapter is updated.
        mLocationManager.requestSingleFreshLocation(null, object : TencentLocationListener {
            override fun onLocationChanged(
                location: TencentLocation?,
                error: Int,
                reason: String?
            ) {
                // Cuts at the first "市": "杭州市" becomes "杭州"; a name without "市" stays whole, and a
                // null location gives a null name and code.
                val cityName = location?.city?.substringBefore("市")
                val cityCode = location?.cityCode
                mLocatedCity = LocatedCity(cityName, cityCode)

                // The adapter gets the new entry with state 132, instead of the locateState (123)
                // it was given at construction.
                mAdapter.updateLocateState(mLocatedCity, 132)

            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

            }

        }, Looper.getMainLooper())
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        // Area results are only appended; the list is not redrawn until the hot-city result calls
        // updateData.
        mViewModel.areaState.observe(this) {
            it.list.forEach { bean ->

                mAllCities.add(
                    City(bean.shortName, bean.pinyin, bean.code.toString())
                )
            }
        }
        mViewModel.hotState.observe(this) {
            it.list.forEach { bean ->
                mHotCities.add(HotCity(bean.shortName, bean.code.toString()))
            }
            // Hot cities go to the adapter separately; only a header entry is added to mAllCities.
            mAdapter.setHotData(mHotCities)
            // This fixed located entry is shown until the location callback calls
            // updateLocateState.
            mAllCities.add(0, LocatedCity("北京", "110100"))
            // The search leaves these two entries out by their type.
            mAllCities.add(1, HotCity("热门城市","0"))
            mAdapter.updateData(mAllCities)

            // Only fine location is checked here; if it is missing, the user is asked in this
            // dialog first, and refusing it skips location entirely.
            if (!PermissionUtils.hasSelfPermissions(
                    _mActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                MaterialDialog(_mActivity).message(text = "开启定位之后可以获取到精准位置信息，是否同意申请")
                    .positiveButton(text = "同意") {
                        getLocationWithPermissionCheck()
                        it.dismiss()

                    }
                    .negativeButton(text = "拒绝") { it.dismiss() }
                    .show()
            } else {
                // Already granted: the generated check goes straight to getLocation.
                getLocationWithPermissionCheck()

            }
        }


    }


    companion object {
        fun newInstance() = CityPickerFragment()
    }

    override fun locate() {

    }

    override fun dismiss(position: Int, data: City?) {
        // The picked city, possibly null, travels on the activity's own intent under CITY_DATA and
        // is returned with CITY_RESULT_CODE.
        _mActivity.intent.putExtra(CITY_DATA, data)
        _mActivity.setResult(CITY_RESULT_CODE, _mActivity.intent)
        _mActivity.finish()
    }

    override fun getLayoutId() = R.layout.fragment_city_picker
}
