/*
 * Holds one string resource ID and one drawable resource ID, annotated so lint can check that each
 * argument has the right resource type.
 */
package com.dalralix.uitheme

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TutorialPageContent(
  @StringRes
  val description: Int,
  @DrawableRes
  val imageRes: Int,
)
