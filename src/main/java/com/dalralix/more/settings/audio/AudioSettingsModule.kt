package com.dalralix.more.settings.audio

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Provides the audio settings view model and reducer via Koin DI
val audioSettingsModule = module {
    factory { AudioSettingsViewModel() }
    // Registered under a name, so lookups must pass this same qualifier.
    factory<Reducer<AudioSettingsState, AudioSettingsAction>>(named("audioSettingsReducer")) {
        AudioSettingsReducer()
    }
}
