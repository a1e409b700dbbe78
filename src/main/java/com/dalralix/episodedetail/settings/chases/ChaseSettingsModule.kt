/*
 * Registers a Koin factory that builds a new chase settings reducer per lookup under a named
 * qualifier.
 */
package com.dalralix.episodedetail.settings.chases

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val chaseSettingsModule = module {
    factory<Reducer<*, *>>(named("episodeDetailChaseSettingReducer")) {
        ChaseSettingsReducer(get())
    }
}
