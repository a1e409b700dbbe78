package com.dalralix.workoutlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.dalralix.uitheme.ZrxDarkCharcoal

internal object ComposableSingletonsWorkoutListState {
  /**
   * Fills the given modifier's area with the dark charcoal colour; the content scale argument is
   * ignored.
   */
  val lambda1201950052: @Composable (modifier: Modifier, scale: ContentScale) -> Unit = {
      modifier, _ ->
    Box(modifier = modifier.background(Color.ZrxDarkCharcoal))
  }

  /**
   * Draws nothing; both arguments are ignored.
   */
  val lambda1433618563: @Composable (modifier: Modifier, scale: ContentScale) -> Unit = {
      _, _ ->
  }
}
