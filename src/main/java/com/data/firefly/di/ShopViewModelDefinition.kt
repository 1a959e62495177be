/*
 * Supplies Koin with a ShopViewModel built around the scope's ApiService; definition parameters
 * are not consulted.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.main.shop.ShopViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopViewModelDefinition: Function2<Scope, DefinitionParameters, ShopViewModel> = { scope, _ ->
    ShopViewModel(scope.get<ApiService>())
}
