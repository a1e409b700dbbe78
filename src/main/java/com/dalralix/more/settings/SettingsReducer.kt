package com.dalralix.more.settings

import android.content.Context
import android.content.Intent

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.merge
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.models.utils.localisation.LocaleManager

import kotlin.system.exitProcess

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsReducer : BaseReducer<SettingsState, SettingsAction>(), AnalyticsContract,
    KoinComponent {

    override val screenName: String = "SettingsView"

    private val zombieLinkInteractor by inject<ZombieLinkInteractor>()
    private val settingsInteractor by inject<SettingsInteractor>()

    override fun reduceTraced(state: Mutable<SettingsState>, action: SettingsAction): Effect<SettingsAction> =
        when (action) {
            // Clears the destination once it has been handled, so the same navigation is not fired
            // again.
            SettingsAction.Navigated -> state.mutateWithoutEffects {
                copy(destinationRouteToNavigateTo = null)
            }
            is SettingsAction.OnAppear -> {
                logScreenView()
                // Both effects run together. Sign-in status keeps emitting for as long as its flow
                // does, while settings are loaded only once per appearance.
                merge(
                    listOf(
                        // zombie account is logged in
                        zombieLinkInteractor
                            .isLoggedInFlow
                            .map { isLoggedIn -> SettingsAction.SignedInStatusChanged(isLoggedIn) }
                            .asEffect(),

                        // load settings
                        suspend {
                            // The five getters run one after another inside one suspend block, so
                            // the state receives every section in a single update.
                            SettingsAction.LoadSettings(
                                interfaceSettings = settingsInteractor.getInterfaceSettings(),
                                gameSettings = settingsInteractor.getGameSettings(),
                                musicSettings = settingsInteractor.getMusicSettings(),
                                contentDownloadSettings = settingsInteractor.getContentDownloadSettings(),
                                countdownSettings = settingsInteractor.getCountdownSettings(),
                            )
                        }.asEffect(),
                    )
                )
            }
            is SettingsAction.LoadSettings -> state.mutateWithoutEffects {
                copy(
                    interfaceSettings = action.interfaceSettings,
                    gameSettings = action.gameSettings,
                    musicSettings = action.musicSettings,
                    contentDownloadSettings = action.contentDownloadSettings,
                    countdownSettings = action.countdownSettings,
                )
            }
            is SettingsAction.NavigateTo -> state.mutateWithoutEffects {
                copy(destinationRouteToNavigateTo = action.destination)
            }
            is SettingsAction.SignedInStatusChanged -> state.mutateWithoutEffects {
                copy(isLoggedIn = action.isLoggedIn)
            }

            // Interface Settings
            is SettingsAction.SetInterfaceSettings -> state.mutateWithEffect(
                mutation = { copy(interfaceSettings = action.interfaceSettings) },
                effect = { Effect { flow { settingsInteractor.setInterfaceSettings(action.interfaceSettings) } } },
            )

            // Game Settings
            is SettingsAction.SetGameSettings -> state.mutateWithEffect(
                mutation = { copy(gameSettings = action.gameSettings) },
                effect = { Effect { flow { settingsInteractor.setGameSettings(action.gameSettings) } } },
            )

            // Music Settings
            is SettingsAction.SetMusicSettings -> state.mutateWithEffect(
                mutation = { copy(musicSettings = action.musicSettings) },
                effect = { Effect { flow { settingsInteractor.setMusicSettings(action.musicSettings) } } },
            )

            // ContentDownload Settings
            is SettingsAction.SetContentDownloadSettings -> state.mutateWithEffect(
                mutation = { copy(contentDownloadSettings = action.contentDownloadSettings) },
                effect = {
                    Effect { flow { settingsInteractor.setContentDownloadSettings(action.contentDownloadSettings) } }
                },
            )

            // Countdown Settings
            is SettingsAction.SetCountdownSettings -> state.mutateWithEffect(
                mutation = { copy(countdownSettings = action.countdownSettings) },
                effect = {
                    Effect { flow { settingsInteractor.setCountdownSettings(action.countdownSettings) } }
                },
            )

            // Language dialog
            is SettingsAction.LanguageSelected -> state.mutateWithoutEffects {
                // A non-null tag shows the confirmation dialog for that language, and null hides
                // it.
                copy(languageDialogIsVisibleForLanguage = action.languageTag)
            }
            is SettingsAction.LanguageDialogDismissed -> state.mutateWithoutEffects {
                copy(languageDialogIsVisibleForLanguage = null)
            }
            is SettingsAction.LanguageDialogConfirmed -> {
                // Fetched here rather than injected as a field, so Koin resolves it only when a
                // language is confirmed.
                val context = get<Context>()
                // Read the pending language now, because the fire-and-forget block runs later,
                // when the dialog state may already have been cleared.
                val stateLanguageSnapshot = state().languageDialogIsVisibleForLanguage
                val intent = get<Intent>(named("MainActivityIntent"))
                fireAndForget {
                    // With no language pending, the locale is left as it is, but the app is still
                    // restarted.
                    stateLanguageSnapshot?.let {
                        LocaleManager.setNewLocale(context, it)
                    }

                    // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK.
                    // The pair drops the old task so the relaunched activity starts fresh under
                    // the new locale.
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                    // Ends the process so nothing built under the old locale survives. No code
                    // after this line runs.
                    exitProcess(0)
                }
            }

            // Nothing is cancelled or saved when the view goes away.
            SettingsAction.OnViewGone -> noEffect()
        }
}
