/*
 * Fills the driving-order screen from several sources. One location fix sets the start, and the
 * address and phone screens return the destination and phone through onActivityResult. The view
 * model's LiveData feeds the nearby drivers, the estimate and the order state. getCost is called
 * after the fix and after each destination, but it asks for an estimate only once both are set, so
 * the request follows whichever arrives last. Placing or cancelling an order reloads the current
 * order, whose observer switches between the order panel and the current-order panel. The map view
 * gets onResume, onPause and onDestroy forwarded from the fragment.
 */
package com.data.firefly.ui.driver

import android.content.Intent
import android.os.Looper
import android.view.View

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddDrivingRequestBean
import com.data.firefly.data.response.GetCurrentDrivingOrderOfUserResponseBean
import com.data.firefly.data.response.GetDrivingCostDetailListResponseBean
import com.data.firefly.ui.address_select.ADDRESS_SELECT_DATA
import com.data.firefly.ui.address_select.ADDRESS_SELECT_REQUEST
import com.data.firefly.ui.address_select.ADDRESS_SELECT_RESULT
import com.data.firefly.ui.address_select.AddressSelectActivity
import com.data.firefly.ui.address_select.LocationData
import com.data.firefly.ui.change_phone.CHANGE_PHONE_PHONE
import com.data.firefly.ui.change_phone.CHANGE_PHONE_REQUEST
import com.data.firefly.ui.change_phone.CHANGE_PHONE_RESULT
import com.data.firefly.ui.change_phone.ChangePhoneActivity
import com.data.firefly.ui.cost_detail.COST_DATA
import com.data.firefly.ui.cost_detail.CostDetailActivity
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast

import kotlinx.android.synthetic.main.fragment_driver.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 代驾: the map with the drivers nearby, the start (the device location) and the destination
 * (picked on AddressSelectActivity), the estimated cost, a contact phone and the order button.
 * While the user has an open driving order, its status and a cancel button show instead.
 */
class DriverFragment : BaseFragment() {

    companion object {
        fun newInstance() = DriverFragment()
    }

    private val mViewModel: DriverViewModel by viewModel()

    /**
     * Set in initView; the location callback and the nearby-drivers observer both use it.
     */
    private lateinit var tencentMap: TencentMap
    private lateinit var clusterManager: ClusterManager<MarkerClusterItem>

    /**
     * fromData comes from the location fix and toData from the address screen; getCost parses
     * their coordinates back to doubles.
     */
    private var fromData: LocationData? = null
    private var toData: LocationData? = null

    /**
     * Set only through ChangePhoneActivity; null sends no phone with the order.
     */
    private var userPhone: String? = null

    /**
     * The last estimate, shown in detail on CostDetailActivity.
     */
    private var costBean: GetDrivingCostDetailListResponseBean? = null

    /**
     * The open order from currentOrderState. driver_cancel sends its id, and a cancel tap while
     * this is null does nothing.
     */
    private var currentOrder: GetCurrentDrivingOrderOfUserResponseBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_driver

    override fun initView() {
        tencentMap = driver_map.map
        // All driver markers go through this manager and its custom renderer.
        clusterManager = ClusterManager(_mActivity, tencentMap)
        clusterManager.setRenderer(CustomIconClusterRenderer(_mActivity, tencentMap, clusterManager))
        driver_to.setOnClickListener {
            startActivityForResult(Intent(_mActivity, AddressSelectActivity::class.java), ADDRESS_SELECT_REQUEST)
        }
        driver_phone.setOnClickListener {
            startActivityForResult(Intent(_mActivity, ChangePhoneActivity::class.java), CHANGE_PHONE_REQUEST)
        }
        driver_cost.setOnClickListener {
            // Until the first estimate arrives, a tap does nothing.
            costBean?.let {
                startActivity(Intent(_mActivity, CostDetailActivity::class.java).putExtra(COST_DATA, it))
            }
        }
        driver_order.setOnClickListener {
            // Copies into locals so the null checks smart-cast; the mutable fields themselves
            // cannot be.
            val from = fromData
            val to = toData
            // The start is checked first, so without a fix the toast asks the user to wait even if
            // no destination is chosen yet.
            if (from == null) {
                shortToast("正在定位，请稍后", _mActivity)
                return@setOnClickListener
            }
            if (to == null) {
                shortToast("请选择目的地", _mActivity)
                return@setOnClickListener
            }
            mViewModel.addOrder(
                AddDrivingRequestBean(
                    fromCountyCode = from.countyCode,
                    fromLatitude = from.latitude,
                    fromLocation = from.address,
                    fromLocationDescription = from.description,
                    fromLongitude = from.longitude,
                    toCountyCode = to.countyCode,
                    toLatitude = to.latitude,
                    toLocation = to.address,
                    toLocationDescription = to.description,
                    toLongitude = to.longitude,
                    userPhone = userPhone
                )
            )
        }
        driver_cancel.setOnClickListener {
            currentOrder?.let { mViewModel.cancelDriveOrder(it.id) }
        }
    }

