/*
 * Adds no members to BaseViewModel; the fragment returns it from getViewModel.
 */
package com.data.firefly.ui.order_remark

import com.elsaro.baselib.base.viewmodel.BaseViewModel

class OrderRemarkViewModel : BaseViewModel() {

}
