/*
 * Guards the fragment's getCard and getPicture calls with camera and storage permission checks.
 * Each WithPermissionCheck function runs its action at once when all permissions are held.
 * Otherwise it requests them under its own request code. The fragment must forward permission
 * results to onRequestPermissionsResult, which matches the code and runs the action only when
 * every permission was granted.
 */
@file:JvmName("EngineerApplyFragmentPermissionsDispatcher")

package com.data.firefly.ui.engineer_apply

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_GETCARD = 4

internal val PERMISSION_GETCARD = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Only one card request is saved at a time, so a second call before the result replaces the first
 * and keeps the latest isFront.
 */
private var PENDING_GETCARD: GrantableRequest? = null

fun EngineerApplyFragment.getCardWithPermissionCheck(isFront:Boolean) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETCARD)) {
        getCard(isFront)
    } else {
        PENDING_GETCARD = EngineerApplyFragmentGetCardPermissionRequest(this, isFront)
        requestPermissions(PERMISSION_GETCARD, REQUEST_GETCARD)
    }
}

private const val REQUEST_GETPICTURE = 5

private val PERMISSION_GETPICTURE = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun EngineerApplyFragment.getPictureWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETPICTURE)) {
        getPicture()
    } else {
        requestPermissions(PERMISSION_GETPICTURE, REQUEST_GETPICTURE)
    }
}

fun EngineerApplyFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_GETCARD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_GETCARD?.grant()
            }
            // Cleared whether the permissions were granted or denied, so a later result cannot
            // replay an old request.
            PENDING_GETCARD = null
        }
        // getPicture takes no argument, so nothing needs to be saved while the permission result
        // is pending.
        REQUEST_GETPICTURE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                getPicture()
            }
        }

    }
}
