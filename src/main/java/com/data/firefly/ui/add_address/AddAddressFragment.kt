/*
 * Collects a contact name, phone, gender, area and detailed address, then submits them through
 * AddAddressViewModel as either an add or an update. When newInstance receives an existing list
 * item, the form and locationData are filled from it. Otherwise initView asks for fine-location
 * permission, and a single location fix fills locationData. locationData is shared state that can
 * be set by the prefill, the location callback or the address selector result, and the save click
 * refuses to submit while it is null. After addState emits, createObserver posts to the bus and
 * finishes the host activity.
 */
package com.data.firefly.ui.add_address

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.response.GetAddressListResponseBean
import com.data.firefly.ui.address_select.ADDRESS_SELECT_REQUEST
import com.data.firefly.ui.address_select.ADDRESS_SELECT_RESULT
import com.data.firefly.ui.address_select.AddressSelectActivity
import com.data.firefly.ui.address_select.LocationData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import kotlinx.android.synthetic.main.fragment_add_address.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

class AddAddressFragment : BaseFragment() {

    companion object {
        /**
         * A non-null bean puts the fragment into edit mode, so initView prefills the form and the
         * save click calls updateAddress with its id; null means a new address.
         */
        fun newInstance(addressBean: GetAddressListResponseBean.ListBean?): AddAddressFragment {
            val f = AddAddressFragment()
            f.addressBean = addressBean
            return f
        }
    }

    private val mViewModel: AddAddressViewModel by viewModel()

    private var addressBean: GetAddressListResponseBean.ListBean? = null
    /**
     * Stays null until the prefill, a location fix or a selector result sets it. Its address field
     * is the area label shown in input_area_value and is sent as bean.location.
     */
    private var locationData: LocationData? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_address
    }

    override fun initData() {
    }

    fun getLocation() {
        val mLocationManager =
            TencentLocationManager.getInstance(_mActivity);
        // A null listener name requests a single fix, and the main looper lets the callback write
        // to views directly. Only a non-null location changes state, so a failed fix leaves
        // locationData as it was.
        mLocationManager.requestSingleFreshLocation(null, object : TencentLocationListener {
            override fun onLocationChanged(
                location: TencentLocation?,
                error: Int,
                reason: String?
            ) {
                location?.let {
                    // The arguments are positional: adCode becomes countyCode, the place name
                    // becomes the address shown as the area, and the full address becomes
                    // description.
                    locationData = LocationData(
                        it.getadCode(),
                        it.name,
                        it.latitude.toString(),
                        it.longitude.toString(),
                        it.address
                    )
                    input_area_value.text = it.name

                }
            }

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
            }
        }, Looper.getMainLooper())
    }

    /**
     * The dispatcher calls this when the system says a rationale is due; the request object holds
     * the fragment only weakly.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        shortToast("开启可以精准获取位置哦", _mActivity);
        // The user agreed in the dialog, so the system is asked again.
        request.proceed()
    }

    /**
     * Reached through the request's cancel or a denied permission result; the user can still pick
     * the area through the selector.
     */
    fun onLocationDenied() {
        shortToast("无法精确获取地址", _mActivity);
    }

    fun onLocationNeverAskAgain() {
        shortToast("无法精确获取地址", _mActivity);
    }

    override fun initView() {
        input_area_value.setOnClickListener {
            startActivityForResult(Intent(_mActivity, AddressSelectActivity::class.java), ADDRESS_SELECT_REQUEST)
        }
        if (addressBean != null) {
            input_people_value.setText(addressBean?.userName)
            input_phone_value.setText(addressBean?.userPhone)
            // Only 1 and 2 select a button; any other value leaves the group unchecked, and saving
            // then sends 2.
            when (addressBean!!.userSex) {
                1 -> gender.check(R.id.gender_man)
                2 -> gender.check(R.id.gender_woman)
            }
            // Edit mode fills locationData up front, so saving passes the null check without
            // choosing the area again.
            locationData = LocationData(
                addressBean!!.countyCode,
                addressBean!!.location,
                addressBean!!.latitude,
                addressBean!!.longitude,
                addressBean!!.description
            )
            input_area_value.text = addressBean!!.location
            input_address_value.setText(addressBean!!.address)
        } else {
            // Without permission, this consent dialog comes before the system prompt. Declining
            // leaves locationData null until an area is picked.
            if (!PermissionUtils.hasSelfPermissions(_mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                MaterialDialog(_mActivity).show {
                    message(text = "开启定位之后可以获取到精准位置信息，是否同意申请")
                    positiveButton(text = "同意") {
                        getLocationWithPermissionCheck()
                        it.dismiss()
                    }
                    negativeButton(text = "拒绝") {
                        it.dismiss()
                    }

                }
            } else {
                getLocationWithPermissionCheck()
            }
        }

        // Checks run in order, and the first failure shows a toast and stops the save.
        address_save.setOnClickListener {
            if (input_people_value.text.isBlank()) {
                shortToast("请输入联系人姓名", _mActivity)
                return@setOnClickListener
            }
            if (input_phone_value.text.isBlank()) {
                shortToast("请输入手机号码", _mActivity)
                return@setOnClickListener
            }
            // Only the length is checked: "1380013800" (10 characters) is rejected, but any 11
            // characters pass.
            if (input_phone_value.text.length != 11) {
                shortToast("手机号码格式错误", _mActivity)
                return@setOnClickListener
            }
            if (locationData == null) {
                shortToast("请选择服务地址", _mActivity)
                return@setOnClickListener
            }
            if (input_address_value.text.isBlank()) {
                shortToast("请输入详细地址", _mActivity)
                return@setOnClickListener
            }
            var bean = AddAddressRequestBean()
            bean.location = locationData!!.address
            bean.address = input_address_value.text.toString()
            bean.countyCode = locationData!!.countyCode
            bean.latitude = locationData!!.latitude
            bean.longitude = locationData!!.longitude
            bean.description = locationData!!.description
            bean.userName = input_people_value.text.toString()
            bean.userPhone = input_phone_value.text.toString()
            // Any state other than gender_man being checked, including nothing checked, gives 2.
            bean.userSex = if (gender.checkedRadioButtonId == R.id.gender_man) {
                1
            } else {
                2
            }
            if (addressBean != null) {
                bean.id = addressBean!!.id
                mViewModel.updateAddress(bean)
            } else {
                mViewModel.addAddress(bean)
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selector must return ADDRESS_SELECT_RESULT with an address_select_data extra. If
        // either the data or the extra is null, the !! operators throw.
        if (requestCode == ADDRESS_SELECT_REQUEST && resultCode == ADDRESS_SELECT_RESULT) {
            locationData = data!!.getParcelableExtra<LocationData>("address_select_data")!!
            input_area_value.text = locationData!!.address
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No member takes two arguments, so this call resolves to the dispatcher extension, which
        // handles REQUEST_GETLOCATION.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        // Every emission, whatever its value, posts true and closes the screen.
        mViewModel.addState.observe(this, Observer {
            LiveEventBus.get<Boolean>("add_address_state").post(true)
            _mActivity.finish()
        })
    }

}