    override fun initData() {
        mViewModel.getCurrentOrder()
        // One fix of the device location becomes the start. It is delivered on the main looper,
        // so the listener can touch views.
        TencentLocationManager.getInstance(_mActivity).requestSingleFreshLocation(null, object : TencentLocationListener {
            // error and reason are not read. Only a non-null location is used, so a failed fix
            // leaves fromData null and the order button keeps asking the user to wait.
            override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
                location?.let {
                    fromData = LocationData(
                        it.getadCode(),
                        it.name,
                        it.latitude.toString(),
                        it.longitude.toString(),
                        it.address
                    )
                    driver_from.text = it.name
                    tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 15f))
                    // Nearby drivers are requested by the fix's ad code, not by its coordinates.
                    mViewModel.getNearbyDriver(it.getadCode())
                    // Gets an estimate at once if a destination was picked before the fix arrived.
                    getCost()
                }
            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            }
        }, Looper.getMainLooper())
    }

    /**
     * Asks for the estimate once both the start and the destination are known.
     */
    private fun getCost() {
        val from = fromData ?: return
        val to = toData ?: return
        mViewModel.getCostDetailList(
            LatLng(from.latitude.toDouble(), from.longitude.toDouble()),
            LatLng(to.latitude.toDouble(), to.longitude.toDouble())
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request and the result code must match; any other result leaves the destination
        // unchanged.
        if (requestCode == ADDRESS_SELECT_REQUEST && resultCode == ADDRESS_SELECT_RESULT) {
            toData = data!!.getParcelableExtra(ADDRESS_SELECT_DATA)
            driver_to.text = toData!!.address
            // Each new destination brings a new estimate.
            getCost()
        }
        if (requestCode == CHANGE_PHONE_REQUEST && resultCode == CHANGE_PHONE_RESULT) {
            userPhone = data!!.getStringExtra(CHANGE_PHONE_PHONE)
            driver_phone.text = userPhone
        }
    }

    override fun createObserver() {
        mViewModel.nearbyState.observe(this) {
            // Each list replaces the markers before it; cluster() then regroups the new items for
            // the renderer.
            clusterManager.clearItems()
            clusterManager.addItems(it.list.map { driver ->
                MarkerClusterItem(LatLng(driver.latitude.toDouble(), driver.longitude.toDouble()))
            })
            clusterManager.cluster()
        }
        mViewModel.costDetailState.observe(this) {
            costBean = it
            // A totalMoneyLabel of "58.0" shows as 约58.0元.
            driver_cost.text = "约${it.totalMoneyLabel}元"
        }
        mViewModel.addOrderState.observe(this) {
            // null means the order was not placed.
            if (it != null) {
                shortToast("下单成功", _mActivity)
                // Reloads the current order so the screen switches to the current-order panel.
                mViewModel.getCurrentOrder()
            }
        }
        mViewModel.cancelState.observe(this) {
            if (it) {
                shortToast("取消成功", _mActivity)
                // Reloads as well; with no open order left, the order panel comes back.
                mViewModel.getCurrentOrder()
            }
        }
        mViewModel.currentOrderState.observe(this) {
            // A failed request (the server fails the call when the user has no open order) or an
            // id of 0 means there is none, so the order panel shows.
            if (it == null || it.id == 0) {
                currentOrder = null
                driver_order_cl.visibility = View.VISIBLE
                driver_current_cl.visibility = View.GONE
            } else {
                currentOrder = it
                driver_current_status.text = it.statusLabel
                driver_current_content.text = "${it.objectX.fromLocation} → ${it.objectX.toLocation}"
                driver_order_cl.visibility = View.GONE
                driver_current_cl.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view needs the fragment's lifecycle forwarded to it.
        driver_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        driver_map.onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed before super, while its view still exists.
        driver_map.onDestroy()
        super.onDestroyView()
    }

    override fun getViewModel(): BaseViewModel = mViewModel
}
