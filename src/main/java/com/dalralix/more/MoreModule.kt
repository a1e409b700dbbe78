/*
 * Assembles the Koin module for the More area by including the account, settings, audio, Health
 * Connect, support and downloads sub-modules, and registers MoreViewModel and its reducer.
 */
package com.dalralix.more

import com.dalralix.kmmposable.Reducer
import com.dalralix.more.downloads.downloadsModule
import com.dalralix.more.settings.settingsModule
import com.dalralix.more.settings.audio.audioSettingsModule
import com.dalralix.more.settings.healthConnect.healthConnectModule
import com.dalralix.more.support.supportModule
import com.dalralix.more.zrxAccount.zrxAccountModule

import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val moreModule = module {
    includes(zrxAccountModule)
    includes(settingsModule)
    includes(audioSettingsModule)
    includes(healthConnectModule)
    includes(supportModule)
    includes(downloadsModule)

    viewModel {
        MoreViewModel()
    }

    // The reducer is bound under the "moreReducer" qualifier, so it must be resolved by that name,
    // and as a factory each lookup creates a new MoreReducer.
    factory<Reducer<MoreState, MoreAction>>(named("moreReducer")) {
        MoreReducer()
    }
}
