/*
 * Supplies Koin with a ShopAllViewModel wired to the ApiService from the scope; parameters are
 * ignored here.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.shop_all.ShopAllViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopAllViewModelDefinition: Function2<Scope, DefinitionParameters, ShopAllViewModel> = { scope, _ ->
    ShopAllViewModel(scope.get<ApiService>())
}
