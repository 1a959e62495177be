/*
 * Gates getPicture behind camera and storage permissions. The check function calls getPicture at
 * once when all three permissions are held. Otherwise it asks the fragment to request them under
 * code 8, and the result handler calls getPicture only if every permission was granted.
 */
package com.data.firefly.ui.second.orders.child

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETPICTURE = 8

private val PERMISSION_GETPICTURE = arrayOf(
        Manifest.permission.CAMERA,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE)


 fun OrdersChildFragment.getPictureWithPermissionCheck() {
    if ((PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE))) {
        getPicture()
    } else {
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}


/**
 * Other request codes are ignored, and a denial does nothing.
 */
fun OrdersChildFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPICTURE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getPicture()
            }
        }
    }
}
