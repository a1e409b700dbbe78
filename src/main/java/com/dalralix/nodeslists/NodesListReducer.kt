/*
 * Turns screen actions into a new NodesListState. Most branches copy the current state with the
 * action's payload through mutateWithoutEffects, so those updates start no follow-up work.
 * OnAppear alone returns an Effect, and OnViewGone leaves the state unchanged. Selection and
 * NavigateTo actions store a pending destination, which Navigated later clears.
 */
package com.dalralix.nodeslists

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent

internal class NodesListReducer : BaseReducer<NodesListState, NodesListAction>(), KoinComponent, AnalyticsContract  {

    /**
     * Fixed screen name supplied through AnalyticsContract; it does not change with the loaded
     * nodes.
     */
    override val screenName: String  = "SeasonTabsListView"

    /**
     * As a lateinit property, reading it before it is assigned throws
     * UninitializedPropertyAccessException, and nothing in this class assigns it.
     */
    lateinit var nodeIdentifier: Identifier.NcsDocument

    override fun reduceTraced(
        state: Mutable<NodesListState>,
        action: NodesListAction
    ): Effect<NodesListAction> {
        // The when is the return value, so it must cover every NodesListAction case, and a new
        // action kind needs a branch here before the code compiles.
        return when (action) {
                is NodesListAction.OnAppear -> {
                    // Only this action produces an effect: it logs the screen view and then loads the
                    // nodes document, its episodes and races (reduceTraced).
                    Effect<NodesListAction> {
                        // Logging runs when the Effect runs, before the flow is built; the flow
                        // body is cold and only starts once the returned flow is collected.
                        logScreenView()
                        flow<NodesListAction> { reduceTraced(this@NodesListReducer, action) }
                    }
                }

                NodesListAction.Navigated -> state.mutateWithoutEffects {
                    // Clears the destination and the state field that follows it
                    copy(
                        destinationToNavigateTo = null,
                        destinationRouteToPopUpTo = null
                    )
                }

                is NodesListAction.DidSelectEpisodeItem ->  state.mutateWithoutEffects {
                    // Only the destination changes; destinationRouteToPopUpTo keeps its current
                    // value, as in the other selection branch and NavigateTo.
                    copy(
                        destinationToNavigateTo = ZrxMainDestination.EpisodeDetailScreen(
                            action.identifier
                        )
                    )
                }

                is NodesListAction.DidSelectBigTileItem ->  state.mutateWithoutEffects {
                    copy(
                        destinationToNavigateTo = ZrxMainDestination.VirtualRacesDetailScreen(
                            action.identifier
                        )
                    )
                }

                is NodesListAction.SetEpisodes -> state.mutateWithoutEffects {
                    copy(
                        seriesEpisodes = action.seriesEpisodes
                    )
                }

                is NodesListAction.SetSeriesNodes -> state.mutateWithoutEffects {
                    copy(
                        seriesNodes = action.seriesNodes
                    )
                }

                is NodesListAction.SetTabNodes -> state.mutateWithoutEffects {
                    copy(
                        tabNodes = action.tabNodes
                    )
                }

                is NodesListAction.SetChildNodes -> state.mutateWithoutEffects {
                    copy(
                        childNodes = action.childNodes
                    )
                }

                is NodesListAction.SetScreen -> state.mutateWithoutEffects {
                    copy(
                        screen = action.screen
                    )
                }

                is NodesListAction.NavigateTo -> state.mutateWithoutEffects {
                    copy(
                        destinationToNavigateTo = action.destination
                    )
                }

                is NodesListAction.SetBigTileNodes -> state.mutateWithoutEffects {
                    copy(
                        bigTileNodes = action.bigTileNodeItems
                    )
                }

                is NodesListAction.SetAllVRRacesUnlocked -> state.mutateWithoutEffects {
                    // Both values are set in one copy, so no state ever holds one updated without
                    // the other.
                    copy(
                        allVRRacesUnlocked = action.allVRRacesUnlocked,
                        isMarvel = action.isMarvel
                    )
                }

                // The state is returned unchanged and no effect runs.
                NodesListAction.OnViewGone -> noEffect()

                NodesListAction.OnContentNotFound -> state.mutateWithoutEffects {
                    // No action handled here sets this back to false.
                    copy(contentNotFound = true)
                }
            }
    }
}
