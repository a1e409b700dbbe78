/*
 * Registers a factory that builds a new tracking-settings reducer per lookup, reachable only by
 * its named qualifier.
 */
package com.dalralix.episodedetail.settings.tracking

import com.dalralix.kmmposable.Reducer

import org.koin.core.qualifier.named
import org.koin.dsl.module

val trackingSettingsModule = module {
    factory<Reducer<TrackingSettingsState, TrackingSettingsAction>>(
        named("episodeDetailTrackingSettingReducer")
    ) {
        TrackingSettingsReducer(get())
    }
}
