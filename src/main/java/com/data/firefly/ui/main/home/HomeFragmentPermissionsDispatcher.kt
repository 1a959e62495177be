/*
 * Runs getLocation only once fine-location permission is granted. If it is already granted,
 * getLocation runs at once; if a rationale is due, a resumable request is shown; otherwise the
 * permission is requested. The fragment must forward its results to onRequestPermissionsResult.
 */
@file:JvmName("HomeFragmentPermissionsDispatcher")

package com.data.firefly.ui.main.home

import android.Manifest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_GETLOCATION = 6

internal val PERMISSION_GETLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

fun HomeFragment.getLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETLOCATION)) {
        getLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETLOCATION)) {
        showRationaleForLocation(HomeFragmentGetLocationPermissionRequest(this))
    } else {
        requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION)
    }
}

fun HomeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results with any other request code are ignored.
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
