/*
 * Lets the rationale flow resume or abandon the location permission request for a HomeFragment. It
 * holds the fragment weakly so a pending request doesn't keep it alive, and once the fragment is
 * collected, proceed and cancel do nothing.
 */
package com.data.firefly.ui.main.home

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class HomeFragmentGetLocationPermissionRequest(target: HomeFragment) : PermissionRequest {
    private val weakTarget: WeakReference<HomeFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }

}
