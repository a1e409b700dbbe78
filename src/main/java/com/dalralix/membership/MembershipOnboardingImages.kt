/*
 * Provides the membership onboarding banner as a composable lambda value, so it can be passed
 * around and invoked like any other function.
 */
package com.dalralix.membership

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The banner is always 200 dp tall because the height is appended to whatever modifier the caller
 * passes. Its drawable comes from the com.selbevo.uitheme resource class.
 */
internal object MembershipOnboardingImages {
  // Banner image drawn with the modifier and content scale supplied by the caller.
  val bannerImage: @Composable (Modifier, ContentScale) -> Unit = { imageModifier, contentScale ->
    Image(
      painter = painterResource(com.selbevo.uitheme.R.drawable.banner_art),
      contentDescription = "Banner",
      modifier = imageModifier.height(200.dp),
      contentScale = contentScale,
    )
  }
}
