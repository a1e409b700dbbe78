/*
 * Registers the episode detail screen with Koin: it includes five settings modules and provides
 * audio and client factories, a view model keyed by episode id, and one named reducer. The reducer
 * is built by resolving each settings module's named child reducer, lifting it onto
 * EpisodeDetailState with optionalPullback, and combining it with the main EpisodeDetailReducer.
 * Child actions travel wrapped in matching EpisodeDetailAction cases, and each child's state lives
 * in a nullable field of the parent state. The named lookups below succeed only if the included
 * modules register reducers under exactly those qualifiers.
 */
package com.dalralix.episodedetail

import android.content.Context
import com.dalralix.episodedetail.episodeDetailClient.EpisodeDetailClient
import com.dalralix.episodedetail.settings.airdrop.AirdropSettingsAction
import com.dalralix.episodedetail.settings.airdrop.AirdropSettingsState
import com.dalralix.episodedetail.settings.airdrop.airdropSettingsModule
import com.dalralix.episodedetail.settings.chases.ChaseSettingsAction
import com.dalralix.episodedetail.settings.chases.ChaseSettingsState
import com.dalralix.episodedetail.settings.chases.chaseSettingsModule
import com.dalralix.episodedetail.settings.game.GameSettingsAction
import com.dalralix.episodedetail.settings.game.GameSettingsState
import com.dalralix.episodedetail.settings.game.gameSettingsModule
import com.dalralix.episodedetail.settings.music.MusicSettingsAction
import com.dalralix.episodedetail.settings.music.MusicSettingsState
import com.dalralix.episodedetail.settings.music.musicSettingsModule
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsAction
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsState
import com.dalralix.episodedetail.settings.tracking.trackingSettingsModule
import com.dalralix.gumyocho.content.interactors.AudioAssetInteractor
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.logic.interactors.EpisodeDetailsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.UnlocksInteractor
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.models.ZrxSharedPreferences
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val episodeDetailModule = module {

    // These modules must be loaded alongside this one, because the reducer factory below resolves
    // their reducers by name.
    includes(trackingSettingsModule)
    includes(chaseSettingsModule)
    includes(gameSettingsModule)
    includes(airdropSettingsModule)
    includes(musicSettingsModule)

    // Being a factory, each resolution creates a new AudioEngine; the supported TTS locales are
    // passed as an empty list.
    factory {
        AudioEngine(
            context = get<Context>(),
            supportedTTSLocales = emptyList()
        )
    }

    // Also a factory, so each EpisodeDetailReducer built below receives a fresh
    // EpisodeDetailClient rather than a shared one.
    factory {
        EpisodeDetailClient()
    }

    // The episode id is taken by type from the parameters supplied at injection, so a caller that
    // passes no String parameter cannot build this view model.
    viewModel { parametersHolder ->
        EpisodeDetailViewModel(
            episodeId = parametersHolder.get<String>(),
        )
    }

    // Callers must request this reducer by the qualifier; since it is a factory, every resolution
    // rebuilds the whole tree, the main reducer plus all five lifted children.
    factory<Reducer<EpisodeDetailState, EpisodeDetailAction>>(named("episodeDetailReducer")) {
        // All of its collaborators come from the Koin graph, so each of these types needs a
        // definition in some loaded module.
        val mainReducer = EpisodeDetailReducer(
            deviceStorage = get<ZrxSharedPreferences>(),
            settingsInteractor = get<SettingsInteractor>(),
            audioAssetInteractor = get<AudioAssetInteractor>(),
            episodeDetailInteractor = get<EpisodeDetailsInteractor>(),
            assetRepo = get<AssetRepository>(),
            unlocksInteractor = get<UnlocksInteractor>(),
            episodeDetailClient = get<EpisodeDetailClient>(),
            progressInteractor = get<ProgressInteractor>(),
        )
        // The four lambdas tell optionalPullback how to read the child state, with a fresh
        // TrackingSettingsState when the parent field is null; how to extract a child action,
        // yielding null for any other EpisodeDetailAction; how to write the child state back
        // through copy; and how to wrap actions the child emits. For example,
        // TrackSettingsChildAction(a) dispatched while trackingSettingsState is null gives the
        // child a default state, and the setter stores its result in trackingSettingsState.
        val trackingSettingReducer: Reducer<EpisodeDetailState, EpisodeDetailAction> = get<Reducer<TrackingSettingsState, TrackingSettingsAction>>(named("episodeDetailTrackingSettingReducer"))
            .optionalPullback(
                { parentState: EpisodeDetailState ->
                    parentState.trackingSettingsState ?: TrackingSettingsState()
                },
                { action: EpisodeDetailAction ->
                    if (action is EpisodeDetailAction.TrackSettingsChildAction) action.action else null
                },
                { parentState: EpisodeDetailState, childState: TrackingSettingsState ->
                    parentState.copy(trackingSettingsState = childState)
                },
                { childAction: TrackingSettingsAction ->
                    EpisodeDetailAction.TrackSettingsChildAction(childAction)
                }
            )

        // Same lift for chase settings: only ChaseSettingsChildAction reaches the child, a null
        // chaseSettingsState is read as a default ChaseSettingsState, and child output is
        // rewrapped in ChaseSettingsChildAction.
        val chaseSettingReducer: Reducer<EpisodeDetailState, EpisodeDetailAction> = get<Reducer<ChaseSettingsState, ChaseSettingsAction>>(named("episodeDetailChaseSettingReducer"))
            .optionalPullback(
                { parentState: EpisodeDetailState ->
                    parentState.chaseSettingsState ?: ChaseSettingsState()
                },
                { action: EpisodeDetailAction ->
                    if (action is EpisodeDetailAction.ChaseSettingsChildAction) action.action else null
                },
                { parentState: EpisodeDetailState, childState: ChaseSettingsState ->
                    parentState.copy(chaseSettingsState = childState)
                },
                { childAction: ChaseSettingsAction ->
                    EpisodeDetailAction.ChaseSettingsChildAction(childAction)
                }
            )
        // Same lift for game settings; GameSettingsChildAction is the only case unwrapped, and
        // gameSettingsState falls back to a default GameSettingsState when null.
        val gameSettingReducer: Reducer<EpisodeDetailState, EpisodeDetailAction> = get<Reducer<GameSettingsState, GameSettingsAction>>(named("episodeDetailGameSettingReducer"))
            .optionalPullback(
                { parentState: EpisodeDetailState ->
                    parentState.gameSettingsState ?: GameSettingsState()
                },
                { action: EpisodeDetailAction ->
                    if (action is EpisodeDetailAction.GameSettingsChildAction) action.action else null
                },
                { parentState: EpisodeDetailState, childState: GameSettingsState ->
                    parentState.copy(gameSettingsState = childState)
                },
                { childAction: GameSettingsAction ->
                    EpisodeDetailAction.GameSettingsChildAction(childAction)
                }
            )
        // Same lift for airdrop settings, keyed on AirdropSettingsChildAction and writing back
        // into airdropSettingsState.
        val airdropSettingReducer: Reducer<EpisodeDetailState, EpisodeDetailAction> = get<Reducer<AirdropSettingsState, AirdropSettingsAction>>(named("episodeDetailAirdropSettingReducer"))
            .optionalPullback(
                { parentState: EpisodeDetailState ->
                    parentState.airdropSettingsState ?: AirdropSettingsState()
                },
                { action: EpisodeDetailAction ->
                    if (action is EpisodeDetailAction.AirdropSettingsChildAction) action.action else null
                },
                { parentState: EpisodeDetailState, childState: AirdropSettingsState ->
                    parentState.copy(airdropSettingsState = childState)
                },
                { childAction: AirdropSettingsAction ->
                    EpisodeDetailAction.AirdropSettingsChildAction(childAction)
                }
            )
        // Same lift for music settings, keyed on MusicSettingsChildAction; its qualifier must
        // match the name the music settings module registers.
        val musicSettingReducer: Reducer<EpisodeDetailState, EpisodeDetailAction> = get<Reducer<MusicSettingsState, MusicSettingsAction>>(named("episodeDetailMusicSettingReducer"))
            .optionalPullback(
                { parentState: EpisodeDetailState ->
                    parentState.musicSettingsState ?: MusicSettingsState()
                },
                { action: EpisodeDetailAction ->
                    if (action is EpisodeDetailAction.MusicSettingsChildAction) action.action else null
                },
                { parentState: EpisodeDetailState, childState: MusicSettingsState ->
                    parentState.copy(musicSettingsState = childState)
                },
                { childAction: MusicSettingsAction ->
                    EpisodeDetailAction.MusicSettingsChildAction(childAction)
                }
            )
        // The main reducer runs alongside each settings reducer lifted into the episode detail state
        combine(
            listOf(
                mainReducer,
                trackingSettingReducer,
                chaseSettingReducer,
                gameSettingReducer,
                airdropSettingReducer,
                musicSettingReducer,
            )
        )
    }
}
