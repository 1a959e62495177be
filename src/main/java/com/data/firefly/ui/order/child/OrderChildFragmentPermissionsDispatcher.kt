/*
 * Runs OrderChildFragment.getPicture only when camera and storage permissions are held.
 * getPictureWithPermissionCheck calls it at once if all three permissions are granted, and
 * otherwise asks the system for them under one request code. The fragment has to forward its
 * permission result to onRequestPermissionsResult, which then calls getPicture.
 */
@file:JvmName("OrderChildFragmentPermissionsDispatcher")

package com.data.firefly.ui.order.child

import permissions.dispatcher.PermissionUtils

private const val REQUEST_GETPICTURE = 7

private val PERMISSION_GETPICTURE = arrayOf(
    "android.permission.CAMERA",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE")

fun OrderChildFragment.getPictureWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_GETPICTURE)) {
        getPicture()
    } else {
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}

/**
 * Results carrying any other request code are ignored. When some permission is denied, the picture
 * flow does not start.
 */
fun OrderChildFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPICTURE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getPicture()
            }
        }
    }
}
