/*
 * Builds sample content for CodexView. lambdaScaffold places lambdaPaddingContent in a Scaffold,
 * which hands its inner padding to CodexView through Modifier.padding. The CodexViewState holds
 * two borderless scene items, one bordered square collectible with an orange logo background, and
 * two borderless book items, with spacings of 10, 10 and 30. The trailing false and three empty
 * lambdas fill positional parameters, so those callbacks do nothing. lambdaPaddingContent can name
 * image lambdas declared after it because it reads them only when it runs, after the object is
 * fully initialized.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.selbevo.uitheme.R

/**
 * Composable lambdas that render [CodexView] inside a [Scaffold] with sample carousel data.
 */
internal object ComposableSingletonsCodexView {
  // region LIST LAMBDAS
  internal val lambdaPaddingContent:
      @Composable
      (PaddingValues) -> Unit =
      {
        ZrxTheme.CodexView(
            modifier = Modifier.padding(it),
            codexViewState = CodexViewState(
                timedScene = listOf(
                    BorderlessCarouselDataItem(
                        key = "1", content = lambdaMarvelLogo1
                    ), BorderlessCarouselDataItem(
                        key = "1", content = lambdaMarvelLogo2
                    )
                ),
                sceneItemSpacing = 10,
                collectibleItem = listOf(
                    BorderedCarouselDataItem(
                        key = "2",
                        content = lambdaEmpty,
                        gameLogoBackgroundColor = Color.ZrxSupplyOrange,
                        text = "Collectible 1",
                        gameLogoType = BorderedCarouselItemType.SQUARE,
                    )
                ),
                collectibleItemSpacing = 10,
                codexBooks = listOf(
                    BorderlessCarouselDataItem(
                        key = "1", content = lambdaMarvelLogo3
                    ), BorderlessCarouselDataItem(
                        key = "1", content = lambdaMarvelLogo4
                    )
                ),
                bookSpacing = 30,
                false,
                { },
                { },
                { }
            )
        )
      }

  /**
   * Scaffold invokes lambdaPaddingContent with its computed PaddingValues, which keeps the codex
   * content clear of any scaffold bars.
   */
  internal val lambdaScaffold:
      @Composable
          () -> Unit =
      { Scaffold(content = lambdaPaddingContent) }
  // endregion
  // region COMPOSE OBJECT LAMBDAS
  internal val lambdaMarvelLogo1:
      @Composable
      (Modifier, ContentScale) -> Unit =
      { modifier, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.brand_selection_marvel_logo),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
      }

  /**
   * The image lambdas differ only in which scene or book slot uses them; each applies the Modifier
   * and ContentScale the carousel supplies.
   */
  internal val lambdaMarvelLogo2: @Composable (Modifier, ContentScale) -> Unit =
      { modifier, contentScale ->
          Image(
              painter = painterResource(id = R.drawable.brand_selection_marvel_logo),
              contentDescription = null,
              modifier = modifier,
              contentScale = contentScale
                  )
      }

  /**
   * Ignores both arguments and draws nothing, so the collectible tile shows only its background
   * colour and text.
   */
  internal val lambdaEmpty:
      @Composable
      (Modifier, ContentScale) -> Unit =
      { _, _ -> }

  /**
   * The contentDescription is null, so accessibility services treat this image as decorative and
   * skip it.
   */
  internal val lambdaMarvelLogo3: @Composable (Modifier, ContentScale) -> Unit =
      { modifier, contentScale ->
          Image(
              painter = painterResource(id = R.drawable.brand_selection_marvel_logo),
              contentDescription = null,
              modifier = modifier,
              contentScale = contentScale
                  )
      }

  /**
   * Used for the second book; it loads the same drawable as the other image lambdas.
   */
  internal val lambdaMarvelLogo4: @Composable (Modifier, ContentScale) -> Unit =
      { modifier, contentScale ->
          Image(
              painter = painterResource(id = R.drawable.brand_selection_marvel_logo),
              contentDescription = null,
              modifier = modifier,
              contentScale = contentScale
                  )
      }
  // endregion
}
