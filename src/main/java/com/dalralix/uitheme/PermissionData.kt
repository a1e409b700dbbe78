/*
 * Internal to its module: four Int fields for the title and description cases, an Intent for the
 * failure path, and a continue-anyway flag.
 */
package com.dalralix.uitheme

import android.content.Intent

internal data class PermissionData(
    val title: Int,
    val description: Int,
    val rationaleDescription: Int,
    val failedDescription: Int,
    val failedIntentRedirect: Intent,
    val showContinueAnywayButton: Boolean,
)
