/*
 * Binds a named Koin factory that creates a new GameSettingsReducer per lookup, injecting the
 * Context through get().
 */
package com.dalralix.episodedetail.settings.game

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gameSettingsModule = module {
    factory<Reducer<GameSettingsState, GameSettingsAction>>(named("episodeDetailGameSettingReducer")) { GameSettingsReducer(get()) }
}
