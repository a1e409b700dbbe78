/*
 * Koin definitions that create a new BaseBuilderViewModel and a qualified BaseBuilderReducer on
 * every request.
 */
package com.dalralix.base.baseBuilder

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val baseModule = module {
    factory { BaseBuilderViewModel() }
    factory<Reducer<BaseBuilderState, BaseBuilderAction>>(named("baseBuilderReducer")) { BaseBuilderReducer() }
}
