/*
 * Wraps getPicture in a runtime permission check: it opens the gallery at once if granted,
 * otherwise requests the permissions and opens it from the result callback.
 */
package com.data.firefly.ui.add_feed

import android.Manifest
import permissions.dispatcher.PermissionUtils

// 用于标记权限
private const val REQUEST_GETPICTURE = 1
private val PERMISSION_GETPICTURE = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun AddFeedFragment.getPictureWithPermissionCheck() {

    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
        getPicture();
    } else {
        // The outcome comes back through onRequestPermissionsResult with this request code.
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}

fun AddFeedFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETPICTURE -> {
            // Every requested permission must be granted; otherwise nothing happens.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getPicture()
            }
        }
    }
}
