/*
 * Registers the music settings reducer in Koin under a named qualifier, as a factory that builds a
 * new instance per request with a Context resolved by get().
 */
package com.dalralix.episodedetail.settings.music

import com.dalralix.kmmposable.Reducer

import org.koin.core.qualifier.named
import org.koin.dsl.module

val musicSettingsModule = module {
    factory<Reducer<MusicSettingsState, MusicSettingsAction>>(named("episodeDetailMusicSettingReducer")) {
        MusicSettingsReducer(get())
    }
}
