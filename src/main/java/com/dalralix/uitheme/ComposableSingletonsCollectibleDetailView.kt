package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.selbevo.uitheme.R

/**
 * Sample content that renders CollectibleDetailView with a fixed title, description and icon.
 */
internal object ComposableSingletonsCollectibleDetailView {
  // region COMPOSE OBJECT LAMBDAS
  internal val lambdaBaseContainer: @Composable (Modifier, ContentScale) -> Unit =
      { _, _ ->
        Image(
            painter = painterResource(id = R.drawable.base_container),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
      }

  /**
   * The icon is lambdaBaseContainer, which discards the modifier and scale it receives and always
   * draws full width with ContentScale.Fit. onArrowPressed is a no-op here, so back presses do
   * nothing.
   */
  internal val lambdaCollectibleDetail:
      @Composable
      () -> Unit =
      {
        CollectibleDetailView(
        modifier = Modifier,
        image = lambdaBaseContainer,
        description = "This might just be the reason they let you into Abel Township at all. You picked up this box-file while running through the hospital - anything labelled CDC is worth taking. It’s got all the notes inside of anything that had been discovered about the zombie virus before major comms networks finally went dark forever. The research makes it clear there’s no chance for a cure… even a vaccine could take decades of work by teams of dedicated researchers. Which is not a thing we have anymore.",
        title = "CDC Box",
        idText = "Season 1 Mission 1",
              onArrowPressed = {  }
                            )
      }
  // endregion
}
