/*
 * Koin definition lambda that creates a CostDetailViewModel directly, ignoring the scope and any
 * parameters.
 */
package com.data.firefly.di

import com.data.firefly.ui.cost_detail.CostDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CostDetailViewModelDefinition: Function2<Scope, DefinitionParameters, CostDetailViewModel> =
    { _, _ -> CostDetailViewModel() }
