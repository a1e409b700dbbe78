/*
 * Holds the data and callbacks for rendering a workout list: grouped items, paging and refresh
 * flags, delete-dialog visibility, and handlers that report user actions.
 */
package com.dalralix.uitheme

data class WorkoutListViewState(
    val workoutGroups: List<WorkoutGroupItem>,
    val canPaginate: Boolean,
    val listState: ListState,
    val onItemSelect: (String) -> Unit,
    val onItemDelete: (String) -> Unit,
    val isRefreshing: Boolean,
    val onRefresh: () -> Unit,
    val showDeleteDialog: Boolean,
    val onConfirmDelete: () -> Unit,
    val onDismissDelete: () -> Unit,
    val startPaginating: () -> Unit,
)
