/*
 * Builds a ChangePhoneViewModel for Koin with no dependencies, ignoring both the scope and
 * parameters.
 */
package com.data.firefly.di

import com.data.firefly.ui.change_phone.ChangePhoneViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ChangePhoneViewModelDefinition: Function2<Scope, DefinitionParameters, ChangePhoneViewModel> =
    { _, _ -> ChangePhoneViewModel() }
