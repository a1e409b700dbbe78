/*
 * Holds composable lambdas for the trophy shop. One lambda is a preview that renders the shop
 * screen inside a Scaffold using mocked currencies and items. The others are image slots, and each
 * draws one drawable with a modifier, scale and alignment supplied by the caller. shopPreview
 * passes shopPreviewContent to Scaffold, and Scaffold calls it with the inner padding so the shop
 * is laid out within that padding. These are vals on an object, so each lambda is created once and
 * the same instance is returned on every access.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

internal object ComposableSingletonsTrophiesShop {
  /**
   * Turns the PaddingValues that Scaffold passes in into a padding modifier on TrophiesShop. All
   * displayed data comes from the mocked lists and the fixed help text, and the back callback does
   * nothing.
   */
  internal val shopPreviewContent: @Composable (PaddingValues) -> Unit =
      { it: PaddingValues ->
        TrophiesShop(
            theme = ZrxTheme,
            modifier = Modifier.padding(it),
            trophyCurrencies = mockedTrophyCurrencies,
            shopItems = mockedTrophyShopItems,
            helpText = "You've earned 3 trophies and some other stuff!",
            emote = ChatBubbleEmote.Happy,
            onBackClicked = { }
        )
      }

  /**
   * Scaffold sets only its content slot here, and shopPreviewContent receives the PaddingValues
   * that Scaffold computes.
   */
  internal val shopPreview: @Composable () -> Unit = {
    Scaffold(content = shopPreviewContent)
  }

  /**
   * The caller controls size, fit and position through the three parameters. contentDescription is
   * null, so accessibility services get no label for this image.
   */
  internal val helmetImageA: @Composable (Modifier, ContentScale, Alignment) -> Unit =
      { modifier: Modifier, scale: ContentScale,
          alignment: Alignment ->
        Image(
            painter = painterResource(id = R.drawable.trophy_item_helmet),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale
        )
      }

  /**
   * Draws the same helmet drawable in the same way as helmetImageA, but as a separate lambda
   * instance.
   */
  internal val helmetImageB: @Composable (Modifier, ContentScale, Alignment) -> Unit =
      { modifier: Modifier, scale: ContentScale,
          alignment: Alignment ->
        Image(
            painter = painterResource(id = R.drawable.trophy_item_helmet),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale
        )
      }

  /**
   * Uses the eye drawable and is otherwise built like the helmet slots, also with no content
   * description.
   */
  internal val eyeImage: @Composable (Modifier, ContentScale, Alignment) -> Unit =
      { modifier: Modifier, scale: ContentScale,
          alignment: Alignment ->
        Image(
            painter = painterResource(id = R.drawable.trophy_item_eye),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale
        )
      }

  /**
   * Draws the locked cabinet drawable. lockedCabinetB and lockedCabinetC below render the same
   * resource with identical parameter handling.
   */
  internal val lockedCabinetA: @Composable (Modifier, ContentScale, Alignment) -> Unit =
      { modifier: Modifier, scale: ContentScale,
          alignment: Alignment ->
        Image(
            painter = painterResource(id = R.drawable.trophy_cabinet_locked_item),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale
        )
      }

  internal val lockedCabinetB: @Composable (Modifier, ContentScale, Alignment) -> Unit =
      { modifier: Modifier, scale: ContentScale,
          alignment: Alignment ->
        Image(
            painter = painterResource(id = R.drawable.trophy_cabinet_locked_item),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale
        )
      }

  internal val lockedCabinetC: @Composable (Modifier, ContentScale, Alignment) -> Unit =
      { modifier: Modifier, scale: ContentScale,
          alignment: Alignment ->
        Image(
            painter = painterResource(id = R.drawable.trophy_cabinet_locked_item),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale
        )
      }
}
