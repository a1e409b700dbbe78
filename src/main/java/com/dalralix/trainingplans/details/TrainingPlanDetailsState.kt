/*
 * Holds the training plan details screen state: the loaded plan, a pending navigation target, the
 * workout picked for attaching a run, and both dialogs' visibility.
 */
package com.dalralix.trainingplans.details

import com.dalralix.models.ZrxMainDestination

data class TrainingPlanDetailsState(
    val destinationRouteToNavigateTo: ZrxMainDestination? = null,
    val trainingPlanInfo: TrainingPlanInfo? = null,

    val selectedWorkoutIdToAttachRunTo: String? = null,

    val isEnrollConfirmationDialogVisible: Boolean = false,
    val isLeaveConfirmationDialogVisible: Boolean = false
)
