/*
 * Koin definition lambda producing a ShopPayViewModel from the scope's ApiService; definition
 * parameters go unused.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.shop_pay.ShopPayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopPayViewModelDefinition: Function2<Scope, DefinitionParameters, ShopPayViewModel> = { scope, _ ->
    ShopPayViewModel(scope.get<ApiService>())
}
