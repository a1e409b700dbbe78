/*
 * Turns virtual race detail screen actions into state changes and effects. Most actions copy one
 * payload into the immutable state through mutateWithoutEffects, while OnAppear and
 * NavigateToVirtualRaceItem return effects that run flows. Loading goes through VirtualRaceLoader,
 * which is given the reducer, the action and the flow's collector, so it can emit further actions.
 * The image detail child depends on call order: SetImageDetail stores detailImage, child OnAppear
 * copies it into imageDetailState, and child OnViewGone clears it.
 */
package com.dalralix.virtualraces

import com.dalralix.gumyocho.models.content.MMBrandIdentifier
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailAction
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailState
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent

class VirtualRacesDetailReducer
    :
    BaseReducer<VirtualRacesDetailState, VirtualRacesDetailAction>(), KoinComponent,
    AnalyticsContract {

    override fun reduceTraced(
        state: Mutable<VirtualRacesDetailState>,
        action: VirtualRacesDetailAction
    ): Effect<VirtualRacesDetailAction> {
        return when (action) {
            is VirtualRacesDetailAction.OnAppear -> {
                // The effect logs the screen view first and then hands the flow collector to
                // VirtualRaceLoader, so whatever actions the loader emits become this effect's
                // output.
                Effect<VirtualRacesDetailAction> {
                    logScreenView()
                    flow { VirtualRaceLoader(this@VirtualRacesDetailReducer, action)(this) }
                }
            }

            is VirtualRacesDetailAction.NavigateTo -> state.mutateWithoutEffects {
                copy(destinationToNavigateTo = action.destination)
            }

            is VirtualRacesDetailAction.SetParts -> state.mutateWithoutEffects {
                copy(parts = action.parts)
            }
            is VirtualRacesDetailAction.SetExtras -> state.mutateWithoutEffects {
                copy(extras = action.extras)
            }

            is VirtualRacesDetailAction.SetEpilogues -> state.mutateWithoutEffects {
                copy(epilogues = action.epilogues)
            }

            is VirtualRacesDetailAction.SetImageDetail -> state.mutateWithoutEffects {
                copy(detailImage = action.virtualRaceImageDetail)
            }

            is VirtualRacesDetailAction.NavigateToVirtualRaceItem -> {
                Effect<VirtualRacesDetailAction> {
                    // Navigation to a race item is produced inside a flow by
                    // emitVirtualRaceItemNavigation rather than written into state here.
                    flow { emitVirtualRaceItemNavigation(action) }
                }
            }

            // Clears both the destination and the route to pop up to together once navigation has happened,
            // so the same navigation is not triggered again on the next state.
            VirtualRacesDetailAction.Navigated -> state.mutateWithoutEffects {
                copy(destinationToNavigateTo = null, destinationRouteToPopUpTo = null)
            }

            // The view going away leaves every state field as it is and returns no effect.
            VirtualRacesDetailAction.OnViewGone -> {
                return noEffect()
            }

            VirtualRacesDetailAction.OnContentNotFound -> state.mutateWithoutEffects {
                copy(contentNotFound = true)
            }

            is VirtualRacesDetailAction.LeaderboardLink -> state.mutateWithoutEffects {
                // The leaderboard link is stored as the race id taken from vrId.
                copy(leaderboardLink = action.vrId)
            }

            is VirtualRacesDetailAction.VirtualRaceImageDetailChildAction -> {
                when (action.action) {
                    // Unlike the parent Navigated action, the child's Navigated action clears
                    // nothing and returns no effect.
                    VirtualRaceImageDetailAction.Navigated -> return noEffect()
                    VirtualRaceImageDetailAction.OnViewGone ->
                        state.mutateWithoutEffects {
                            // Dropping detailImage when the child view goes away leaves
                            // no stale image detail for the next time it opens.
                            copy(detailImage = null)
                        }

                    is VirtualRaceImageDetailAction.OnAppear ->
                        state.mutateWithoutEffects {
                            // The child state is built from the detailImage present at this
                            // moment, so if SetImageDetail has not yet arrived, the child starts
                            // with a null image.
                            copy(
                                imageDetailState = VirtualRaceImageDetailState(
                                    image = this.detailImage
                                )
                            )
                        }
                }
            }

            is VirtualRacesDetailAction.SetMembership -> state.mutateWithoutEffects {
                // A null brand makes the comparison false, so isMarvelBrand is true only for a present
                // brand whose identifier equals MMBrandIdentifier.
                copy(
                    isUnlockedMembership = action.unlockedMembership,
                    isMarvelBrand = action.brand?.identifier == MMBrandIdentifier
                )
            }
            is VirtualRacesDetailAction.SetRace -> state.mutateWithoutEffects {
                copy(race = action.ncsRace)
            }
        }
    }

    // The value overrides AnalyticsContract's screenName and stays fixed for every instance of
    // this reducer.
    override val screenName: String = "VirtualRacesDetailView"
}
