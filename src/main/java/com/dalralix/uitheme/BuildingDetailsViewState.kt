/*
 * Holds the data and callbacks a building details screen is drawn from: display text, an
 * image-drawing composable, lists of benefits and addons, and demolish actions.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Every field is a val, so showing or hiding the demolish confirmation means building a new
 * instance, for example with copy.
 */
data class BuildingDetailsViewState(
    val onClick: (text: String) -> Unit,
    val onBackClick: () -> Unit,
    val demolishClick: () -> Unit,
    val demolishConfirmed: () -> Unit,
    val demolishCancelled: () -> Unit,
    val demolishConfirmationVisible: Boolean,
    val image: @Composable (
        modifier: Modifier,
        contentScale: ContentScale
    ) -> Unit,
    val name: String,
    val description: String,
    val level: String,
    val canBeDemolished: Boolean,
    val benefits: List<BuildingValue>,
    val upgradeLevel: BuildingInfo?,
    val addons: List<BuildingInfo>
)
