/*
 * Routes location permission for AddAddressFragment. getLocationWithPermissionCheck either fetches
 * immediately, shows a rationale or asks the system, and onRequestPermissionsResult handles the
 * answer that arrives under REQUEST_GETLOCATION.
 */
@file:JvmName("AddAddressFragmentPermissionsDispatcher")

package com.data.firefly.ui.add_address

import android.Manifest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_GETLOCATION =
    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

internal const val REQUEST_GETLOCATION = 0

fun AddAddressFragment.getLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETLOCATION)) {
        getLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETLOCATION)) {
        // The request object's proceed later calls requestPermissions with the same code, so both
        // paths end in the same handler.
        showRationaleForLocation(AddAddressFragmentGetLocationPermissionRequest(this))
    } else {
        requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION)
    }
}

fun AddAddressFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Any other request code is ignored here.
    when (requestCode) {
        REQUEST_GETLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getLocation()
            } else {
                onLocationDenied()
            }
        }
    }
}
