/*
 * Builds a MinesViewModel for Koin, pulling ApiService from the scope; resolution throws if none
 * is registered.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.second.mines.MinesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MinesViewModelDefinition: Function2<Scope, DefinitionParameters, MinesViewModel> = { scope, _ ->
    MinesViewModel(scope.get<ApiService>())
}
