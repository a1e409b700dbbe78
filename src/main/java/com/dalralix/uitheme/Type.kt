/*
 * Defines the app's text styles for Compose Material. Each style is built by a private factory
 * function. A public extension property on Typography exposes that style by name, and the
 * `typography` value maps a subset of the styles onto Material's named slots. The getters call
 * their factory on every read, so each access builds a fresh TextStyle. Fields a factory leaves
 * unset, such as color or font family, stay unspecified and take their values from whatever style
 * the result is merged with.
 */
package com.dalralix.uitheme

import androidx.compose.material.Typography
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.selbevo.uitheme.R

/**
 * Built once when the file is initialised. It calls the private factories directly because the
 * extension properties need a Typography receiver. Slots not named here (h5, h6, subtitle2, body2,
 * overline) keep the Material constructor's defaults.
 */
val typography = Typography(
    h1 = zrxWebsiteHeroTitle(),
    h2 = zrxEpisodeTitle(),
    h3 = zrxHeroMainContent(),
    h4 = zrxVipSalesBullets(),
    subtitle1 = zrxSubtitle(),
    body1 = zrxMainContent(),
    button = zrxButtonLabel(),
    caption = zrxCarouselBanner()
)


/**
 * The getter ignores its receiver, so `MaterialTheme.typography.zrxEpisodeTitle` returns the
 * factory's style even when the theme's h2 has been replaced. Changing a slot in `typography`
 * therefore does not change the matching extension property.
 */
val Typography.zrxEpisodeTitle: TextStyle get() = zrxEpisodeTitle()

private fun zrxEpisodeTitle() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 28.sp,
    lineHeight = 34.sp,
)

/**
 * Used as subtitle1. It carries a fixed gray color, so text in this slot is gray unless the caller
 * passes a color.
 */
val Typography.zrxSubtitle: TextStyle get() = zrxSubtitle()

private fun zrxSubtitle() = TextStyle(
    fontSize = 14.sp,
    lineHeight = 17.sp,
    fontWeight = FontWeight.Medium,
    color = Color.zrxGraySubtitle
)

/**
 * The shadow's offset and blur are in pixels, not sp or dp. The shadow is black at half alpha,
 * shifted 4 px down with a 4 px blur, so it looks smaller on denser screens while the text scales
 * with sp.
 */
val Typography.zrxCarouselBanner: TextStyle get() = zrxCarouselBanner()

private fun zrxCarouselBanner() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 13.sp,
    lineHeight = 16.sp,
    shadow = Shadow(
        color = Color.zrxBlack.copy(alpha = .5f),
        offset = Offset(0f, 4f),
        blurRadius = 4f
    )
)

/**
 * Repeats the banner's weight, size and line height without the shadow. The two factories are
 * separate, so a size change to one must be copied to the other.
 */
val Typography.zrxCarouselBannerNoShadow: TextStyle get() = zrxCarouselBannerNoShadow()

private fun zrxCarouselBannerNoShadow() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 13.sp,
    lineHeight = 16.sp,
)

/**
 * Used as body1, with white text. If this typography is given to MaterialTheme, Text that falls
 * back to the body1 style draws white unless a color is passed.
 */
val Typography.zrxMainContent: TextStyle get() = zrxMainContent()

private fun zrxMainContent() = TextStyle(
    fontSize = 14.sp,
    lineHeight = 17.sp,
    fontWeight = FontWeight.Normal,
    color = Color.zrxWhite
)

val Typography.zrxButtonLabel: TextStyle get() = zrxButtonLabel()

private fun zrxButtonLabel() = TextStyle(
    fontSize = 15.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight.SemiBold
)

val Typography.zrxVipSalesBullets: TextStyle get() = zrxVipSalesBullets()

private fun zrxVipSalesBullets() = TextStyle(
    fontSize = 16.sp,
    lineHeight = 19.sp,
    fontWeight = FontWeight.Medium
)

val Typography.zrxHeroMainContent: TextStyle get() = zrxHeroMainContent()

private fun zrxHeroMainContent() = TextStyle(
    fontSize = 16.sp,
    lineHeight = 21.sp,
    fontWeight = FontWeight.Normal
)

/**
 * Used as h1: 48 sp text with 58 sp lines, about 1.2 times the font size.
 */
val Typography.zrxWebsiteHeroTitle: TextStyle get() = zrxWebsiteHeroTitle()

private fun zrxWebsiteHeroTitle() = TextStyle(
    fontSize = 48.sp,
    lineHeight = 58.sp,
    fontWeight = FontWeight.SemiBold
)

/**
 * Has the same values as zrxButtonLabel but is a separate factory, so editing one does not affect
 * the other.
 */
val Typography.zrxWebsiteButtonLabel: TextStyle get() = zrxWebsiteButtonLabel()

private fun zrxWebsiteButtonLabel() = TextStyle(
    fontSize = 15.sp,
    lineHeight = 18.sp,
    fontWeight = FontWeight.SemiBold
)

val Typography.zrxWebsiteMainContent: TextStyle get() = zrxWebsiteMainContent()

private fun zrxWebsiteMainContent() = TextStyle(
    fontSize = 14.sp,
    lineHeight = 20.sp,
    fontWeight = FontWeight.Normal
)

val Typography.zrxActivityListTitle: TextStyle get() = zrxActivityListTitle()

private fun zrxActivityListTitle() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 18.sp,
    lineHeight = 22.sp
)

/**
 * One of the few styles with a fixed accent color, the bright red, rather than white or gray.
 */
val Typography.zrxEpisodeNumber: TextStyle get() = zrxEpisodeNumber()

private fun zrxEpisodeNumber() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 12.sp,
    lineHeight = 15.sp,
    color = Color.zrxRedBright
)

