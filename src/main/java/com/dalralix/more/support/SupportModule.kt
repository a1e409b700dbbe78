/*
 * Registers the support Koin bindings: a view model and a reducer qualified as supportReducer,
 * each built fresh per request.
 */
@file:JvmName("SupportModuleKt")

package com.dalralix.more.support

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val supportModule =
    module {
        factory { SupportViewModel() }
        factory<Reducer<SupportState, SupportAction>>(qualifier = named("supportReducer")) { SupportReducer() }
    }
