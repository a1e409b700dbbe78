/*
 * Holds everything shown for one building; BuildingListView passes each instance, unchanged, to
 * BuildingItemInfoView together with the list's shared click callback.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

data class BuildingInfo(
    val id: String,
    val image: @Composable (Modifier, ContentScale, Float) -> Unit,
    val name: String,
    val benefits: List<BuildingValue>,
    val costs: List<BuildingValue>,
    val requirement: String?,
    val info: String?,
    val isAvailable: Boolean,
    val isUsed: Boolean
)
