/*
 * Defines the closed set of actions for the training plan collection view: appearing with a
 * collection id, going away, receiving loaded plans, clicking an item, and requesting then
 * confirming navigation.
 */
package com.dalralix.trainingplans.collection

import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.content.NcsTrainingPlanCollection
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class TrainingPlanCollectionAction {
    /**
     * Implements ScopedAction by exposing the caller's coroutine scope alongside the collection
     * id.
     */
    class OnAppear(
        override val scope: CoroutineScope,
        val id: String
    ) : TrainingPlanCollectionAction(), ScopedAction

    object OnViewGone : TrainingPlanCollectionAction()

    /**
     * The collection itself may be null, but the entries list is always given.
     */
    class TrainingPlansLoaded(
        val ncsTrainingPlanCollection: NcsTrainingPlanCollection?,
        val entries: List<NcsTrainingPlan>
    ) : TrainingPlanCollectionAction()

    class OnItemClick(
        val id: String
    ) : TrainingPlanCollectionAction()

    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination
    ) : TrainingPlanCollectionAction()

    object Navigated : TrainingPlanCollectionAction()
}
