/*
 * Koin definition that creates a WalletViewModel from the ApiService in the requesting scope; the
 * definition parameters are never read.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.second.mines.wallet.WalletViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WalletViewModelDefinition: Function2<Scope, DefinitionParameters, WalletViewModel> = { scope, _ ->
    WalletViewModel(scope.get<ApiService>())
}
