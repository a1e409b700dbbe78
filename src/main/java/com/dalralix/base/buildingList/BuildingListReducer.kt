/*
 * Turns building-list screen actions into state changes and follow-up effects. Navigation actions
 * set or clear a pending destination. Appearing on screen logs a view and turns the flow of
 * buildable structures into list-loaded actions. Each structure in those lists carries requirement
 * text when its evaluation failed. Clicking an item looks up a document by id; a structure found
 * there leads to a construct action, which in turn requests navigating back.
 */
package com.dalralix.base.buildingList

import com.dalralix.base.buildingDetails.BuildingClient
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BuildingListReducer : BaseReducer<BuildingListState, BuildingListAction>(), AnalyticsContract, KoinComponent {
    override val screenName: String = "BuildingListView"

    override fun reduceTraced(
        state: Mutable<BuildingListState>,
        action: BuildingListAction
    ): Effect<BuildingListAction> {
        if (action is BuildingListAction.NavigateToDestination) {
            // The destination stays in state until the view sends Navigated, which clears it to
            // null.
            return state.mutateWithoutEffects { copy(destinationToNavigateTo = action.destination) }
        }
        if (action is BuildingListAction.Navigated) {
            return state.mutateWithoutEffects { copy(destinationToNavigateTo = null) }
        }
        if (action is BuildingListAction.BuildingListLoaded) {
            return state.mutateWithoutEffects { copy(buildings = action.buildingList) }
        }
        if (action is BuildingListAction.OnAppear) {
            return Effect {
                logScreenView()
                val baseInteractor = get<BaseInteractor>()
                // The building client lives in the screen's own Koin scope
                val client = getKoin().getScope("buildingListScopeId").get<BuildingClient>()
                // Each emission of buildableStructures becomes a new BuildingListLoaded action, so
                // the list is replaced whenever the flow emits.
                baseInteractor.buildableStructures.map { structureList ->
                    val model = structureList.sortedBy { it.structure.name.default }
                        .map {
                            // Only a failed evaluation with clauses gets requirement text; passing
                            // structures are paired with null.
                            it to it.buildableEvaluationResult.failure?.clauses?.let { clauses ->
                                client.getSingleRequirementText(
                                    clauses
                                )
                            }
                        }
                    return@map BuildingListAction.BuildingListLoaded(
                        buildingList = model
                    )
                }
            }
        }
        if (action is BuildingListAction.BuildingToConstruct) {
            // The structure carried by the action is not used here; the only effect is a request
            // to navigate back.
            return BuildingListAction.NavigateToDestination(ZrxMainDestination.NavigateBack).asEffect()
        }
        if (action is BuildingListAction.ItemClicked) {
            // The repository is resolved while reducing, but the lookup itself runs later inside
            // the suspending effect.
            val documentRepository = get<NcsDocumentRepository>()
            return suspend {
                val structure = documentRepository.selectSuspending(
                    Identifier.NcsDocument(
                        action.id
                    )
                )
                if (structure is NcsStructure) {
                    BuildingListAction.BuildingToConstruct(structure)
                } else {
                    // Documents that are not structures produce DoNothing, which reaches the
                    // fallback below and changes nothing.
                    BuildingListAction.DoNothing
                }
            }.asEffect()
        }
        // Any action not matched above, DoNothing included, leaves state unchanged.
        return noEffect()
    }
}
