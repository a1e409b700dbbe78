/*
 * Reduces collection-screen actions into state changes and follow-up effects. A destination route
 * is held in state after NavigateToDestination, and Navigated resets it to null. OnAppear logs a
 * screen view and, given a collection id, subscribes to the interactor's document flow, turning
 * each wrapper that carries a document into a CollectionLoaded action that stores the document and
 * its titled entries. ItemClicked is re-dispatched as NavigateToDestination unless its id is the
 * ignored marker.
 */
package com.dalralix.collection

import com.dalralix.gumyocho.content.interactors.CollectionsInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CollectionReducer :
    BaseReducer<CollectionState, CollectionAction>(),
    AnalyticsContract,
    KoinComponent {

    override val screenName: String = "CollectionView"

    override fun reduceTraced(
        state: Mutable<CollectionState>,
        action: CollectionAction
    ): Effect<CollectionAction> =
        when (action) {
            is CollectionAction.NavigateToDestination ->
                state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = action.destinationRoute) }

            is CollectionAction.Navigated ->
                state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = null) }

            is CollectionAction.CollectionLoaded ->
                state.mutateWithoutEffects { copy(collection = action.collection, titledEntries = action.titledEntries) }

            is CollectionAction.OnAppear -> {
                Effect {
                    logScreenView()

                    // The interactor is resolved from Koin inside the effect block rather than
                    // injected through the constructor.
                    val interactor = get<CollectionsInteractor>()

                    val collectionId = action.collectionId

                    // With no collection id the effect yields an empty flow, so the screen-view
                    // log is the only result of OnAppear.
                    if (collectionId != null) {
                        interactor.getCollectionDocumentWrapperFlow(
                            identifier = Identifier.NcsDocument.fromZP(NcsSchema.Collection, collectionId)
                        ).mapNotNull { wrapper ->
                            val document = wrapper?.document
                            // A null wrapper or entry list becomes an empty list, so only the
                            // document decides whether anything is emitted.
                            val titledEntries = wrapper?.titledEntries ?: emptyList()
                            if (document != null) {
                                CollectionAction.CollectionLoaded(document, titledEntries)
                            } else {
                                // mapNotNull drops this null, so wrappers without a document
                                // produce no CollectionLoaded action.
                                null
                            }
                        }
                    } else {
                        flow {}
                    }
                }
            }

            is CollectionAction.ItemClicked -> {
                // Items without a valid target are ignored
                if(action.id == "WRONG_DESTINATION") {
                    // No effect and no state change follow, so the pending route stays as it was.
                    noEffect()
                } else {
                    // The clicked id becomes the pending route once the emitted
                    // NavigateToDestination is reduced.
                    CollectionAction.NavigateToDestination(action.id).asEffect()
                }
            }

            else -> noEffect()
        }
}
