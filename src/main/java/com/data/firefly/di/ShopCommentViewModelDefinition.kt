/*
 * Koin definition that creates a ShopCommentViewModel with the ApiService resolved from the
 * requesting scope; passed parameters are never used.
 */
package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.ui.shop_detail.shop_comment.ShopCommentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShopCommentViewModelDefinition: Function2<Scope, DefinitionParameters, ShopCommentViewModel> =
    { scope, _ ->
        ShopCommentViewModel(scope.get<ApiService>())
    }
