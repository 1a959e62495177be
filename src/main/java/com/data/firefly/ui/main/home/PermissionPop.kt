/*
 * Popup that only supplies the permission_pop layout and has no logic of its own.
 */
package com.data.firefly.ui.main.home

import android.content.Context
import com.data.firefly.R
import com.lxj.xpopup.core.PositionPopupView

class PermissionPop(context: Context) : PositionPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.permission_pop
    }
}
