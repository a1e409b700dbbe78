/*
 * Turns actions from a training plan collection screen into state changes and follow-up actions.
 * OnAppear logs a screen view, watches the collection document, resolves its plan ids into plan
 * documents and emits TrainingPlansLoaded, which stores both in state. OnItemClick becomes
 * NavigateToDestination, which sets a pending route. Navigated clears that route, so the view has
 * to send Navigated after acting on it or the route stays set.
 */
package com.dalralix.trainingplans.collection

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.content.NcsTrainingPlanCollection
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
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.get

class TrainingPlanCollectionReducer :
    BaseReducer<TrainingPlanCollectionState, TrainingPlanCollectionAction>(),
    AnalyticsContract {
    /**
     * Screen name reported by logScreenView when OnAppear is handled.
     */
    override val screenName = "TrainingPlanCollectionView"

    override fun reduceTraced(
        state: Mutable<TrainingPlanCollectionState>,
        action: TrainingPlanCollectionAction,
    ): Effect<TrainingPlanCollectionAction> {
        return when (action) {
            is TrainingPlanCollectionAction.NavigateToDestination ->
                state.mutateWithoutEffects {
                    copy(
                        destinationRouteToNavigateTo = action.destinationRoute,
                    )
                }
            is TrainingPlanCollectionAction.Navigated ->
                state.mutateWithoutEffects {
                    // Clearing the route means a later state no longer holds a route that has
                    // already been handled.
                    copy(
                        destinationRouteToNavigateTo = null,
                    )
                }
            is TrainingPlanCollectionAction.TrainingPlansLoaded ->
                state.mutateWithoutEffects {
                    // Collection and entries are set in one copy, so both come from the same
                    // emission.
                    copy(
                        trainingPlanCollection = action.ncsTrainingPlanCollection,
                        entries = action.entries,
                    )
                }
            is TrainingPlanCollectionAction.OnAppear ->
                Effect {
                    logScreenView()
                    // The repository is fetched from Koin when the effect runs, not when the
                    // reducer is built.
                    val ncsDocumentRepository = get<NcsDocumentRepository>()
                    // Each emission of the selected document passes through both maps, so every
                    // change to the collection yields a new TrainingPlansLoaded.
                    ncsDocumentRepository.select(Identifier.NcsDocument.fromZP(NcsSchema.TrainingPlanCollection, action.id))
                        .map { document ->
                            document?.let {
                                // A document of another type throws IllegalArgumentException and
                                // fails the flow, while a null document passes through as null.
                                require(it is NcsTrainingPlanCollection) {
                                    "Requested document not of type: ${NcsTrainingPlanCollection::class.qualifiedName}"
                                }
                                it
                            }
                        }
                        .mapNotNull { tpc ->
                            // Resolves the collection's plan ids into the plan documents
                            val entries = tpc?.plans
                                ?.map { Identifier.NcsDocument.fromZP(NcsSchema.TrainingPlan, it) }
                                ?.let { tpIds ->
                                    val first = tpIds.firstOrNull() ?: return@let emptyList()
                                    // The schema of the first id is used for the whole lookup.
                                    // With no ids, the let returns an empty list before any query
                                    // is made.
                                    val documents = ncsDocumentRepository.selectInIdsSuspending(first.schema, tpIds)
                                    if (documents.isEmpty()) {
                                        emptyList()
                                    } else {
                                        // Only the first document's type is checked before the
                                        // whole list is cast.
                                        require(documents.first() is NcsTrainingPlan) {
                                            "Requested documents not of type: ${NcsTrainingPlan::class.qualifiedName}"
                                        }
                                        @Suppress("UNCHECKED_CAST")
                                        documents as List<NcsTrainingPlan>
                                    }
                                } ?: emptyList()
                            // A null collection still yields an action with empty entries, because
                            // this lambda never returns null and so mapNotNull drops nothing.
                            TrainingPlanCollectionAction.TrainingPlansLoaded(
                                tpc,
                                entries,
                            )
                        }
                }
            is TrainingPlanCollectionAction.OnItemClick ->
                TrainingPlanCollectionAction.NavigateToDestination(
                    destinationRoute = ZrxMainDestination.TrainingPlanDetailsScreen(
                        ncsIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.TrainingPlan, action.id),
                    ),
                ).asEffect()
            else -> noEffect()
        }
    }
}
