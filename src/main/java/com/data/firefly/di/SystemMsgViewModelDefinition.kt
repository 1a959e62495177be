/*
 * Builds a SystemMsgViewModel for Koin with the ApiService resolved from the scope each time; any
 * passed parameters are ignored.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.system_msg.SystemMsgViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SystemMsgViewModelDefinition: Function2<Scope, DefinitionParameters, SystemMsgViewModel> =
    { scope, _ -> SystemMsgViewModel(scope.get<ApiService>()) }
