/*
 * Holds the fragment through a weak reference, so a pending rationale can later request location
 * permission or report a denial, and does nothing once the fragment has been collected.
 */
package com.data.firefly.ui.add_address

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class AddAddressFragmentGetLocationPermissionRequest(target: AddAddressFragment) :
    PermissionRequest {
    private val weakTarget: WeakReference<AddAddressFragment> = WeakReference<AddAddressFragment>(target)
    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }

}
