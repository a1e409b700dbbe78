package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

// Image slots that intentionally draw nothing.
val pagerCarouselPlaceholder1 : @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
}

/**
 * Both parameters are ignored, so any modifier or scale passed has no effect.
 */
val pagerCarouselPlaceholder2 : @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
}

val pagerCarouselPlaceholder3 : @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
}
