/*
 * Registers Koin factories, so each lookup builds a new view model or a new named lightbox
 * reducer.
 */
package com.dalralix.lightbox

import com.dalralix.kmmposable.Reducer

import org.koin.core.qualifier.named
import org.koin.dsl.module

val lightboxModule = module {
    factory {
        LightboxViewModel()
    }
    factory<Reducer<LightboxState, LightboxAction>>(named("lightboxReducer")) {
        LightboxReducer()
    }
}
