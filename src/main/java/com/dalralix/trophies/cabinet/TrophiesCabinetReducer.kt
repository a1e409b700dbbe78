/*
 * Turns trophy-cabinet screen actions into state changes and follow-up effects. On appear it logs
 * a screen view, starts a stream of trophy-case updates from a scoped client and reads from device
 * storage whether the tutorial should show; both results come back as actions that write state.
 * Selecting an item stores a destination route, which stays set until a Navigated action clears
 * it. Marking the tutorial shown saves the flag before hiding it, so later appearances skip the
 * tutorial.
 */
package com.dalralix.trophies.cabinet

import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.merge
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.trophies.TrophiesClient
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.AddCurrencies
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.DidSelectItem
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.Navigated
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.OnAppear
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.OnViewGone
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.SetShowTutorial
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.SetTrophies
import com.dalralix.trophies.cabinet.TrophiesCabinetAction.SetTutorialShown
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TrophiesCabinetReducer() :
    BaseReducer<TrophiesCabinetState, TrophiesCabinetAction>(),
    AnalyticsContract,
    KoinComponent {

    override val screenName: String = "TrophiesCabinetView"

    /**
     * Injected lazily through Koin and shared by OnAppear, which reads the tutorial flag, and
     * SetTutorialShown, which writes it.
     */
    private val deviceStorage: ZrxSharedPreferences by inject()

    override fun reduceTraced(
        state: Mutable<TrophiesCabinetState>,
        action: TrophiesCabinetAction
    ): Effect<TrophiesCabinetAction> {
        return when (action) {
            is OnAppear -> {
                logScreenView()
                // Looked up on each OnAppear from the Koin scope with this id, so that scope must
                // already be open when the screen appears.
                val trophiesClient = getKoin().getScope("trophiesScopeId").get<TrophiesClient>()
                // Comparing with != true means a missing value and a stored false both show the
                // tutorial; only a stored true hides it.
                val showTutorial =
                    deviceStorage.getBoolean(ZrxSharedPreferencesKey.TROPHY_TUTORIAL_SHOWN) != true

                // Every trophy case the client's flow emits becomes its own SetTrophies action,
                // while the tutorial flag arrives as one SetShowTutorial action.
                return merge(
                    listOf(
                        trophiesClient
                            .getTrophiesCase()
                            .map {
                                SetTrophies(it)
                            }.asEffect(),

                        SetShowTutorial(showTutorial).asEffect()
                    )
                )
            }

            is DidSelectItem -> {
                state.mutateWithoutEffects {
                    // The route stays in state until Navigated sets it back to null, so the view
                    // can act on it once.
                    copy(destinationRouteToNavigateTo = action.destination)
                }
            }

            is SetTrophies -> {
                state.mutateWithoutEffects {
                    copy(trophiesClientItem = action.trophiesClientItem)
                }
            }

            AddCurrencies -> Effect {
                val superpowerInteractor = get<SuperpowerInteractor>()
                // The flow emits no actions; when collected, it adds 10 of each of two currencies
                // through the interactor, one after the other.
                flow<TrophiesCabinetAction> {
                    val dte = Identifier.NcsDocument.fromZP(NcsSchema.Currency, "hulkville-supplies")
                    superpowerInteractor.addCurrencyToTrophyCabinet(dte, 10)
                    val dr = Identifier.NcsDocument.fromZP(NcsSchema.Currency, "dr-strange-supplies")
                    superpowerInteractor.addCurrencyToTrophyCabinet(dr, 10)
                }
            }

            Navigated -> {
                state.mutateWithoutEffects {
                    // Clears the destination once navigation has happened.
                    copy(destinationRouteToNavigateTo = null)
                }
            }
            is SetShowTutorial -> {
                state.mutateWithoutEffects {
                    copy(showTutorial = action.showTutorial)
                }
            }
            SetTutorialShown -> {
                state.mutateWithoutEffects {
                    // Saving here makes the check on appear compute false on later visits.
                    deviceStorage.saveBoolean(ZrxSharedPreferencesKey.TROPHY_TUTORIAL_SHOWN, true)
                    copy(showTutorial = false)
                }
            }
            // Leaving the view changes no state and starts no effect.
            OnViewGone -> noEffect()
        }
    }
}
