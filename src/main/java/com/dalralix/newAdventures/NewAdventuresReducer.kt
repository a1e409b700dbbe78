/*
 * Turns actions from the new-adventures screen into state changes and follow-up effects. On appear
 * it logs a screen view, streams the screen's nodes for the brand document, sorts them by title
 * and feeds them back as a loaded action that replaces the list. A clicked item becomes a navigate
 * action that stores its route, and that route stays pending until a Navigated action clears it.
 */
package com.dalralix.newAdventures

import com.dalralix.gumyocho.content.interactors.NodesInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.Brand
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NewAdventuresReducer : BaseReducer<NewAdventuresState, NewAdventuresAction>(),
    AnalyticsContract, KoinComponent {

    override val screenName: String = "NewAdventuresView"

    override fun reduceTraced(
        state: Mutable<NewAdventuresState>,
        action: NewAdventuresAction
    ): Effect<NewAdventuresAction> {
        return when (action) {
            is NewAdventuresAction.NewAdventuresLoaded -> state.mutateWithoutEffects {
                copy(
                    newAdventuresList = action.newAdventures
                )
            }

            is NewAdventuresAction.NavigateToDestination -> state.mutateWithoutEffects {
                copy(
                    destinationRouteToNavigateTo = action.destinationRoute
                )
            }

            is NewAdventuresAction.ItemClicked -> {
                // The id "WRONG_DESTINATION" produces nothing; any other id, say "abc", is
                // re-dispatched as NavigateToDestination("abc"), which the branch above stores as
                // the pending route.
                when (action.id) {
                    "WRONG_DESTINATION" -> noEffect()
                    else -> NewAdventuresAction.NavigateToDestination(action.id).asEffect()
                }
            }

            // Navigation handled: clear the pending destination
            NewAdventuresAction.Navigated -> state.mutateWithoutEffects {
                copy(
                    destinationRouteToNavigateTo = null
                )
            }

            is NewAdventuresAction.OnAppear -> Effect {

                logScreenView()

                val id =
                    Identifier.NcsDocument(
                        Brand.NEW_ADVENTURES.uri
                    )

                // The interactor is resolved through Koin each time the effect runs, not when the
                // reducer is built.
                val interactor = get<NodesInteractor>()

                // Each emission of the nodes flow becomes a fresh loaded action, so the list is
                // replaced whenever the flow emits again.
                interactor.getScreenNodesListFlow(
                    id
                )
                    .map {
                        // Null titles sort first and become empty strings, so titles [null, "B",
                        // "A"] end up as ["", "A", "B"].
                        it.sortedBy { it.title.default }
                            .map {
                                NewAdventure(
                                    it.identifier as Identifier,
                                    it.banner,
                                    it.title.default ?: "",
                                )
                            }
                    }
                    .map {
                        NewAdventuresAction.NewAdventuresLoaded(it)
                    }
            }

            else -> {
                noEffect()
            }

        }

    }
}
