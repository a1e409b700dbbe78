package com.dalralix.trainingplans.collection

import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.content.NcsTrainingPlanCollection
import com.dalralix.models.ZrxMainDestination

/**
 * A non-null destination stays pending until the screen sends Navigated.
 */
data class TrainingPlanCollectionState(
  val destinationRouteToNavigateTo: ZrxMainDestination? = null,
  val trainingPlanCollection: NcsTrainingPlanCollection? = null,
  val entries: List<NcsTrainingPlan> = emptyList()
)
