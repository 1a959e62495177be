/*
 * Creates a CustomServiceViewModel for Koin, looking up ApiService in the scope each time it runs;
 * passed parameters go unused.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.custom_service.CustomServiceViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CustomServiceViewModelDefinition: Function2<Scope, DefinitionParameters, CustomServiceViewModel> =
    { scope, _ -> CustomServiceViewModel(scope.get<ApiService>()) }
