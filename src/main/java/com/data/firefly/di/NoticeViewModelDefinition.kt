/*
 * Creates a NoticeViewModel for Koin from the scope's ApiService; the definition parameters are
 * not read at all.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.second.notice.NoticeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NoticeViewModelDefinition: Function2<Scope, DefinitionParameters, NoticeViewModel> = { scope, _ ->
    NoticeViewModel(scope.get<ApiService>())
}
