/*
 * Lets the user search for places within a city and hands the chosen one back to the hosting
 * activity. City, keyword and page are shared between the listeners and searchPoi. Each fresh
 * search, whether started by a typed query, a city pick or a location fix, sets page to 0 and
 * raises it to 1 before the call, while load-more raises it further. The callback in searchPoi
 * replaces or appends rows according to the page it was sent. initData starts the first lookup by
 * pressing the search button.
 */
package com.data.firefly.ui.address_select

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.city_picker.CITY_REQUEST_CODE
import com.data.firefly.ui.city_picker.CITY_RESULT_CODE
import com.data.firefly.ui.city_picker.CityPickerActivity
import com.data.firefly.ui.city_picker.model.City
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.`object`.param.SearchParam
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.map.tools.net.http.HttpResponseListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.fragment_address_select.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.reflect.Field

class AddressSelectFragment : BaseFragment() {

    private val mViewModel: AddressSelectViewModel by viewModel()

    lateinit var mAdapter: AddressSelectAdapter

    /**
     * Preset city used until a location fix or a city pick replaces it; searchPoi receives only
     * its name.
     */
    var city: City? = City("唐山", "", "130200")

    /**
     * Last query text, kept so that load-more pages repeat the same search.
     */
    var keyWord: String? = null

    /**
     * Index of the last requested page: 1 after a fresh search, raised before each load-more
     * request and lowered again when a request fails.
     */
    var page = 0

    private lateinit var mLocationManager: TencentLocationManager

    override fun getLayoutId(): Int {
        return R.layout.fragment_address_select
    }

    companion object {
        @JvmStatic
        fun newInstance() = AddressSelectFragment()
    }

    override fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = AddressSelectAdapter()
        recycler_view.adapter = mAdapter
        // Puts the chosen result into the activity's own launching intent and returns it, so the
        // caller finds it under ADDRESS_SELECT_DATA with result code ADDRESS_SELECT_RESULT.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = _mActivity.intent
            val data = mAdapter.getItem(position)
            // Latitude and longitude travel as decimal strings made by toString.
            intent.putExtra(
                ADDRESS_SELECT_DATA, LocationData(
                    data.ad_info.adcode,
                    data.title,
                    data.latLng.latitude.toString(),
                    data.latLng.longitude.toString(),
                    data.address
                )

            )
            _mActivity.setResult(
                ADDRESS_SELECT_RESULT,
                intent
            )
            _mActivity.finish()

        }
        // Raising page before the call makes searchPoi see a value above 1, so the new rows are
        // appended to the list.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            searchPoi(city?.name, keyWord, ++page)
        }
        home_search_city_name.setOnClickListener {
            // CITY_REQUEST_CODE must match the check in onActivityResult, which also expects
            // CITY_RESULT_CODE.
            startActivityForResult(
                Intent(_mActivity, CityPickerActivity::class.java),
                CITY_REQUEST_CODE
            )
        }
        // The keyboard search action reuses the button's logic, so a blank field triggers a
        // location lookup rather than a search.
        address_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    address_cur_button.callOnClick()
                    hideSoftInput()
                    true
                }
                else -> false
            }
        }
        address_cur_button.setOnClickListener {
            // A non-blank query searches the current city from page 1. A blank field falls back to
            // a single location fix whose street address becomes the keyword.
            if (city != null && !address_search.text.isBlank()) {
                page = 0
                keyWord = address_search.text.toString()
                searchPoi(city?.name, keyWord, ++page)
            } else {
                // The main looper is passed so that the callback can update views directly.
                mLocationManager.requestSingleFreshLocation(
                    null, object : TencentLocationListener {
                        override fun onLocationChanged(
                            location: TencentLocation?,
                            status: Int,
                            reason: String?
                        ) {
                            // A null location is ignored, leaving city and list as they were. The
                            // "市" suffix is cut from the city name, so "北京市" becomes "北京".
                            location?.let {
                                address_cur_location.text = "当前：" + it.name
                                city = City(
                                    it.city?.substringBefore("市"),
                                    "",
                                    it.cityCode
                                )
                                page = 0
                                keyWord = it.address
                                home_search_city_name.text = city?.name
                                searchPoi(city?.name, keyWord, ++page)
                            }
                        }

                        override fun onStatusUpdate(
                            name: String?,
                            status: Int,
                            desc: String?
                        ) {
                        }
                    },
                    Looper.getMainLooper()
                )
            }
        }
    }

    override fun initData() {
        mLocationManager = TencentLocationManager.getInstance(_mActivity)
        val request: TencentLocationRequest = TencentLocationRequest.create()
        request.setAllowGPS(true)
        request.setIndoorLocationMode(true)
        // With the search field still empty, this requests a location fix, so mLocationManager
        // must be assigned above first.
        address_cur_button.callOnClick()
    }

    override fun createObserver() {
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * 回传获取数据用
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a city-picker result is handled. The new city is paired with whatever the search
        // field holds, even blank text.
        if (requestCode == CITY_REQUEST_CODE && resultCode == CITY_RESULT_CODE) {
            city = data!!.getSerializableExtra("city_data") as City
            home_search_city_name.text = city!!.name
            page = 0
            keyWord = address_search.text.toString()
            searchPoi(city?.name, keyWord, ++page)
        }
    }

    /**
     * 反射模糊设置boundary
     * @param region SearchParam.Region
     * @return SearchParam
     */
    private fun reflectBoundary(region: SearchParam.Region): SearchParam {
        // Writes the region into SearchParam's declared boundary field by reflection, then turns
        // accessibility off again. searchPoi chains keyword and paging onto the returned param,
        // and a missing field throws NoSuchFieldException.
        val param = SearchParam()
        val boundary: Field = SearchParam::class.java.getDeclaredField("boundary")
        boundary.isAccessible = true
        boundary.set(param, region)
        boundary.isAccessible = false
        return param
    }

    /**
     * 搜索服务
     * @param city String?
     * @param keyWord String?
     * @param page Int
     */
    internal fun searchPoi(city: String?, keyWord: String?, page: Int) {
        // Each call builds a new TencentSearch. The listener checks the page argument captured
        // from this call, not the page field, which may have changed by then.
        TencentSearch(_mActivity).search(
            reflectBoundary(
                SearchParam.Region(city)
                    .autoExtend(true)
            )
                .keyword(keyWord)
                .pageIndex(page)
                .pageSize(20),
            object : HttpResponseListener<BaseObject> {
                override fun onSuccess(statusCode: Int, baseObject: BaseObject?) {
                    if (baseObject == null) {
                        return
                    }
                    // A search request is expected to answer with a SearchResultObject.
                    val result = baseObject as SearchResultObject
                    if (result.data != null) {
                        // Page 1 replaces the list and later pages append to it: a fresh search of
                        // 20 rows followed by page 2 shows 40 rows.
                        if (page == 1) {
                            mAdapter.setList(result.data)
                        } else {
                            mAdapter.addData(result.data)
                        }
                        // An empty page marks the end so load-more stops, and a non-empty page
                        // re-arms it. A null data list leaves the load-more state untouched.
                        if (result.data.size == 0) {
                            mAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    // The page raised for this request is undone, so a retry asks for it again.
                    this@AddressSelectFragment.page--
                    mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        )
    }
}
