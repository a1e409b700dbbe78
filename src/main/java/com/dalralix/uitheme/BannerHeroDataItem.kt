package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/**
 * Represents a single item to be displayed within a hero banner.
 *
 * This data class encapsulates all the necessary information for a single hero banner,
 * including its content, imagery, and associated actions.
 *
 * @param id A unique identifier for the banner item, passed to [onClick].
 * @param title The main title of the banner content.
 * @param subtitle The secondary text of the banner.
 * @param content An optional longer descriptive text for the banner.
 * @param imageView A composable lambda that renders the main image for the banner.
 * @param logo An optional composable lambda for rendering a logo.
 * @param characterIcons An optional list of composable lambdas for rendering character icons.
 * @param onClick An optional lambda function to be invoked with the [id] when the user interacts with the banner.
 */
data class BannerHeroDataItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val content: String?,
    val imageView: @Composable (Modifier, ContentScale) -> Unit,
    val logo: (@Composable (Modifier, ContentScale) -> Unit)?,
    val characterIcons: List<@Composable (Modifier, ContentScale) -> Unit>?,
    val onClick: ((id: String) -> Unit)?,
)
