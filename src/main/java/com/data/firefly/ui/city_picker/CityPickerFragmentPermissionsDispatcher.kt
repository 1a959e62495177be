/*
 * Gates CityPickerFragment.getLocation behind the fine location permission:
 * getLocationWithPermissionCheck starts the check, and the fragment must route its permission
 * result to onRequestPermissionsResult, which matches it by request code.
 */
@file:JvmName("CityPickerFragmentPermissionsDispatcher")

package com.data.firefly.ui.city_picker

import permissions.dispatcher.PermissionUtils

internal const val REQUEST_GETLOCATION = 2

internal val PERMISSION_GETLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

fun CityPickerFragment.getLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETLOCATION)) {
        this.getLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETLOCATION)) {
        // The rationale receives a request object, so it can continue or cancel the permission
        // request after the user has seen it.
        this.showRationaleForLocation(CityPickerFragmentGetLocationPermissionRequest(this))
    } else {
        requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION)
    }
}

fun CityPickerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes other than REQUEST_GETLOCATION are ignored.
    when (requestCode) {
        REQUEST_GETLOCATION -> {
            // Proceeds only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.getLocation()
            } else {
                this.onLocationDenied()
            }
        }
    }
}
