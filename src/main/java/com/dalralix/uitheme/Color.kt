/*
 * Defines the app's colors as extension properties on Color.Companion, so callers write
 * Color.zrxBlack, and builds a Material dark palette from some of them. Single colors are
 * 0xAARRGGBB literals whose leading FF byte makes them fully opaque. The gradient entries return
 * two-color lists rather than a single Color.
 */
package com.dalralix.uitheme

import androidx.compose.material.darkColors
import androidx.compose.ui.graphics.Color

/**
 * Material dark palette: supply blue and green are primary and secondary, and the background is
 * pure black. The surface is white at 15% alpha, so it tints whatever lies beneath it. All
 * on-colors are white, with onSurface at 80% alpha.
 */
val DarkColorPalette = darkColors(
    primary = Color.zrxSupplyBlue,
    secondary = Color.zrxSupplyGreen,
    background = Color.zrxBlack,
    surface = Color.zrxWhite.copy(alpha = 0.15f),
    onPrimary = Color.zrxWhite,
    onSecondary = Color.zrxWhite,
    onBackground = Color.zrxWhite,
    onSurface = Color.zrxWhite.copy(alpha = 0.8f)

)

/**
 * Each getter builds a new Color on every read instead of caching one; Color is an inline value
 * class, so this stays cheap.
 */
val Color.Companion.zrxBlack
    get() = Color(0xFF000000)

val Color.Companion.zrxNearBlack
    get() = Color(0xFF1C1C1C)

val Color.Companion.zrxDarkCharcoal
    get() = Color(0xFF333333)

val Color.Companion.zrxGrayDivider
    get() = Color(0xFF4F4F4F)

val Color.Companion.zrxGraySilver
    get() = Color(0xFF828282)

val Color.Companion.zrxGraySubtitle
    get() = Color(0xFFBDBDBD)

val Color.Companion.zrxGrayCloud
    get() = Color(0xFFE0E0E0)

val Color.Companion.zrxGrayWhiteSmoke
    get() = Color(0xFFF2F2F2)

val Color.Companion.zrxWhite
    get() = Color(0xFFFFFFFF)

val Color.Companion.zrxBrown
    get() = Color(0xFF590000)

val Color.Companion.zrxButtonRed
    get() = Color(0xFFBF0000)

val Color.Companion.zrxRedBright
    get() = Color(0xFFFF0D00)

val Color.Companion.zrxRedFlamingo
    get() = Color(0xFFEB5757)

val Color.Companion.zrxOrange
    get() = Color(0xFFF2994A)

val Color.Companion.zrxGreenElf
    get() = Color(0xFF219653)

val Color.Companion.zrxGreenEucalyptus
    get() = Color(0xFF27AE60)

val Color.Companion.zrxGreenLight
    get() = Color(0xFF6FCF97)

val Color.Companion.zrxGreenBright
    get() = Color(0xFF00FF6A)

val Color.Companion.zrxBlueSettings
    get() = Color(0xFF9EC5FF)

val Color.Companion.zrxBlueFrench
    get() = Color(0xFF2F80ED)

val Color.Companion.zrxBlueCurious
    get() = Color(0xFF2D9CDB)

val Color.Companion.zrxBlueSky
    get() = Color(0xFF56CCF2)

val Color.Companion.zrxMagenta
    get() = Color(0xFF9B51E0)

val Color.Companion.zrxLilac
    get() = Color(0xFF9B51E0)

/** Table **/
val Color.Companion.zrxTableGrey
    get() = Color(0xFFF9F9F9)

val Color.Companion.zrxTableBlue
    get() = Color(0xFF0046CF)

val Color.Companion.zrxTableBrown
    get() = Color(0xFF782525)

val Color.Companion.zrxTableGreen
    get() = Color(0xFF00702E)

val Color.Companion.zrxTableOrange
    get() = Color(0xFFC75F00)

val Color.Companion.zrxTableDarkGreen
    get() = Color(0xFF00431C)

val Color.Companion.zrxTableRed
    get() = Color(0xFFD00000)

/** START SUPPLY **/
val Color.Companion.zrxSupplyGreen
    get() = Color(0xFF86D043)

val Color.Companion.zrxSupplyRed
    get() = Color(0xFFE43E35)

val Color.Companion.zrxSupplyBlue
    get() = Color(0xFF62E0ED)

val Color.Companion.zrxSupplyOrange
    get() = Color(0xFFFF8501)

val Color.Companion.zrxSupplyGrey
    get() = Color(0xFFC3C3C3)

val Color.Companion.zrxSupplyYellow
    get() = Color(0xFFFADD00)

val Color.Companion.zrxSupplyPink
    get() = Color(0xFFF9B1C5)

/** Gradient **/
val Color.Companion.zrxGradientBlue
    get() = listOf(Color(0xFF004199), Color(0xFF00275A))

/**
 * Both stops are opaque dark reds, and the second is darker than the first.
 */
val Color.Companion.zrxGradientRed
    get() = listOf(Color(0xFF440000), Color(0xFF200000))

/**
 * Fades from fully transparent to Compose's built-in black, unlike the other gradients, which run
 * between two opaque custom shades.
 */
val Color.Companion.zrxGradientBlack
    get() = listOf(Color.Transparent, Color.Black)

val Color.Companion.zrxGradientBrandButton
    get() = listOf(Color(0xFF494949), Color(0xFF222222))
