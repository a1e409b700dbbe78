/*
 * Handles the audio settings screen's actions. On appear it logs a screen view, reads the in-game
 * notification settings through the injected interactor and feeds them back as LoadSettings, which
 * only copies them into state. SetInGameNotificationsSettings updates state first and then
 * persists the value in an effect, so the screen shows the change before the write finishes.
 * OnViewGone changes nothing here.
 */
package com.dalralix.more.settings.audio

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AudioSettingsReducer : BaseReducer<AudioSettingsState, AudioSettingsAction>(),
    AnalyticsContract, KoinComponent {

    /**
     * Name reported by logScreenView on each OnAppear.
     */
    override val screenName: String = "AudioSettingsView"

    /**
     * Resolved lazily from Koin on first use, so a SettingsInteractor must be registered before
     * the first action that needs it.
     */
    private val settingsInteractor: SettingsInteractor by inject()

    override fun reduceTraced(
        state: Mutable<AudioSettingsState>,
        action: AudioSettingsAction
    ): Effect<AudioSettingsAction> {
        return when (action) {
            is AudioSettingsAction.OnAppear -> {
                logScreenView()
                // The read runs inside the effect, not in the reducer itself, and its result comes
                // back in as a LoadSettings action.
                asEffect {
                    val inGameNotificationsSettings =
                        settingsInteractor.getInGameNotificationsSettings()

                    AudioSettingsAction.LoadSettings(inGameNotificationsSettings)
                }
            }
            is AudioSettingsAction.LoadSettings -> state.mutateWithoutEffects {
                this.copy(inGameNotificationsSettings = action.inGameNotificationsSettings)
            }
            is AudioSettingsAction.SetInGameNotificationsSettings -> state.mutateWithEffect(
                {
                    this.copy(inGameNotificationsSettings = action.inGameNotificationsSettings)
                }, {
                    // Persist the new settings; the flow emits no follow-up action.
                    Effect {
                        flow<AudioSettingsAction> {
                            settingsInteractor.setInGameNotificationsSettings(
                                action.inGameNotificationsSettings
                            )
                        }
                    }
                }
            )
            // Nothing to release here; the view model closes its Koin scope itself.
            AudioSettingsAction.OnViewGone -> noEffect()
        }
    }
}
