/*
 * Empty view model that the cost detail fragment hands to its base class.
 */
package com.data.firefly.ui.cost_detail

import com.elsaro.baselib.base.viewmodel.BaseViewModel

class CostDetailViewModel : BaseViewModel() {

}
