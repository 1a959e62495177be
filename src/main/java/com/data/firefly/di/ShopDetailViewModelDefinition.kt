/*
 * Builds a ShopDetailViewModel for Koin, handing it the ApiService resolved from the scope; the
 * parameters argument is deliberately discarded.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.shop_detail.ShopDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopDetailViewModelDefinition: Function2<Scope, DefinitionParameters, ShopDetailViewModel> =
    { scope, _ ->
        ShopDetailViewModel(scope.get<ApiService>())
    }
