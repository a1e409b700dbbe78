/*
 * Gives screens text styles as extension properties on Typography. The capitalised names return
 * styles defined under lower-case names in the same package. The later ones build a new TextStyle
 * with a fixed size, line height and weight on every read.
 */
package com.dalralix.uitheme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The names the screens read for the styles of Type.kt **/
val Typography.ZrxSubtitle: TextStyle get() = zrxSubtitle
val Typography.ZrxCarouselBanner: TextStyle get() = zrxCarouselBanner
val Typography.ZrxCarouselBannerNoShadow: TextStyle get() = zrxCarouselBannerNoShadow
val Typography.ZrxMainContent: TextStyle get() = zrxMainContent
val Typography.ZrxVipSalesBullets: TextStyle get() = zrxVipSalesBullets
val Typography.ZrxHeroMainContent: TextStyle get() = zrxHeroMainContent
val Typography.ZrxWorkoutDurationValue: TextStyle get() = zrxWorkoutDurationValue
val Typography.ZrxEpisodeSpoilerText: TextStyle get() = zrxEpisodeSpoilerText
val Typography.ZrxDetail: TextStyle get() = zrxDetail

/** A playlist name in the episode's music setting: one line of the list, as large as a main line **/
val Typography.zrxAirDayText: TextStyle get() = TextStyle(
    fontSize = 16.sp,
    lineHeight = 24.sp,
    fontWeight = FontWeight.Medium,
    color = Color.zrxWhite
)

/**
 * Sets no colour, unlike zrxAirDayText, so Text takes its colour from its color argument or the
 * local content colour.
 */
val Typography.zrxSectionTitleSmall: TextStyle get() = TextStyle(
    fontSize = 16.sp,
    lineHeight = 20.sp,
    fontWeight = FontWeight.SemiBold
)

/**
 * The line height is 1.2 times the font size: 48.sp for 40.sp.
 */
val Typography.zrxDisplayLarge: TextStyle get() = TextStyle(
    fontSize = 40.sp,
    lineHeight = 48.sp,
    fontWeight = FontWeight.Bold
)

val Typography.zrxBodyText: TextStyle get() = TextStyle(
    fontSize = 14.sp,
    lineHeight = 20.sp,
    fontWeight = FontWeight.Normal
)

val Typography.zrxBodyTextSmall: TextStyle get() = TextStyle(
    fontSize = 12.sp,
    lineHeight = 16.sp,
    fontWeight = FontWeight.Normal
)
