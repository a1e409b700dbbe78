/*
 * Carries a training plan screen's data and callbacks: a composable banner taking a modifier and
 * content scale, texts, week plans, and enroll and leave dialog flags with their handlers.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Every field is read-only, so showing or hiding a dialog takes a new instance.
 */
data class TrainingPlanViewState(
    val banner: @Composable (Modifier, ContentScale) -> Unit,
    val title: String,
    val description: String,
    val weekPlans: List<WeekPlanViewState>,
    val buttonText: String?,
    val buttonAction: (() -> Unit)?,
    val leaveAction: () -> Unit,
    val workoutButtonClicked: (id: String) -> Unit,
    val isEnrolled: Boolean,
    val isEnrollDialogVisible: Boolean,
    val enrollDialogConfirmed: () -> Unit,
    val enrollDialogDismissed: () -> Unit,
    val leaveDialogConfirmed: () -> Unit,
    val leaveDialogDismissed: () -> Unit,
    val isLeaveDialogVisible: Boolean
)
