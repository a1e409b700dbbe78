/*
 * Sample composable lambdas for an Armoury building details screen. Three image lambdas draw the
 * carousel_4 drawable with the modifier and content scale the caller passes, and two of them also
 * take an alpha. armouryDetailsContent builds fixed output values and upgrade entries, hands
 * buildingImage to the state as its imageLambda, and renders BuildingDetailsView.
 * armouryDetailsPreview hosts that content inside a Scaffold, which supplies the padding.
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

internal object `ComposableSingletons$BuildingDetailsViewKt` {
  /**
   * Draws carousel_4 with the caller's modifier, scale and alpha; the null content description
   * makes accessibility services treat the image as decorative.
   */
  internal val `lambda$1957568149` : @Composable (Modifier, ContentScale, Float) -> Unit =
          { modifier, contentScale, alpha ->
            Image(
                    painter = painterResource(R.drawable.carousel_4),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale,
                    alpha = alpha
            )
          }
  /**
   * Draws exactly as the lambda above, with the same (Modifier, ContentScale, Float) parameters,
   * so either one can fill an image slot of that shape.
   */
  internal val `lambda$1760811641` : @Composable (Modifier, ContentScale, Float) -> Unit =
          { modifier, contentScale, alpha ->
            Image(
                    painter = painterResource(R.drawable.carousel_4),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale,
                    alpha = alpha
            )
          }
  /**
   * With no alpha parameter, Image falls back to its default full opacity; this two-argument shape
   * is what BuildingDetailsViewState receives as imageLambda below.
   */
  internal val buildingImage : @Composable (Modifier, ContentScale) -> Unit =
          { modifier, contentScale ->
            Image(
                    painter = painterResource(R.drawable.carousel_4),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale,
            )
          }
  /**
   * The Scaffold's inner padding becomes the modifier, so the content stays within the space
   * Scaffold leaves for it. Every click handler is a no-op, and isVisible and canUpgrade are
   * false. The upgrades list has one disabled entry followed by the enabled mock twice, so both
   * item states appear.
   */
  internal val armouryDetailsContent : @Composable (PaddingValues) -> Unit =
          { padding ->
                val theme = ZrxTheme
                val modifier = Modifier.padding(padding)

                val buildingValues = listOf(
                        BuildingValue(BuildingValueType.DEFENCE, "+15 Defence"),
                        BuildingValue(BuildingValueType.MORALE, "+15 Morale"),
                        BuildingValue(BuildingValueType.POPULATION, "+15 Population",),
                        BuildingValue(BuildingValueType.POPULATION_CAP, "+15 Max Population")
                    )

                val upgrades = listOf(
                        mockBuildingDisabledInfo,
                        mockBuildingInfo,
                        mockBuildingInfo
                    )

                BuildingDetailsView(
                theme,
                BuildingDetailsViewState(
                  onClickedSpacesUsed = {  },
                  onClickedName = {  },
                  onClickedBuildReport = {  },
                  onClickedUpgrade = {  },
                  onClickedAction = {  },
                  isVisible = false,
                  imageLambda = buildingImage,
                  name = "Armoury",
                  flavourText = "Guns have become quite the commodity since the apocalypse began. The Armoury is Abel’s vault for the majority of weapons found out in the field. Handy when trading with nearby settlements. Or killing zombies.",
                  level = "Level 1",
                  canUpgrade = false,
                  buildingOutput = buildingValues,
                  nextUpgrade = mockBuildingInfo,
                  upgrades = upgrades,
                ),
                modifier = modifier,
              )
          }
  /**
   * Passing armouryDetailsContent as content lets Scaffold call it with the PaddingValues it
   * computes.
   */
  internal val armouryDetailsPreview : @Composable () -> Unit =
    { 
        Scaffold(
            content = armouryDetailsContent
        ) }

}
