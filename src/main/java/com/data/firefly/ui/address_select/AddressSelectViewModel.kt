/*
 * Holds no state; it exists so the fragment can supply a view model.
 */
package com.data.firefly.ui.address_select

import com.elsaro.baselib.base.viewmodel.BaseViewModel

class AddressSelectViewModel : BaseViewModel() {}
