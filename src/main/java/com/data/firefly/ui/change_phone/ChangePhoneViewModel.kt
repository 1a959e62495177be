/*
 * Empty view model that gives ChangePhoneFragment the instance BaseFragment requires.
 */
package com.data.firefly.ui.change_phone

import com.elsaro.baselib.base.viewmodel.BaseViewModel

class ChangePhoneViewModel: BaseViewModel() {
}
