/*
 * Builds a ShopCartViewModel for Koin using the ApiService found in the scope; Koin throws if none
 * is registered.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.shop_cart.ShopCartViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopCartViewModelDefinition: Function2<Scope, DefinitionParameters, ShopCartViewModel> = { scope, _ ->
    ShopCartViewModel(scope.get<ApiService>())
}
