/*
 * Koin definition that builds a NoticeDetailViewModel around the ApiService resolved from the
 * calling scope; any supplied parameters are ignored.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.notice_detail.NoticeDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NoticeDetailViewModelDefinition: Function2<Scope, DefinitionParameters, NoticeDetailViewModel> =
    { scope, _ ->
        NoticeDetailViewModel(scope.get<ApiService>())
    }
