/*
 * Holds composable lambdas stored once as object fields and chained into one tree: scaffoldPreview
 * puts titleSectionContent inside a Scaffold, which wraps bannerHeroPreview in
 * ZrxTheme.TitleSection, and bannerHeroPreview draws ZrxTheme.BannerHero from
 * mockedBannerHeroData. The other five lambdas each draw a single drawable resource as an Image.
 * These take the modifier and ContentScale from the caller, so sizing and cropping are decided
 * wherever they are invoked.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.selbevo.uitheme.R

object ComposableSingletonsBannerHero {
  internal val bannerHeroPreview: @Composable () -> Unit =
    @Composable {
      ZrxTheme.BannerHero(Modifier, mockedBannerHeroData)
    }

  /**
   * Scaffold passes its content the inner padding, and applying it through Modifier.padding keeps
   * the section clear of space the Scaffold reserves.
   */
  internal val titleSectionContent: @Composable (PaddingValues) -> Unit =
    @Composable { it ->
      it.let {
        ZrxTheme.TitleSection("Episode Hero banner",
            Modifier.padding(it), ComposableSingletonsBannerHero.bannerHeroPreview)
      }
    }

  internal val scaffoldPreview: @Composable () -> Unit =
    @Composable {
      Scaffold(content = ComposableSingletonsBannerHero.titleSectionContent)
    }

  /**
   * The null content description gives accessibility services no label for this image or the four
   * below.
   */
  internal val heroBanner1Image: @Composable (Modifier, ContentScale) -> Unit =
    @Composable { modifier, contentScale ->
      Image(painterResource(R.drawable.herobanner_1), null, modifier, contentScale = contentScale)
    }

  internal val marvelMoveImage: @Composable (Modifier, ContentScale) -> Unit =
    @Composable { modifier, contentScale ->
      Image(painterResource(R.drawable.herobanner_marvel_move), null, modifier,
          contentScale = contentScale)
    }

  internal val thorHammerImage: @Composable (Modifier, ContentScale) -> Unit =
    @Composable { modifier, contentScale ->
      Image(painterResource(R.drawable.icon_thor_hammer), null, modifier,
          contentScale = contentScale)
    }

  internal val lokiHelmetImage: @Composable (Modifier, ContentScale) -> Unit =
    @Composable { modifier, contentScale ->
      Image(painterResource(R.drawable.icon_loki_helmet), null, modifier,
          contentScale = contentScale)
    }

  internal val heroBanner2Image: @Composable (Modifier, ContentScale) -> Unit =
    @Composable { modifier, contentScale ->
      Image(painterResource(R.drawable.herobanner_2), null, modifier, contentScale = contentScale)
    }
}
