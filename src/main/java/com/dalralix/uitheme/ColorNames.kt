/*
 * Exposes theme colours as extension properties on Color.Companion, so screens can write names
 * such as Color.ZrxWhite. Most getters return colour values defined under lower-case names in the
 * same package. zrxPrimary, zrxRed and zrxBlue reuse other colours, and the last three build fixed
 * ARGB colours.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

/** The names the screens read for the colours of Color.kt **/
val Color.Companion.ZrxBlack get() = zrxBlack
val Color.Companion.ZrxNearBlack get() = zrxNearBlack
val Color.Companion.ZrxDarkCharcoal get() = zrxDarkCharcoal
val Color.Companion.ZrxGrayDivider get() = zrxGrayDivider
val Color.Companion.ZrxGraySilver get() = zrxGraySilver
val Color.Companion.ZrxGraySubtitle get() = zrxGraySubtitle
val Color.Companion.ZrxWhite get() = zrxWhite
val Color.Companion.ZrxButtonRed get() = zrxButtonRed
val Color.Companion.ZrxRedFlamingo get() = zrxRedFlamingo
val Color.Companion.ZrxOrange get() = zrxOrange
val Color.Companion.ZrxGreenElf get() = zrxGreenElf
val Color.Companion.ZrxGreenBright get() = zrxGreenBright
val Color.Companion.ZrxBlueSettings get() = zrxBlueSettings
val Color.Companion.ZrxBlueFrench get() = zrxBlueFrench
val Color.Companion.ZrxMagenta get() = zrxMagenta
val Color.Companion.ZrxTableBlue get() = zrxTableBlue
val Color.Companion.ZrxTableGreen get() = zrxTableGreen
val Color.Companion.ZrxTableOrange get() = zrxTableOrange
val Color.Companion.ZrxSupplyGreen get() = zrxSupplyGreen
val Color.Companion.ZrxSupplyRed get() = zrxSupplyRed
val Color.Companion.ZrxSupplyBlue get() = zrxSupplyBlue
val Color.Companion.ZrxSupplyOrange get() = zrxSupplyOrange
val Color.Companion.ZrxSupplyYellow get() = zrxSupplyYellow
val Color.Companion.ZrxSupplyPink get() = zrxSupplyPink
val Color.Companion.ZrxGradientRed get() = zrxGradientRed
val Color.Companion.ZrxGradientBlack get() = zrxGradientBlack
/**
 * An alias: this reads the same value as ZrxSupplyBlue, just as zrxBlue reads the same value as
 * ZrxBlueFrench.
 */
val Color.Companion.zrxPrimary get() = zrxSupplyBlue
/**
 * This reads zrxRedBright, which has no capitalised name among these properties.
 */
val Color.Companion.zrxRed get() = zrxRedBright
val Color.Companion.zrxBlue get() = zrxBlueFrench

/**
 * Each read builds a new Color from a 32-bit ARGB value, and the leading FF byte means full
 * opacity.
 */
val Color.Companion.ZrxNeonRed
    get() = Color(0xFFFF3131)

val Color.Companion.ZrxToxicGreen
    get() = Color(0xFF7FFF00)

val Color.Companion.zrxLime1
    get() = Color(0xFFC6F432)
