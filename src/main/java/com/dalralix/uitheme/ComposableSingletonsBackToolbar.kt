/*
 * Holds two stored composable lambdas that draw the back toolbar and its icon with the home title,
 * a bare Modifier and click callbacks that do nothing.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.selbevo.uitheme.R

object ComposableSingletonsBackToolbar {
  internal val backToolbarPreview: @Composable () -> Unit =
    @Composable {
      // remember keeps the same empty lambda across recompositions, so the callback argument stays
      // stable.
      val onBack = remember { {} }
      ZrxTheme.BackToolbar(Modifier, R.string.title_home, onBack)
    }

  internal val backToolbarIconPreview: @Composable () -> Unit =
    @Composable {
      val onClick = remember { {} }
      BackToolbarIcon(Modifier, onClick)
    }
}
