/*
 * Registers a named Koin factory, so each lookup builds a new airdrop settings reducer with an
 * injected Context.
 */
package com.dalralix.episodedetail.settings.airdrop

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val airdropSettingsModule = module {
    factory<Reducer<AirdropSettingsState, AirdropSettingsAction>>(named("episodeDetailAirdropSettingReducer")) {
        AirdropSettingsReducer(
            context = get()
        )
    }
}
