/*
 * Turns building-details screen actions into state changes and asynchronous effects. OnAppear logs
 * a screen view and streams the resolved building from the base interactor. Each non-null emission
 * becomes BuildingDetailsLoaded, which the reducer then copies into state. Item clicks and a
 * confirmed demolition call the interactor inside an effect, which feeds back DoNothing,
 * ActionFailed or a navigate-back action. A destination stays in destinationToNavigateTo until the
 * view sends Navigated, which clears it.
 */
package com.dalralix.base.buildingDetails

import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BuildingDetailsReducer :
    BaseReducer<BuildingDetailsState, BuildingDetailsAction>(),
    AnalyticsContract,
    KoinComponent {
    override val screenName: String = "BuildingDetailsView"

    override fun reduceTraced(
        state: Mutable<BuildingDetailsState>,
        action: BuildingDetailsAction
    ): Effect<BuildingDetailsAction> =
        when (action) {
            // Clearing the destination once the view has acted on it keeps the same navigation
            // from firing again on a later state emission.
            BuildingDetailsAction.Navigated ->
                state.mutateWithoutEffects { copy(destinationToNavigateTo = null) }

            is BuildingDetailsAction.NavigateToDestination ->
                state.mutateWithoutEffects { copy(destinationToNavigateTo = action.destination) }

            is BuildingDetailsAction.BuildingDetailsLoaded ->
                state.mutateWithoutEffects {
                    copy(
                        resolvedBuilding = action.resolvedBuilding,
                        nextLevel = action.nextLevel,
                        buildableAddonList = action.addonList,
                        builtAddonList = action.usedAddonList,
                        levelRequirementText = action.levelRequirementText
                    )
                }
            is BuildingDetailsAction.OnAppear -> Effect {
                logScreenView()
                val baseInteractor = get<BaseInteractor>()
                // The building client lives in the building details scope, not the root scope
                val buildingClient = getKoin().getScope("buildingDetailsScopeId").get<BuildingClient>()
                // A null buildingId loads nothing and emits a single DoNothing.
                action.buildingId?.let { buildingId ->
                    baseInteractor.getResolvedBuildingFlow(buildingId).mapNotNull { building ->
                        building?.let {
                            // Level and addons are looked up again for every building emission, so
                            // they follow changes in the building's flow.
                            val level = baseInteractor.getBuildableLevel(it)
                            val addons = baseInteractor.getBuildableAddons(it)
                            // builtAddonList comes from the building's own addons, and
                            // buildableAddonList comes from the interactor. levelRequirementText
                            // is set only when the buildable level's evaluation has failure
                            // clauses; otherwise it is null, as it is when there is no buildable
                            // level.
                            BuildingDetailsAction.BuildingDetailsLoaded(
                                it,
                                level,
                                addons,
                                it.addons,
                                level?.buildableEvaluationResult?.failure?.clauses?.let { clauses ->
                                    buildingClient.getSingleRequirementText(clauses)
                                }
                            )
                        }
                    }
                } ?: flowOf(BuildingDetailsAction.DoNothing)
            }
            is BuildingDetailsAction.ItemClicked -> {
                // The state is read once, outside the effect, so the effect acts on the building
                // as it stood when the item was clicked.
                val state = state()
                val innerInteractor = get<BaseInteractor>()
                asEffect {

                    // The item id NEXT_LEVEL_ID selects an upgrade to the building's next level.
                    // Any other id is passed to constructAddon as the addon to build.
                    val result = if(action.id == NEXT_LEVEL_ID){
                        state.resolvedBuilding?.let { building ->
                            building.levelData.nextLevel?.let { nextLevel ->
                                innerInteractor.setBuildingLevel(building, nextLevel)
                            }
                        }
                    } else{
                        state.resolvedBuilding?.let { innerInteractor.constructAddon(it, action.id) }
                    }

                    // A null result counts as failure, as does a result that is not a success. A
                    // null result comes from no resolved building or, for an upgrade, no next
                    // level.
                    if (result?.isSuccess() == true) {
                        BuildingDetailsAction.DoNothing
                    } else {
                        BuildingDetailsAction.ActionFailed
                    }
                }
            }
            BuildingDetailsAction.DemolishClicked -> {
                // This only shows the confirmation; nothing is removed until DemolishConfirmed
                // arrives.
                state.mutateWithoutEffects { copy(demolishConfirmationVisible = true) }
            }
            BuildingDetailsAction.DemolishCancelled -> {
                state.mutateWithoutEffects { copy(demolishConfirmationVisible = false) }
            }
            BuildingDetailsAction.DemolishConfirmed -> {
                // The first block hides the confirmation at once. The second block builds the
                // removal effect, which runs against the building in state.
                state.mutateWithEffect(
                    {
                        copy(demolishConfirmationVisible = false)
                    },
                    {
                        val innerInteractor = get<BaseInteractor>()
                        asEffect {
                            val result =
                                resolvedBuilding?.let {
                                    innerInteractor.removeBuilding(
                                        it
                                    )
                                }
                            // Leaves the screen only after a successful removal; a failure or a
                            // missing building sets actionFailed instead.
                            if (result?.isSuccess() == true) {
                                BuildingDetailsAction.NavigateToDestination(
                                    ZrxMainDestination.NavigateBack
                                )
                            } else {
                                BuildingDetailsAction.ActionFailed
                            }
                        }
                    }
                )
            }
            // Nothing in this reducer sets actionFailed back to false.
            BuildingDetailsAction.ActionFailed -> {
                state.mutateWithoutEffects { copy(actionFailed = true) }
            }
            else -> noEffect()
        }

    companion object {
        const val NEXT_LEVEL_ID = "nextLevelId"
    }
}
