/*
 * Builds an AllViewModel for Koin by resolving ApiService from the requesting scope; definition
 * parameters are ignored.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.main.all.AllViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AllViewModelDefinition: Function2<Scope, DefinitionParameters, AllViewModel> = { scope, _ ->
    AllViewModel(scope.get<ApiService>())
}
