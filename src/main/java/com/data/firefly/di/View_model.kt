/*
 * Registers with Koin how to build each screen's ViewModel, so that screens can ask the container
 * for one instead of constructing it. Every entry is a viewModel definition: Koin runs its lambda
 * when a screen first requests that class in a ViewModel scope. The same instance then lasts for
 * that owner's ViewModel lifetime. Inside each lambda, get() pulls one constructor argument from
 * whatever other modules are loaded alongside this one. Because definitions run lazily, entry
 * order in the block does not matter.
 */
package com.data.firefly.di

import com.data.firefly.ui.add_address.AddAddressViewModel
import com.data.firefly.ui.add_feed.AddFeedViewModel
import com.data.firefly.ui.address_manager.AddressManagerViewModel
import com.data.firefly.ui.address_select.AddressSelectViewModel
import com.data.firefly.ui.after_sale.AfterSaleViewModel
import com.data.firefly.ui.cancel_order.CancelOrderViewModel
import com.data.firefly.ui.category_list.CategoryListViewModel
import com.data.firefly.ui.change_phone.ChangePhoneViewModel
import com.data.firefly.ui.city_picker.CityPickerViewModel
import com.data.firefly.ui.confirm_order.ConfirmOrderViewModel
import com.data.firefly.ui.cost_detail.CostDetailViewModel
import com.data.firefly.ui.custom_service.CustomServiceViewModel
import com.data.firefly.ui.driver.DriverViewModel
import com.data.firefly.ui.edit_user.EditUserViewModel
import com.data.firefly.ui.engineer_apply.EngineerApplyViewModel
import com.data.firefly.ui.feed_back.FeedBackViewModel
import com.data.firefly.ui.goods_detail.GoodsDetailViewModel
import com.data.firefly.ui.goods_detail.comment_list.CommentListViewModel
import com.data.firefly.ui.login.PhoneLoginViewModel
import com.data.firefly.ui.main.MainViewModel
import com.data.firefly.ui.main.all.AllViewModel
import com.data.firefly.ui.main.home.HomeViewModel
import com.data.firefly.ui.main.mine.MineViewModel
import com.data.firefly.ui.main.msg.MsgViewModel
import com.data.firefly.ui.main.shop.ShopViewModel
import com.data.firefly.ui.mine_comment.MineCommentViewModel
import com.data.firefly.ui.mine_coupon.MineCouponViewModel
import com.data.firefly.ui.mine_setting.MineSettingViewModel
import com.data.firefly.ui.notice_detail.NoticeDetailViewModel
import com.data.firefly.ui.order.OrderViewModel
import com.data.firefly.ui.order.child.OrderChildViewModel
import com.data.firefly.ui.order_remark.OrderRemarkViewModel
import com.data.firefly.ui.pick_apply.PickApplyViewModel
import com.data.firefly.ui.search.SearchViewModel
import com.data.firefly.ui.second.mines.MinesViewModel
import com.data.firefly.ui.second.mines.wallet.WalletViewModel
import com.data.firefly.ui.second.notice.NoticeViewModel
import com.data.firefly.ui.second.orders.OrdersViewModel
import com.data.firefly.ui.second.orders.child.OrdersChildViewModel
import com.data.firefly.ui.setting.SettingViewModel
import com.data.firefly.ui.shop_all.ShopAllViewModel
import com.data.firefly.ui.shop_cart.ShopCartViewModel
import com.data.firefly.ui.shop_detail.ShopDetailViewModel
import com.data.firefly.ui.shop_detail.shop_comment.ShopCommentViewModel
import com.data.firefly.ui.shop_pay.ShopPayViewModel
import com.data.firefly.ui.shop_store.ShopStoreViewModel
import com.data.firefly.ui.shop_type.ShopTypeViewModel
import com.data.firefly.ui.splash.SplashViewModel
import com.data.firefly.ui.system_msg.SystemMsgViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin looks up each definition by the ViewModel class that its lambda returns. Definitions can be
 * resolved only after this value is passed to Koin at startup, together with the modules that
 * supply the get() arguments.
 */
val viewModelModule = module {
    // get() takes its requested type from the constructor parameter it fills. If no loaded module
    // provides that type, Koin throws when the screen first asks for this ViewModel, not at
    // startup.
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { HomeViewModel(get()) }
    viewModel { AllViewModel(get()) }
    viewModel { OrderViewModel(get()) }
    viewModel { MsgViewModel(get()) }
    viewModel { MineViewModel(get()) }
    viewModel { GoodsDetailViewModel(get()) }
    viewModel { PhoneLoginViewModel(get()) }
    viewModel { CityPickerViewModel(get()) }
    viewModel { OrderChildViewModel(get()) }
    viewModel { ConfirmOrderViewModel(get()) }
    viewModel { AddressManagerViewModel(get()) }
    viewModel { AddAddressViewModel(get()) }
    viewModel { CancelOrderViewModel(get()) }
    viewModel { EngineerApplyViewModel(get()) }
    // OrderRemarkViewModel and AddressSelectViewModel take no constructor arguments, so they are
    // created without consulting the container. Giving one of them a parameter means adding a
    // get() here, or the call no longer compiles.
    viewModel { OrderRemarkViewModel() }
    viewModel { AddressSelectViewModel() }
    viewModel { CommentListViewModel(get()) }
    viewModel { MineSettingViewModel(get()) }
    viewModel { EditUserViewModel(get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { MineCommentViewModel(get()) }
    viewModel { OrdersViewModel(get()) }
    viewModel { OrdersChildViewModel(get()) }
    viewModel { NoticeViewModel(get()) }
    viewModel { MinesViewModel(get()) }
    viewModel { WalletViewModel(get()) }
    viewModel { NoticeDetailViewModel(get()) }
    viewModel { SystemMsgViewModel(get()) }
    viewModel { CustomServiceViewModel(get()) }
    viewModel { DriverViewModel(get()) }
    // ChangePhoneViewModel and CostDetailViewModel are likewise built with no injected
    // dependencies.
    viewModel { ChangePhoneViewModel() }
    viewModel { CostDetailViewModel() }
    viewModel { ShopViewModel(get()) }
    viewModel { ShopAllViewModel(get()) }
    viewModel { ShopDetailViewModel(get()) }
    viewModel { ShopCommentViewModel(get()) }
    viewModel { ShopCartViewModel(get()) }
    viewModel { ShopPayViewModel(get()) }
    viewModel { ShopTypeViewModel(get()) }
    viewModel { ShopStoreViewModel(get()) }
    viewModel { FeedBackViewModel(get()) }
    viewModel { AddFeedViewModel(get()) }
    viewModel { CategoryListViewModel(get()) }
    // Missing whitespace before the braces has no effect; these entries register exactly as the
    // others do.
    viewModel{ PickApplyViewModel(get()) }
    viewModel{ MineCouponViewModel(get()) }
    viewModel { AfterSaleViewModel(get()) }
    // Any new screen's ViewModel must be added to this block before a screen can obtain it through
    // Koin.
    viewModel { SettingViewModel(get()) }

}
