/*
 * Creates a ShopTypeViewModel for Koin using the ApiService looked up in the scope; resolution
 * fails if none is registered.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.shop_type.ShopTypeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopTypeViewModelDefinition: Function2<Scope, DefinitionParameters, ShopTypeViewModel> = { scope, _ ->
    ShopTypeViewModel(scope.get<ApiService>())
}
