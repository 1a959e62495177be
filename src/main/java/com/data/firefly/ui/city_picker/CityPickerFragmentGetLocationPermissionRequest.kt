/*
 * Continues the rationale flow while holding the fragment weakly: proceed asks the system for the
 * location permissions, cancel calls onLocationDenied, and either does nothing once the fragment
 * is gone.
 */
package com.data.firefly.ui.city_picker

import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CityPickerFragmentGetLocationPermissionRequest(target: CityPickerFragment) :
        PermissionRequest {
  private val weakTarget: WeakReference<CityPickerFragment> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_GETLOCATION, REQUEST_GETLOCATION)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onLocationDenied()
  }
}
