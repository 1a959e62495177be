/*
 * Registers, in one Koin module, how each screen's view model is built. Each viewModel block is a
 * factory that runs when a screen first asks Koin for that view model, and the result lives in
 * that screen's ViewModelStore. This module, and whatever module supplies the get() arguments,
 * must be loaded before any screen requests one.
 */
package com.data.firefly.di

import com.data.firefly.ui.add_address.AddAddressViewModel
import com.data.firefly.ui.address_manager.AddressManagerViewModel
import com.data.firefly.ui.address_select.AddressSelectViewModel
import com.data.firefly.ui.cancel_order.CancelOrderViewModel
import com.data.firefly.ui.city_picker.CityPickerViewModel
import com.data.firefly.ui.confirm_order.ConfirmOrderViewModel
import com.data.firefly.ui.edit_user.EditUserViewModel
import com.data.firefly.ui.engineer_apply.EngineerApplyViewModel
import com.data.firefly.ui.goods_detail.comment_list.CommentListViewModel
import com.data.firefly.ui.main.MainViewModel
import com.data.firefly.ui.mine_comment.MineCommentViewModel
import com.data.firefly.ui.mine_setting.MineSettingViewModel
import com.data.firefly.ui.order.child.OrderChildViewModel
import com.data.firefly.ui.order_remark.OrderRemarkViewModel
import com.data.firefly.ui.search.SearchViewModel
import com.data.firefly.ui.second.orders.OrdersViewModel
import com.data.firefly.ui.second.orders.child.OrdersChildViewModel
import com.data.firefly.ui.splash.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

// Screen view models; most of them get the ApiService from the graph.
val viewModelModuleKt: Module = module {
    // Each get() is resolved lazily, by the constructor parameter's type, only when the lambda
    // runs. So the order of definitions here doesn't matter, and a missing dependency fails at
    // first request rather than at startup.
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { CityPickerViewModel(get()) }
    viewModel { OrderChildViewModel(get()) }
    viewModel { ConfirmOrderViewModel(get()) }
    viewModel { AddressManagerViewModel(get()) }
    viewModel { AddAddressViewModel(get()) }
    viewModel { CancelOrderViewModel(get()) }
    viewModel { EngineerApplyViewModel(get()) }
    // These two take no arguments, so they can be built without any other Koin definition loaded.
    viewModel { OrderRemarkViewModel() }
    viewModel { AddressSelectViewModel() }
    viewModel { CommentListViewModel(get()) }
    viewModel { MineSettingViewModel(get()) }
    viewModel { EditUserViewModel(get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { MineCommentViewModel(get()) }
    viewModel { OrdersViewModel(get()) }
    viewModel { OrdersChildViewModel(get()) }
}
