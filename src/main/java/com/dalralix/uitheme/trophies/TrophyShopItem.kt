/*
 * Holds what is needed to show and act on one trophy shop entry, with the icon supplied as a
 * composable lambda.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Equality and hashing as a data class also compare the icon and onClick lambdas.
 */
data class TrophyShopItem(
    val id: String,
    val icon: @Composable (modifier: Modifier, contentScale: ContentScale, alignment: Alignment) -> Unit,
    val title: String,
    val description: String,
    val currencyInformation: Map<String, String>?,
    val purchasable: Boolean,
    val locked: Boolean,
    val onClick: (String) -> Unit
)
