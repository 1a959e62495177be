/*
 * Koin definition for HomeViewModel; the ApiService dependency comes from the calling scope and
 * parameters are unused.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.main.home.HomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val HomeViewModelDefinition: Function2<Scope, DefinitionParameters, HomeViewModel> = { scope, _ ->
    HomeViewModel(scope.get<ApiService>())
}
