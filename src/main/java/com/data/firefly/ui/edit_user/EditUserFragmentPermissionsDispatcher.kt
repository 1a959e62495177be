/*
 * Gates getPicture behind a runtime-permission check. getPictureWithPermissionCheck opens the
 * picker directly when the camera and storage permissions are held, and otherwise requests them.
 * The fragment forwards the results here, and getPicture runs only when every requested permission
 * was granted.
 */
@file:JvmName("EditUserFragmentPermissionsDispatcher")

package com.data.firefly.ui.edit_user

import android.Manifest
import permissions.dispatcher.PermissionUtils

private val PERMISSION_GETPICTURE =
    arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

/**
 * Must match the code checked in onRequestPermissionsResult below, since results with other codes
 * are ignored.
 */
private const val REQUEST_GETPICTURE = 3

fun EditUserFragment.getPictureWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
        getPicture()
    } else {
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}


fun EditUserFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPICTURE -> {
            // If any permission is denied, the picker stays closed and nothing else happens.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getPicture()
            }
        }
    }
}
