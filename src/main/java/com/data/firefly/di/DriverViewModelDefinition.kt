/*
 * Supplies Koin with a DriverViewModel built on the ApiService resolved from the scope; parameters
 * are discarded.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.driver.DriverViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DriverViewModelDefinition: Function2<Scope, DefinitionParameters, DriverViewModel> = { scope, _ ->
    DriverViewModel(scope.get<ApiService>())
}
