/*
 * Supplies two composable placeholders that take a modifier and a content scale.
 */
package com.dalralix.workoutlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.dalralix.uitheme.ZrxDarkCharcoal

internal object WorkoutListImagePlaceholders {
  /**
   * Ignores the scale and fills the area of the given modifier with a dark charcoal background.
   */
  val darkCharcoal: @Composable (modifier: Modifier, scale: ContentScale) -> Unit = {
      modifier, _ ->
    Box(modifier = modifier.background(Color.ZrxDarkCharcoal))
  }

  /**
   * Ignores both arguments and draws nothing, so the slot stays blank.
   */
  val empty: @Composable (modifier: Modifier, scale: ContentScale) -> Unit = {
      _, _ ->
  }
}