val Typography.zrxTutorialText: TextStyle get() = zrxTutorialText()

private fun zrxTutorialText() = TextStyle(
    fontSize = 18.sp,
    lineHeight = 24.sp,
    fontWeight = FontWeight.Medium,
    color = Color.zrxWhite
)

val Typography.zrxCardTitleText: TextStyle get() = zrxCardTitleText()

private fun zrxCardTitleText() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 12.sp,
    lineHeight = 15.sp,
    color = Color.zrxWhite
)

val Typography.zrxCardTabText: TextStyle get() = zrxCardTabText()

private fun zrxCardTabText() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 24.sp,
    lineHeight = 29.sp,
    color = Color.zrxWhite
)

val Typography.zrxCardPurchaseTextValue: TextStyle get() = zrxCardPurchaseTextValue()

private fun zrxCardPurchaseTextValue() = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 22.sp,
    lineHeight = 18.sp,
    color = Color.zrxWhite
)

val Typography.zrxCardPurchaseTextSavings: TextStyle get() = zrxCardPurchaseTextSavings()

private fun zrxCardPurchaseTextSavings() = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 14.sp,
    lineHeight = 16.sp,
    color = Color.zrxWhite
)

val Typography.zrxWorkoutDurationValue: TextStyle get() = zrxWorkoutDurationValue()

private fun zrxWorkoutDurationValue() = TextStyle(
    fontSize = 18.sp,
    lineHeight = 22.sp,
    fontWeight = FontWeight.Medium
)

/**
 * The 25 sp line height is about twice the 12 sp font size, which adds vertical space around a
 * single line of text.
 */
val Typography.zrxEpisodeOptionTitle: TextStyle get() = zrxEpisodeOptionTitle()

private fun zrxEpisodeOptionTitle() = TextStyle(
    fontSize = 12.sp,
    lineHeight = 25.sp,
    fontWeight = FontWeight.Medium,
    color = Color.zrxGraySubtitle
)

val Typography.zrxEpisodeSpoilerText: TextStyle get() = zrxEpisodeSpoilerText()

private fun zrxEpisodeSpoilerText() = TextStyle(
    fontSize = 12.sp,
    lineHeight = 15.sp,
    fontWeight = FontWeight.Medium,
    color = Color.zrxGraySubtitle
)

val Typography.zrxDetail: TextStyle get() = zrxDetail()

private fun zrxDetail() = TextStyle(
    fontSize = 12.sp,
    lineHeight = 15.sp,
    fontWeight = FontWeight.Medium,
    color = Color.zrxWhite
)

val Typography.zrxLargeMetric: TextStyle get() = zrxLargeMetric()

private fun zrxLargeMetric() = TextStyle(
    fontSize = 40.sp,
    lineHeight = 48.sp,
    fontWeight = FontWeight.SemiBold
)

val Typography.zrxZombieLinkLabel: TextStyle get() = zrxZombieLinkLabel()

private fun zrxZombieLinkLabel() = TextStyle(
    fontWeight = FontWeight.Medium,
    fontSize = 14.sp,
    lineHeight = 17.sp,
    color = Color.zrxGraySubtitle
)

val Typography.zrxStatNumber: TextStyle get() = zrxStatNumber()

private fun zrxStatNumber() = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 22.sp,
    lineHeight = 27.sp
)

val Typography.zrxStatUnit: TextStyle get() = zrxStatUnit()

private fun zrxStatUnit() = TextStyle(
    fontWeight = FontWeight.SemiBold,
    fontSize = 16.sp,
    lineHeight = 19.sp
)

val Typography.zrxSmallTitle: TextStyle get() = zrxSmallTitle()

private fun zrxSmallTitle() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 14.sp,
    lineHeight = 17.sp
)

val Typography.zrxCarouselTitle: TextStyle get() = zrxCarouselTitle()

private fun zrxCarouselTitle() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 18.sp,
    lineHeight = 22.sp,
    color = Color.zrxWhite
)

val Typography.zrxTrophyResource: TextStyle get() = zrxTrophyResource()

/**
 * The only style here with its own font family; every other style inherits the ambient family.
 */
private fun zrxTrophyResource(): TextStyle {
    // A new FontFamily is built from the font resource on each read of zrxTrophyResource, because
    // the getter calls this factory every time.
    val fontFamily = FontFamily(
        Font(R.font.carter_one_regular)
    )
    return TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        lineHeight = 21.sp,
        color = Color.zrxBlack,
        fontFamily = fontFamily
    )
}

/**
 * The only style here with an underline decoration, drawn in the gray subtitle color.
 */
val Typography.zrxAccountUnderlineText: TextStyle get() = zrxAccountUnderlineText()

private fun zrxAccountUnderlineText() = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    lineHeight = 17.sp,
    textDecoration = TextDecoration.Underline,
    color = Color.zrxGraySubtitle
)

/**
 * Line height equals font size (17 sp), so wrapped lines stack with no extra spacing between them.
 */
val Typography.zrxMembershipPlanTier: TextStyle get() = zrxMembershipPlanTier()

private fun zrxMembershipPlanTier() = TextStyle(
    fontWeight = FontWeight.Bold,
    fontSize = 17.sp,
    lineHeight = 17.sp,
    color = Color.zrxWhite
)

/**
 * As with the tier style, line height matches the 12 sp font size, so wrapped description lines
 * sit tightly together.
 */
val Typography.zrxMembershipPlanTierDescription: TextStyle get() = zrxMembershipPlanTierDescription()

private fun zrxMembershipPlanTierDescription() = TextStyle(
    fontWeight = FontWeight.Normal,
    fontSize = 12.sp,
    lineHeight = 12.sp,
    color = Color.zrxWhite
)
