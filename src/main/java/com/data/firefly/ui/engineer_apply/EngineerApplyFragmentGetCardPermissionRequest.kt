/*
 * Holds a deferred getCard call for EngineerApplyFragment, keeping its isFront flag until the
 * dispatcher learns that the permissions were granted.
 */
package com.data.firefly.ui.engineer_apply

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class EngineerApplyFragmentGetCardPermissionRequest(
        target: EngineerApplyFragment,
        private val isFront: Boolean
) : GrantableRequest {
    /**
     * A weak reference lets a pending request avoid keeping the fragment alive; proceed and grant
     * do nothing once the fragment is collected.
     */
    private val weakTarget: WeakReference<EngineerApplyFragment> = WeakReference(target)
    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_GETCARD, REQUEST_GETCARD)
    }

    override fun cancel() {

    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.getCard(isFront)
    }
}
